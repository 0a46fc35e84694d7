/*
 * A diary template that is valid only when its contentJson exists and itself reports valid, with a
 * helper to order its items by layer.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiaryTemplate extends DiaryResponse {
    private static final long serialVersionUID = 7308282565154784888L;
    public List<Font> fontList;

    public long _id;

    public String previewImageSign;

    public String download;
    @Override
    public boolean valid() {
        return (contentJson != null) && contentJson.valid();
    }

    /**
     * Sorts datas in place by ascending zIndex, so items at 3 and 1 end up 1 then 3; the sort is
     * stable, so equal zIndex values keep their input order.
     */
    public void sortedDiary() {
        if (contentJson != null && contentJson.datas != null && contentJson.datas.size() > 0) {
            Collections.sort(contentJson.datas, new ComparatorDiaryItem());
        }
    }

    private class ComparatorDiaryItem implements Comparator<DiaryItem> {

        @Override
        public int compare(DiaryItem lhs, DiaryItem rhs) {
            return lhs.zIndex - rhs.zIndex;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two templates match on previewImageSign alone, with two nulls counting as equal; any
        // other object falls back to the inherited equality.
        return o instanceof DiaryTemplate
                ? TextUtils.equals(previewImageSign, ((DiaryTemplate) o).previewImageSign)
                : super.equals(o);
    }
}
