package com.lannovo.girldiary.model;

import java.io.Serializable;

/**
 * A point of a drawn line (pen or lace). handleData turns it into fractions of the screen width
 * it was drawn on, so that it can be stored; restoreData turns it back into pixels of this screen.
 */
public class Point implements Serializable {

    private float x;
    private float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void handleData(int screenWidth) {
        x = x / screenWidth;
        y = y / screenWidth;
    }

    public void restoreData(int screenWidth) {
        x = x * screenWidth;
        y = y * screenWidth;
    }
}
