/*
 * Contract for a brush step that draws onto a given canvas, with its command kinds.
 */
package com.zenbevia.cropimage.crop.brush;

import android.content.Context;
import android.graphics.Canvas;

public interface BrushCommand {
    enum CommandType { CLEAR, ERASER, NONE, PAINT }
    
    void doCommand(Context context, Canvas canvas);
}
