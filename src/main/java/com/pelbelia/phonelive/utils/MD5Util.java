/*
 * Hashes a string to its MD5 hex form; every Java platform provides MD5, so the catch only wraps a
 * checked exception.
 */
package com.pelbelia.phonelive.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String getMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // %032x keeps the leading zeros that BigInteger drops: a digest starting with byte
            // 0x0f prints as 0f..., not f....
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
