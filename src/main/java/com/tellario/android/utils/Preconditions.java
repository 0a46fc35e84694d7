/*
 * Throws IllegalArgumentException for a failed argument check and IllegalStateException for a
 * failed state check. A true expression returns with no effect.
 */
package com.tellario.android.utils;

/**
 * Argument and state checks that throw when the condition fails.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            // The message's toString runs only when the check fails; String.valueOf turns a null
            // message into the text "null".
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
