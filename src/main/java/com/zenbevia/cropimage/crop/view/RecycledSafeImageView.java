package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws nothing for its image once the shown bitmap has been recycled, instead
 * of throwing "trying to use a recycled bitmap".
 */
public class RecycledSafeImageView extends ImageView {

	public RecycledSafeImageView(Context context) {
		super(context);
	}

	public RecycledSafeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycledSafeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && bitmap.isRecycled()) {
				return;
			}
		}
		super.onDraw(canvas);
	}
}
