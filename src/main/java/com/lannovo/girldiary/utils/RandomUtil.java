/*
 * Static helpers that draw random values from one shared java.util.Random seeded with the uptime
 * in milliseconds. The exception is randomString, which uses a random UUID.
 */
package com.lannovo.girldiary.utils;

import android.os.SystemClock;

import java.util.Random;
import java.util.UUID;

/**
 * 随机数相关的工具
 */

public final class RandomUtil {
    private RandomUtil() {
    }

    /**
     * Seeded once when the class loads and shared by every method below.
     */
    private static final Random sRandom = new Random(SystemClock.uptimeMillis());

    public static String randomString() {
        // Independent of sRandom; returns the hyphenated UUID text form.
        return UUID.randomUUID().toString();
    }

    public static long randomLong() {
        return sRandom.nextLong();
    }

    public static long randomPositiveLong() {
        return Math.abs(randomLong());
    }

    public static int randomInt() {
        return sRandom.nextInt();
    }

    /**
     * Returns 0 to n-1. n must be positive, or Random throws IllegalArgumentException.
     */
    public static int randomInt(final int n) {
        return sRandom.nextInt(n);
    }

    public static int randomPositiveInt() {
        return Math.abs(randomInt());
    }

    public static int randomPositiveInt(final int n) {
        return Math.abs(randomInt(n));
    }

    public static boolean randomBoolean() {
        return sRandom.nextBoolean();
    }

    public static float randomFloat() {
        return sRandom.nextFloat();
    }

    public static double randomDouble() {
        return sRandom.nextDouble();
    }

}
