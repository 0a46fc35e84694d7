/*
 * Integer mode constants for no mode, lace, brush and auto drawing.
 */
package com.tellario.android.ui.editor.render.brush;

public interface LaceBrushMode {
    int MODE_NONE = 0x000;
    int MODE_LACE = 0x001;
    int MODE_BRUSH = 0x002;
    int MODE_AUTO = 0x030;
}
