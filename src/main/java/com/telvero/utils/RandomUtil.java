/*
 * One shared Random serves every call.
 */
package com.telvero.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** An int in [0, n). */
    public static int randomNumber(int n) {
        // n must be positive, or nextInt throws IllegalArgumentException.
        return RANDOM.nextInt(n);
    }
}
