/*
 * CursorLoader over the external MediaStore files table that selects only rows whose media type is
 * image. It returns id, display name and MIME type, newest id first.
 */
package com.tellario.android.ui.card;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class ImagesLoader extends CursorLoader {
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE
    };

    /**
     * The media type is passed as a bound argument rather than written into the selection string.
     */
    private static final String SELECTION_ALL = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
    private static final String[] SELECTION_ALL_ARGS = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    /**
     * Descending _id lists the most recently added files first.
     */
    private static final String ORDER_BY = BaseColumns._ID + " DESC";

    ImagesLoader(Context context) {
        super(context, QUERY_URI, PROJECTION, SELECTION_ALL, SELECTION_ALL_ARGS, ORDER_BY);
    }

    // Content changes are ignored, so the loaded cursor is not reloaded.
    @Override
    public void onContentChanged() {

    }
}
