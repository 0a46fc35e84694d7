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
}
