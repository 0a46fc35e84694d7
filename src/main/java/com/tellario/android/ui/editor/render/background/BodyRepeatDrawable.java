/*
 * A Drawable that loads an image by URI through Glide and draws it tiled in both directions across
 * its bounds, by delegating to an inner BitmapDrawable. The delegate's invalidate and schedule
 * requests are forwarded to this drawable through a shared callback, so the host view redraws when
 * the delegate asks. Only the most recently requested URI is applied. onDetach drops the delegate
 * and bitmap but keeps the URI, and onAttach loads that URI again.
 */
package com.tellario.android.ui.editor.render.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

class BodyRepeatDrawable extends Drawable {
    private final Context mContext;
    private final Callback mDelegateCallback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };
    /**
     * mDelegateCallback holds the forwarding callback strongly, so get() here does not return null
     * while this drawable exists.
     */
    private final WeakReference<Callback> mCallback = new WeakReference<Callback>(mDelegateCallback);

    private BitmapDrawable mDelegateDrawable;
    private WeakReference<Bitmap> mBitmap;
    private Uri mCurrentUri;

    BodyRepeatDrawable(Context context) {
        mContext = context;
    }

    private void setBitmap(Bitmap bitmap) {
        // Detaching first unhooks any previous delegate so it stops invalidating this drawable.
        onDetach();
        mBitmap = new WeakReference<Bitmap>(bitmap);
        mDelegateDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
        mDelegateDrawable.setCallback(mCallback.get());
        mDelegateDrawable.setAntiAlias(true);
        mDelegateDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mDelegateDrawable.setDither(true);
        // The new delegate takes the current bounds; without this it would draw into empty bounds
        // until the next setBounds call.
        mDelegateDrawable.setBounds(getBounds());
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn before a bitmap arrives or after onDetach.
        if (mDelegateDrawable == null) {
            return;
        }
        mDelegateDrawable.draw(canvas);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
        if (mDelegateDrawable != null) {
            mDelegateDrawable.setBounds(bounds);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (mDelegateDrawable != null) {
            mDelegateDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDelegateDrawable != null) {
            mDelegateDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (mDelegateDrawable != null) {
            mDelegateDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // With no delegate the drawable reports TRANSLUCENT, since it draws nothing.
        if (mDelegateDrawable != null) {
            return mDelegateDrawable.getOpacity();
        }
        return PixelFormat.TRANSLUCENT;
    }

    public void setImageUri(Uri uri) {
        // A null URI is ignored, so onAttach before any URI was set does nothing.
        if (uri == null) {
            return;
        }
        // The URI is recorded before loading so the callback can drop late results: if A is
        // requested and then B, and A finishes last, A's bitmap fails the equals check and is
        // discarded.
        mCurrentUri = uri;
        // The application context keeps the request from being tied to a single activity.
        Glide.with(mContext.getApplicationContext())
                .asBitmap()
                .load(uri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (uri.equals(mCurrentUri)) {
                            setBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * onDetach dropped the bitmap, so the last URI is requested again.
     */
    public void onAttach() {
        setImageUri(mCurrentUri);
    }

    /**
     * The delegate's callback is cleared so it can no longer invalidate this drawable. mCurrentUri
     * stays set for a later onAttach.
     */
    public void onDetach() {
        if (mDelegateDrawable != null) {
            mDelegateDrawable.setCallback(null);
            mDelegateDrawable = null;
        }
        if (mBitmap != null) {
            mBitmap.clear();
            mBitmap = null;
        }
    }
}
