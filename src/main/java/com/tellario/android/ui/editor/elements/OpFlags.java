/*
 * Bit flags for element operations, with a check that every bit of a flag is set.
 */
package com.tellario.android.ui.editor.elements;

public final class OpFlags {
    public static final int FLAG_TRANSLATABLE = 0x00000020;
    public static final int FLAG_SCALABLE = 0x00000010;
    public static final int FLAG_ROTATABLE = 0x00000040;

    public static boolean checkOpFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
