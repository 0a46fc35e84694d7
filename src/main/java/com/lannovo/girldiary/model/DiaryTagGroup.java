package com.lannovo.girldiary.model;

import android.text.TextUtils;

import com.lannovo.girldiary.model.base.BaseData;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Named group of diary tags that counts as valid only when it has a non-empty name and at least
 * one tag. Each nested tag's type string decides whether it is custom or weather, and a tag can be
 * copied into a DiaryItem.
 */
public class DiaryTagGroup extends UnlockType {

    private static final long serialVersionUID = 9161215097948328110L;

    public ArrayList<DiaryTag> items;

    public boolean valid() {
        return items != null && !items.isEmpty() && !TextUtils.isEmpty(name);
    }

    @Override
    public String toString() {
        // Prefixes the inherited string with the group name, so a group named Mood gives "Mood:"
        // followed by the UnlockType text.
        return name + ":" + super.toString();
    }

    public static class DiaryTag extends BaseData {

        private static final long serialVersionUID = -4030695430306594165L;

        public static final int PAUSE_REPEAT_NO = 0;
        public static final int PAUSE_REPEAT_YES = 1;

        public static final String KIND_FREQUENT = "frequent";

        public String type;

        @Expose
        public boolean hasUnusualTag;

        public String name;

        public String imageSign;

        public String imageSign2;

        public String tagBgName;

        public DiaryItem.SpecialTagExt specialTagData;

        public float width;

        public float height;

        public String mPath;

        public String kind;

        public int pauseRepeat;

        public boolean isNew = false;

        public DiaryTag() {}

        /**
         * With true the tag is marked new and typed as custom, which isCustomTag detects; with
         * false, type stays null and neither type check matches.
         */
        public DiaryTag(boolean isCustomize, String name) {
            isNew = isCustomize;
            this.name = name;
            if (isNew) {
                type = "tag_customize";
            }
        }

        public boolean isCustomTag() {
            return "tag_customize".equals(type);
        }

        public boolean isWeather() {
            return "tag_weather".equals(type);
        }

        /**
         * Text and name both take the tag name; specialTagData is shared by reference, and
         * imageSign2, kind, pauseRepeat, mPath and the flags are not copied.
         */
        public DiaryItem copyAsDiaryItem() {
            DiaryItem diaryItem = new DiaryItem();
            diaryItem.type = type;
            diaryItem.text = name;
            diaryItem.name = name;
            diaryItem.imageSign = imageSign;
            diaryItem.tagBgName = tagBgName;
            diaryItem.specialTagData = specialTagData;
            diaryItem.width = width;
            diaryItem.height = height;
            return diaryItem;
        }
    }
}
