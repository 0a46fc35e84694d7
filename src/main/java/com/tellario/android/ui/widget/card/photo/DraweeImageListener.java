package com.tellario.android.ui.widget.card.photo;

/**
 * Callbacks for an image load ending: the bitmap size on success, or a failure.
 */
public interface DraweeImageListener {
    public void onImageLoadFinish(int bitmapWidth, int bitmapHeight);
    public void onImageLoadFail();
}
