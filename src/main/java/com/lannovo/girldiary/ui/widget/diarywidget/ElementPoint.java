package com.lannovo.girldiary.ui.widget.diarywidget;

/**
 * A snapshot of an element's place and measured size, kept so that it can be recentred once its
 * content has been measured again.
 */
public class ElementPoint {

    public final float x;
    public final float y;
    public final int width;
    public final int height;

    public ElementPoint(float x, float y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
