/*
 * Contract for drawing one brush command onto a canvas, with four command kinds.
 */
package com.tellario.android.ui.widget.crop.brush;

import android.content.Context;
import android.graphics.Canvas;

public interface BrushCommand {
    enum CommandType {NONE, PAINT, ERASER, CLEAR};

    void doCommand(final Context context, final Canvas canvas);
}
