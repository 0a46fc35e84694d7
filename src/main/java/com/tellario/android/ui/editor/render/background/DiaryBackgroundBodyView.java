/*
 * A View whose background is a BodyRepeatDrawable showing a tiled image. The image is given as a
 * URI, as a URL string, or as a sign that DiaryComponent turns into a URL. The bitmap follows
 * window attachment: both full and temporary detach drop it, and both reattach paths load the last
 * URI again.
 */
package com.tellario.android.ui.editor.render.background;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tellario.android.component.DiaryComponent;

public class DiaryBackgroundBodyView extends View {

    private final BodyRepeatDrawable mBodyRepeatDrawable;

    public DiaryBackgroundBodyView(Context context) {
        this(context, null);
    }

    public DiaryBackgroundBodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryBackgroundBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBodyRepeatDrawable = new BodyRepeatDrawable(context);
    }

    public void setBackgroundDrawableCompat(Drawable background) {
        super.setBackground(background);
    }

    public void setImageUri(Uri uri) {
        mBodyRepeatDrawable.setImageUri(uri);
        // The same drawable instance is set as the background on each call.
        setBackgroundDrawableCompat(mBodyRepeatDrawable);
    }

    public void setImageUrl(String url) {
        setImageUri(Uri.parse(url));
    }

    public void setImageSign(String sign) {
        // A null or empty sign is ignored and leaves the current background as it is.
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        setImageUrl(DiaryComponent.getUrl(sign));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBodyRepeatDrawable.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mBodyRepeatDrawable.onDetach();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mBodyRepeatDrawable.onAttach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mBodyRepeatDrawable.onAttach();
    }

    /**
     * Only the background is removed. The drawable keeps its last URI and still reloads on attach,
     * and a later setImageUri makes it the background again.
     */
    public void reset() {
        setBackgroundDrawableCompat(null);
    }
}
