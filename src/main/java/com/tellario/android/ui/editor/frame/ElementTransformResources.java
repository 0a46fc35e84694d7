package com.tellario.android.ui.editor.frame;

import com.tellario.android.ui.editor.resources.LBitmapResource;

/**
 * The icons an element shows at the corners of the transform frame (LBitmapResource.EMPTY: none).
 */
public interface ElementTransformResources {

    LBitmapResource getLeftTopBitmapResource();

    LBitmapResource getTopRightBitmapResource();

    LBitmapResource getRightBottomBitmapResource();

    LBitmapResource getLeftBottomBitmapResource();
}
