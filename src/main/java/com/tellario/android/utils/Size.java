/*
 * A mutable pixel width and height with value equality; the public fields can be changed directly
 * or through set.
 */
package com.tellario.android.utils;

/**
 * A width and height in pixels, equal to another of the same width and height.
 */
public class Size {

    public int width;

    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        set(width, height);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void set(Size src) {
        set(src.width, src.height);
    }

    public boolean isEmpty() {
        // Empty when either side is zero or negative, e.g. 0x100 or 100x-1.
        return width <= 0 || height <= 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal sizes give equal hashes, e.g. 2x3 gives 31*2+3 = 65.
        // Because the fields are mutable, a Size changed while used as a hash key is no longer
        // found.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        // Gives text such as "1080x1920".
        return width + "x" + height;
    }
}
