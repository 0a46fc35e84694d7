package com.tellario.android.model.book;

/**
 * A diary offered for selection (for a book), grouped by its show date.
 */
public class SelectDiaryResponse {

    /**
     * The day of the diary, "yyyyMMdd".
     */
    public String showDate;

    public boolean isSelect;

    /**
     * Position of the diary in the whole selectable list.
     */
    public int mCurrentPos;
}
