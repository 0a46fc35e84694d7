/*
 * Holds a Path together with a flag for whether it is an eraser stroke, with plain getters and
 * setters and no other logic.
 */
package com.lannovo.girldiary.ui.widget.imagehandle;

import android.graphics.Path;

public class StatusPath {
    private boolean isEraser;
    private Path mPath;

    public boolean isEraser() {
        return isEraser;
    }

    public void setIsEraser(boolean isEraser) {
        this.isEraser = isEraser;
    }

    public Path getPath() {
        return mPath;
    }

    public void setPath(Path path) {
        this.mPath = path;
    }
}
