package com.tellario.android.ui.editor.frame;

import com.tellario.android.ui.editor.elements.Element;

/**
 * Told when an element is put in the transform frame and when it leaves it.
 */
public interface ElementTransformAttache {

    void onElementAttache(Element element);

    void onElementDetached(Element element);
}
