/*
 * Describes one print order as an immutable Parcelable that can only be built through three static
 * factories, which fix printerType at 1, 2 or 3 for book, postcard and Lomo card. The postcard and
 * Lomo factories derive paperCount by summing the image map's values, while the book factory takes
 * the counts directly and leaves images empty. writeToParcel and the Parcel constructor must keep
 * the same field order, because CREATOR rebuilds an instance by reading the fields back in exactly
 * that sequence.
 */
package com.tellario.android.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 送印设置
 */
public final class PrinterConfig implements Parcelable {
    public final int printerType; // 1:书籍, 2:明信片, 3:Lomo卡
    public final int paperCount;
    public final int blankCount;
    public final String bindType;
    public final BookConfig bookConfig;
    /**
     * key:imageSign
     */
    public final Map<String, Integer> images;


    /**
     * Book orders carry the BookConfig and an immutable empty map, so images is never null for
     * this type.
     */
    public static PrinterConfig valueOfBook(int paperCount, int blankCount, String bindType, BookConfig bookConfig) {
        return new PrinterConfig(1, paperCount, blankCount, bindType, bookConfig, Collections.emptyMap());
    }

    /**
     * Sums the map's values into paperCount and skips null entries, so {a:2, b:null, c:3} gives 5.
     * A null map throws NullPointerException; blankCount is 0 and bookConfig is null.
     */
    public static PrinterConfig valueOfPostcard(String bindType, Map<String, Integer> images) {
        int paperCount = 0;
        for (Integer width : images.values()) {
            if (width != null) {
                paperCount += width;
            }
        }
        return new PrinterConfig(2, paperCount, 0, bindType, null, images);
    }

    /**
     * Uses the same summing as valueOfPostcard and differs only in type 3.
     */
    public static PrinterConfig valueOfLomoCard(String bindType, Map<String, Integer> images) {
        int paperCount = 0;
        for (Integer width : images.values()) {
            if (width != null) {
                paperCount += width;
            }
        }
        return new PrinterConfig(3, paperCount, 0, bindType, null, images);
    }

    // 明信片类型，书本类型，Lomo卡
    private PrinterConfig(int printerType, int paperCount, int blankCount, String bindType, BookConfig bookConfig, Map<String, Integer> images) {
        this.printerType = printerType;
        this.paperCount = paperCount;
        this.blankCount = blankCount;
        this.bindType = bindType;
        this.bookConfig = bookConfig;
        this.images = images;
    }


    public String getBindType() {
        return bindType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor below; a new field must go
        // in at the same position in both.
        dest.writeInt(this.printerType);
        dest.writeInt(this.paperCount);
        dest.writeInt(this.blankCount);
        dest.writeString(this.bindType);
        dest.writeSerializable(this.bookConfig);
        dest.writeMap(this.images);

    }

    private PrinterConfig(Parcel in) {
        this.printerType = in.readInt();
        this.paperCount = in.readInt();
        this.blankCount = in.readInt();
        this.bindType = in.readString();
        // The cast holds because writeToParcel wrote either a BookConfig or null in this slot.
        this.bookConfig = (BookConfig) in.readSerializable();
        // readHashMap builds a new HashMap, so after unparceling, images is mutable even when the
        // immutable empty map was written.
        this.images = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Parcelable.Creator<PrinterConfig> CREATOR = new Parcelable.Creator<PrinterConfig>() {
        @Override
        public PrinterConfig createFromParcel(Parcel source) {
            return new PrinterConfig(source);
        }

        @Override
        public PrinterConfig[] newArray(int size) {
            return new PrinterConfig[size];
        }
    };
}
