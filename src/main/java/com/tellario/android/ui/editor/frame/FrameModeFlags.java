package com.tellario.android.ui.editor.frame;

/**
 * The frame mode an element asks for (getFrameMode), as ElementTransformFrame tests it.
 */
final class FrameModeFlags {

    private FrameModeFlags() {
    }

    static boolean contains(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
