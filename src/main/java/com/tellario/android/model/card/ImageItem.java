/*
 * Immutable Parcelable reference to an image, identified by its URI. It is built either from a
 * MediaStore cursor row, where the URI is derived from the row id under the external images
 * collection, or from any URI, where the id is parsed from the URI's last path segment. Equality
 * and hashing use the URI alone.
 */
package com.tellario.android.model.card;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class ImageItem implements Parcelable {
    public final long id;
    public final String mimeType;
    public final Uri    uri;

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    private ImageItem(long id, String mimeType) {
        this.id = id;
        this.mimeType = mimeType;
        // Example: id 42 gives the external images content URI with "/42" appended.
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private ImageItem(long id, String mimeType, Uri uri) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
    }

    /**
     * Field order must match writeToParcel: id, then MIME type, then URI.
     */
    private ImageItem(Parcel in) {
        this.id = in.readLong();
        this.mimeType = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
    }

    /**
     * The cursor must be positioned on a row whose projection includes the _ID and MIME_TYPE
     * columns.
     */
    public static ImageItem valueOf(Cursor cursor) {
        return new ImageItem(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
    }

    public static ImageItem valueOf(Uri uri) {
        String lastSegment = uri.getLastPathSegment();
        // Stays -1 when the last segment is not a decimal number (a file name, for instance) or is
        // null, since parseLong throws NumberFormatException for both. A segment "17" gives id 17.
        long lastPathSegment = -1;
        try {
            lastPathSegment = Long.parseLong(lastSegment);
        } catch (NumberFormatException e) {
        }
        // The MIME type is fixed to image/png whatever the content is, so isGif returns false for
        // items made this way.
        return new ImageItem(lastPathSegment, "image/png", uri);
    }

    public Uri getContentUri() {
        return this.uri;
    }

    public boolean isGif() {
        return mimeType.equals("image/gif");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageItem)) {
            return false;
        }
        return ((ImageItem) o).uri.equals(this.uri);
    }

    @Override
    public int hashCode() {
        return this.uri.hashCode();
    }

}
