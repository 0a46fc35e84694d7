/*
 * Image view marked with RemoteViews.RemoteView, the annotation that the RemoteViews inflater
 * accepts for classes used in its layouts.
 */
package com.tellario.android.ui.appwidget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatImageView;

@RemoteViews.RemoteView
public class RemoteImageView extends AppCompatImageView {

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

}
