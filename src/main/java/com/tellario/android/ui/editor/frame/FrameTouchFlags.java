package com.tellario.android.ui.editor.frame;

/**
 * What a touch on the transform frame does (1 scale, 2 rotate, 4 translate, 8 horizontal scale,
 * 0x10 the second pointer taken over), as ElementTransformFrame combines them.
 */
final class FrameTouchFlags {

    private FrameTouchFlags() {
    }

    static boolean contains(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
