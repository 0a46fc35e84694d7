/*
 * Bundles one share action: title, content, image, url, type, optional diary details and extras,
 * plus the activity and a share listener.
 */
package com.lannovo.girldiary.model;

import android.app.Activity;
import android.text.TextUtils;

import com.lannovo.girldiary.ui.widget.BaseShareBoardView;

import java.util.Map;

public class ShareParams {

    public static String TYPE_SHARE_URL = "url";
    public static String TYPE_SHARE_DIARY = "diary";
    public static String TYPE_SHARE_FONT = "font";
    public static String TYPE_SHARE_WATER = "water";
    public static String TYPE_SHARE_TEN_PIC = "ten_pic";
    public static String TYPE_SHARE_HOROSCOPE = "horoscope";
    public static String TYPE_SHARE_TEMPLATE = "diaryTemplate";
    public static String TYPE_SHARE_APP = "app";

    public String mTitle;
    public String mContent;
    public String mImageUrl;
    public String mShareType;
    public String mShareUrl;
    public String mImageSign;
    public String mShareObj; // 字体名称/模板名称

    public boolean isDiary() {
        // A share counts as a diary share only when mDiaryId is non-empty, whatever mShareType
        // holds.
        return !TextUtils.isEmpty(mDiaryId);
    }

    public String mDiaryId;
    public boolean mIsDiaryContainsImage;
    public String mDiaryScreenShotFilePath;
    public String mDiaryScreenShotOriFilePath;

    public Map<String, String> mExtras;

    /**
     * Holds the Activity strongly for as long as this object lives.
     */
    public Activity mActivity;
    public BaseShareBoardView.OnShareListener mShareListener;

    public ShareParams(Activity activity) {
        mActivity = activity;
    }

    /**
     * The title argument goes into mContent; mTitle stays null.
     */
    public ShareParams(Activity activity, String title, String shareUrl) {
        mActivity = activity;
        this.mContent = title;
        this.mShareUrl = shareUrl;
    }
}
