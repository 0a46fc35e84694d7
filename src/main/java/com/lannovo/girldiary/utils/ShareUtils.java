/*
 * Opens share panels as ShareBoardPopupWindow popups anchored to the bottom of an activity's decor
 * view. Each entry point first returns silently when the params or the activity are null. It then
 * builds the popup with a share-way string or a board view, optionally sets text and background,
 * and shows it. An exception while configuring or showing is printed and swallowed, so callers are
 * not told the panel failed to open. The post and app-share methods fill mShareObj with a
 * placeholder string.
 */
package com.lannovo.girldiary.utils;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.ui.widget.BaseShareBoardView;
import com.lannovo.girldiary.ui.widget.DiaryShareView;
import com.lannovo.girldiary.ui.widget.ShareBoardPopupWindow;
import com.lannovo.girldiary.ui.widget.WebShareBoard;

import java.util.HashMap;

/**
 * 分享工具类
 */
public class ShareUtils {
    /**
     * Share-way strings handed to ShareBoardPopupWindow. Per the doOpenShare comment, the diary
     * value allows sharing to diaries, the zone value to the zone, and an empty string allows
     * both.
     */
    public static final String WAY_SHARE_DIARY = "diaryShareWay";
    public static final String WAY_SHARE_ZONE = "zoneShareWay";
    public static final String WAY_SHARE_ALL = "allShareWay";

    /**
     * 打开分享窗口
     * @param shareParams 含相关的分享参数
     */
    public static void doOpenShare(ShareParams shareParams) {
        // Passes an empty share-way string, which allows every target.
        doOpenShare(shareParams,"");
    }
    /**
     * @param shareWay:diaryShareWay  可分享到日记，zoneShareWay:  可分享到空间 , "":都可以
     */
    public static void doOpenShare(ShareParams shareParams,String shareWay) {
        if (shareParams == null || shareParams.mActivity == null) {
            return;
        }
        ShareBoardPopupWindow popupWindow = new ShareBoardPopupWindow(shareParams.mActivity, shareParams,shareWay);
        try {
            popupWindow.showAtLocation(shareParams.mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日记分享
     * @param shareParams
     */
    public static void doDiaryShare(ShareParams shareParams) {
        if (shareParams == null || shareParams.mActivity == null) {
            return;
        }

        //长图分享
        DiaryShareView shareView = new DiaryShareView(shareParams.mActivity);
        // The DiaryShareView is handed to the popup as its board. The text and background calls
        // sit inside the try, so an exception from them also prevents the popup from showing.
        ShareBoardPopupWindow popupWindow = new ShareBoardPopupWindow(shareParams.mActivity, shareParams, shareView);

        try {
            popupWindow.setShareText(R.string.share_rose_popular);
            // 0xffffffff is opaque white in ARGB.
            popupWindow.setShareBackgroundColor(0xffffffff);
            popupWindow.showAtLocation(shareParams.mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 帖子分享
     * @param shareParams
     */
    public static void postShare(ShareParams shareParams) {
        if (shareParams == null || shareParams.mActivity == null) {
            return;
        }
        // A null mShareObj is replaced on the caller's own ShareParams object, so the placeholder
        // persists after this call.
        if ( shareParams.mShareObj == null) {
            shareParams.mShareObj = "subjectId";
        }
        ShareBoardPopupWindow popupWindow = new ShareBoardPopupWindow(shareParams.mActivity, shareParams);
        try {

            popupWindow.showAtLocation(shareParams.mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帖子分享,使用网页分享面板
     * @param shareParams
     */
    public static void postWebShare(ShareParams shareParams) {
        if (shareParams == null || shareParams.mActivity == null) {
            return;
        }
        if ( shareParams.mShareObj == null) {
            shareParams.mShareObj = "subjectId";
        }
        // The board is created before the popup and then handed the popup via setPopupWindow,
        // because each holds a reference to the other. WAY_SHARE_ALL and a null third argument are
        // passed as they stand.
        WebShareBoard shareBoard = new WebShareBoard(shareParams.mActivity,WAY_SHARE_ALL,null);
        ShareBoardPopupWindow popupWindow = new ShareBoardPopupWindow(shareParams.mActivity, shareParams,shareBoard);
        shareBoard.setPopupWindow(popupWindow);
        try {
            popupWindow.showAtLocation(shareParams.mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享App到空间,URL需要从服务器获取
     */
    public static void shareAppWithServer(FragmentActivity activity,String shareType,
            BaseShareBoardView.OnShareListener shareListener) {
        if (activity == null) {
            return;
        }

        ShareParams shareParams = new ShareParams(activity);
        shareParams.mActivity = activity;
        shareParams.mShareListener = shareListener;
        shareParams.mShareObj = "shareUrl"; //随便给给个值,需要从服务器获取URL
        // A null or empty shareType falls back to ShareParams.TYPE_SHARE_APP. For example, passing
        // "" gives TYPE_SHARE_APP.
        shareParams.mShareType = TextUtils.isEmpty(shareType) ? ShareParams.TYPE_SHARE_APP : shareType;
        // Passes WAY_SHARE_ZONE as the share-way, which limits the panel to zone targets.
        ShareBoardPopupWindow popupWindow = new ShareBoardPopupWindow(activity, shareParams, WAY_SHARE_ZONE);
        try {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享App到空间,URL需要从服务器获取
     */
    public static void shareAppWithServer(FragmentActivity activity,String shareType,String materialId,String shareText,
            BaseShareBoardView.OnShareListener shareListener) {
        if (activity == null) {
            return;
        }

        ShareParams shareParams = new ShareParams(activity);
        shareParams.mActivity = activity;
        shareParams.mShareListener = shareListener;
        shareParams.mShareObj = "shareUrl"; //随便给给个值,需要从服务器获取URL
        shareParams.mShareType = TextUtils.isEmpty(shareType) ? ShareParams.TYPE_SHARE_APP : shareType;
        // mExtras is only created when materialId is non-empty; otherwise it keeps whatever the
        // ShareParams constructor left there.
        if(!TextUtils.isEmpty(materialId)){
            shareParams.mExtras = new HashMap<>();
            shareParams.mExtras.put("materialId",materialId);
        }

        ShareBoardPopupWindow popupWindow = new ShareBoardPopupWindow(activity, shareParams, WAY_SHARE_ZONE);
        try {
            // A null shareText keeps the popup's default text. The background color is always set
            // from R.color.bg_line_homepage before showing.
            if(shareText != null){
                popupWindow.setShareText(shareText);
            }
            popupWindow.setShareBackgroundColor(activity.getResources().getColor(R.color.bg_line_homepage));
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
