/*
 * Holds the Formatter interface and a default formatter that returns a cell's day of month.
 */
package com.tellario.calendarview;

import android.content.res.Resources;

/**
 * Factory methods for calendar components.
 */
public final class Factory {


    private Factory() {
        super();
        // Throws even when reached through reflection, so no instance ever exists.
        throw new AssertionError("no instance");
    }

    static Formatter createCellFormatter() {
        return new Formatter() {
            @Override
            public String format(Resources resources, Cell cell) {
                return String.valueOf(cell.getDay());
            }
        };
    }

    public interface Formatter {
        String format(Resources resources, Cell cell);
    }


}
