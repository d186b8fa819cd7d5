/*
 * Supplies random integers from one shared generator, plus six-digit random numbers.
 */
package com.pelbelia.phonelive.utils;

import java.util.Random;

public class RandomUtil {
    private static Random sRandom = new Random();

    public static int nextInt(int index) {
        return sRandom.nextInt(index);
    }

    public static int next6Int() {
        // Always yields a value from 100000 to 999999.
        return (int) ((Math.random() * 9 + 1) * 100000);
    }
}
