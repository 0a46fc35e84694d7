/*
 * Server diary response that adds parsed content, raw content strings, default tags and a save
 * time to SimpleDiary.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 日记服务器响应的数据实体类。
 */
public class DiaryResponse extends SimpleDiary {

    private static final long serialVersionUID = 7308282565154784888L;

    public Diary contentJson;

    public String[] content;

    public ArrayList<DiaryItem> defaultTags;//默认的标签数据

    public long mSavedTimeInSeconds;

    @Override
    public void release() {
        // After the superclass release, also drops the parsed content, so valid() returns false
        // afterwards.
        super.release();
        contentJson = null;
    }

    public boolean valid() {
        // Needs parsed content that itself passes Diary.valid and a non-empty diaryId.
        return contentJson != null && contentJson.valid() && !TextUtils.isEmpty(diaryId);
    }

}
