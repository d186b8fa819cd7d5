package com.pelbelia.phonelive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomUtilTest {

    @Test
    public void next6IntHasSixDigitsAndNextIntStaysBelowItsBound() {
        for (int i = 0; i < 1000; i++) {
            assertEquals(6, String.valueOf(RandomUtil.next6Int()).length());
            int n = RandomUtil.nextInt(3);
            assertTrue(n >= 0 && n < 3);
        }
    }
}
