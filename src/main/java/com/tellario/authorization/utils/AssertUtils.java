/*
 * When the asserted condition is false, logs the message through CALog and throws a
 * RuntimeException carrying it.
 */
package com.tellario.authorization.utils;

public final class AssertUtils {
    private static final String LOG_TAG = "AssertUtils:";

    public static void assertRuntime(final boolean expression, final String message) {
        if (!expression) {
            CALog.e(LOG_TAG, message);
            throw new RuntimeException(message);
        }
    }
}
