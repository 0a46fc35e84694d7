/*
 * Parcelable model of a card image. It has a display URI and a content URI (both start equal), a
 * count, a base width and height, and an optional CardMatrix transform. writeToParcel and the
 * Parcel constructor must keep the same field order, with an int flag of 1 or 0 before each
 * nullable field so that null URIs and a missing matrix survive the round trip. The scaled sizes
 * divide the base size by the matrix value at index 0. Equality and hashing depend on contentUri
 * alone.
 */
package com.tellario.android.model.card;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.tellario.android.ui.widget.card.CardMatrix;

public class CardItem implements Parcelable {
    public Uri displayUri;
    public Uri   contentUri;
    public int   count;
    public int   width, height;
    /**
     * Null means no transform; the no-argument scaled getters then return the base width and
     * height unchanged.
     */
    public CardMatrix matrix;

    public static final Creator<CardItem> CREATOR = new Creator<CardItem>() {
        public CardItem createFromParcel(Parcel in) {
            return new CardItem(in);
        }

        public CardItem[] newArray(int size) {
            return new CardItem[size];
        }
    };

    /**
     * Both URIs begin as the same value. The fields are public, so displayUri can later diverge
     * from contentUri.
     */
    private CardItem(Uri displayUri, int count, int width, int height) {
        this.displayUri = displayUri;
        this.contentUri = displayUri;
        this.count = count;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads in exactly the order writeToParcel writes: content flag and URI, display flag and URI,
     * count, matrix flag and values, width, height. Reordering either method without the other
     * corrupts every field after the change.
     */
    private CardItem(Parcel in) {
        if (in.readInt() == 1) {
            this.contentUri = in.readParcelable(Uri.class.getClassLoader());
        }
        if (in.readInt() == 1) {
            this.displayUri = in.readParcelable(Uri.class.getClassLoader());
        }
        this.count = in.readInt();
        if (in.readInt() == 1) {
            this.matrix = new CardMatrix();
            // readFloatArray fills a preallocated array whose length must match the written one.
            // newTemp supplies the same buffer shape the writer used.
            float[] v = CardMatrix.newTemp();
            in.readFloatArray(v);
            this.matrix.setValues(v);
        }
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (contentUri != null) {
            dest.writeInt(1);
            dest.writeParcelable(contentUri, 0);
        } else {
            dest.writeInt(0);
        }

        if (displayUri != null) {
            dest.writeInt(1);
            dest.writeParcelable(displayUri, 0);
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(count);

        if (matrix != null) {
            dest.writeInt(1);
            // The matrix is flattened into its value array here; the reader rebuilds it with
            // setValues.
            float[] v = CardMatrix.newTemp();
            matrix.getValues(v);
            dest.writeFloatArray(v);
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static CardItem valueOf(Uri uri, int cardCount, int w, int h) {
        return new CardItem(uri, cardCount, w, h);
    }

    /**
     * 放大后宽
     */
    public int getScaleWidth() {
        // Example: width 600 with a matrix value of 2.0 at index 0 gives Math.round(600 / 2.0) =
        // 300.
        return matrix == null ? width : getScaleWidth(matrix.getValue(0));
    }

    public int getScaleWidth(float scale) {
        // Float division: a scale of 0 gives infinity, which Math.round turns into
        // Integer.MAX_VALUE. A scale of 0.5 doubles the width.
        return Math.round(width / scale);
    }

    /**
     * 放大后高
     */
    public int getScaleHeight() {
        return matrix == null ? height : getScaleHeight(matrix.getValue(0));
    }

    public int getScaleHeight(float scale) {
        return Math.round(height / scale);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CardItem)) {
            return false;
        }
        // Display URI, count, size and matrix are ignored, so two items with the same content URI
        // are equal. hashCode agrees with this by hashing only contentUri.
        return ((CardItem) o).contentUri.equals(contentUri);
    }

    @Override
    public int hashCode() {
        int result = 31;
        result = result + contentUri.hashCode();
        return result;
    }
}
