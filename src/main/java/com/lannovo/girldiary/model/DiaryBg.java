/*
 * Diary background made of a colour, head, body, foot and preview image signs plus head and foot
 * rates, identified for ordering and equality by its name. createDefaultBg builds the built-in
 * plain background from a string resource and fixed values, marked free. compareTo and equals both
 * treat two backgrounds with equal names, including two null names, as the same.
 */
package com.lannovo.girldiary.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;

/**
 * 日记的背景数据
 */
public class DiaryBg extends UnlockType implements Comparable<DiaryBg> {

    public String backgroundColor;
    public String headImageSign;
    public String footImageSign;
    public String previewImageSign;
    public float headRate;
    public float footRate;
    public String bodyImageSign;


    public boolean valid() {
        // Invalid only when foot, colour, head and body are all empty; previewImageSign is not
        // considered.
        return !(TextUtils.isEmpty(footImageSign)
                && TextUtils.isEmpty(backgroundColor)
                && TextUtils.isEmpty(headImageSign)
                && TextUtils.isEmpty(bodyImageSign));
    }

    /**
     * 创建默认的日记背景对象
     *
     * @return
     */
    public static DiaryBg createDefaultBg() {
        DiaryBg defaultBg = new DiaryBg();
        defaultBg.name = AppApplication.getInstance().getString(R.string.diary_bg_pane);
        defaultBg.backgroundColor = "#fbf7f8";
        defaultBg.headImageSign = "";
        defaultBg.headRate = 0;
        defaultBg.footImageSign = "";
        defaultBg.footRate = 0;
        defaultBg.bodyImageSign = "8c15cc9e0b2af9fae617c91165cfd41d";
        defaultBg.previewImageSign = "49b3711c9613d23d8536051f7c62e14a";
        defaultBg.unlockType = "free";
        return defaultBg;
    }

    @Override
    public int compareTo(@NonNull DiaryBg another) {
        if (TextUtils.equals(name, another.name)) {
            return 0;
        }
        // A null name sorts before any non-null name; two null names were already returned as
        // equal above.
        if (name == null) {
            return -1;
        }
        if (another.name == null) {
            return 1;
        }
        return name.compareTo(another.name);
    }

    @Override
    public boolean equals(Object o) {
        DiaryBg bg = (DiaryBg) o;
        // Matching names, including both null, are enough for equality; otherwise the superclass
        // equals decides.
        if (TextUtils.equals(name, bg.name)) {
            return true;
        }
        return super.equals(o);
    }
}
