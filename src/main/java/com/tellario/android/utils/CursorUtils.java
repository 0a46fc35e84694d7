/*
 * Looks each column up by name on every call, so a column the cursor lacks (index -1) yields null
 * or 0 instead of the cursor's exception.
 */
package com.tellario.android.utils;

import android.database.Cursor;

/**
 * Column values by name; a column the cursor lacks gives null or 0.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Reads the cursor's current row, so the caller must first move it to a valid position.
        return index < 0 ? null : cursor.getString(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
