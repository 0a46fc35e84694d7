/*
 * Receives editor notifications; onCurElementChanged gets null when the selection is cleared.
 */
package com.tellario.android.ui.editor;

import com.tellario.android.ui.editor.elements.Element;

public interface EditorCallback {

    void onCurElementChanged(Element element);

    void onLaceBrushModeChanged(int mode);

    void onElementDoubleClick(Element element);

}
