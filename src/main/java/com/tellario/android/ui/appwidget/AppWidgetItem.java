/*
 * Pairs a diary template with its preview bitmap, held softly so the bitmap can be reclaimed under
 * memory pressure.
 */
package com.tellario.android.ui.appwidget;

import android.graphics.Bitmap;

import com.tellario.android.model.diary.DiaryTemplate;

import java.lang.ref.SoftReference;

public class AppWidgetItem {

    public DiaryTemplate template;
    /**
     * preview.get() can return null after collection, so readers must handle a missing bitmap.
     */
    public SoftReference<Bitmap> preview;
}
