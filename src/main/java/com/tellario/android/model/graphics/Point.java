package com.tellario.android.model.graphics;

import java.io.Serializable;

/**
 * A point of a lace stroke, in the editor's coordinates; saved with the diary.
 */
public class Point implements Serializable {

    private static final long serialVersionUID = 1L;

    public float x;

    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    /**
     * Pixels to fractions of the page width (datumSize), as the diary stores them.
     */
    public void handleData(float datumSize) {
        x = x / datumSize;
        y = y / datumSize;
    }

    /**
     * Fractions of the page width back to pixels of this page.
     */
    public void restoreData(float datumSize) {
        x = x * datumSize;
        y = y * datumSize;
    }
}
