/*
 * Shows a share board view in a popup window that spans the full screen width. Each constructor
 * calls initView, which uses the given BaseShareBoardView or else builds an AppShareBoard for the
 * given share way, passes it the ShareParams and sets up the window. The text and colour setters
 * reach only AppShareBoard or DiaryShareView roots; other root types ignore them.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.StringRes;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lannovo.girldiary.model.ShareParams;

public class ShareBoardPopupWindow extends PopupWindow {

    BaseShareBoardView rootView;

    
    public ShareBoardPopupWindow(Context context, ShareParams shareParams) {
        super(context);
        // "allShareWay" is the share way used when the caller passes none.
        initView(context, shareParams,null,"allShareWay");
    }

    public ShareBoardPopupWindow(Context context, ShareParams shareParams,BaseShareBoardView shareBoardView) {
        super(context);
        initView(context, shareParams,shareBoardView,"allShareWay");
    }

    /**
     * 
     * @param context
     * @param shareParams
     * @param shareWay 分享到哪里   allShareWay，或者指定的分享方式
     */
    public ShareBoardPopupWindow(Context context, ShareParams shareParams,String shareWay) {
        super(context);
        initView(context, shareParams,null,shareWay);
    }





    private void initView(Context context, ShareParams shareParams,BaseShareBoardView shareBoardView,String shareWay) {
        if(shareBoardView!=null){
            this.rootView = shareBoardView;
        } else{
            // The popup passes itself to the board it builds.
            this.rootView = new AppShareBoard(context,shareWay,this);
        }

        rootView.setShareParams(shareParams);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Sets an empty but non-null background; on older Android releases a PopupWindow closes on
        // outside touches and the back key only when it has one.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);

    }

    /**
     * 设置分享文字
     *
     * @param text
     */
    public void setShareText(CharSequence text) {
        if (rootView != null) {
           // An AppShareBoard takes the text as its share text, and a DiaryShareView takes it as
           // its prompt text.
           if(rootView instanceof AppShareBoard){
                ((AppShareBoard)rootView).setShareText(text);
            } else if(rootView instanceof DiaryShareView){
               ((DiaryShareView)rootView).setPromptText(text);
           }
        }
    }

    /**
     * 设置分享文字
     *
     * @param text
     */
    public void setShareText(@StringRes int text) {
        if (rootView != null) {
            if(rootView instanceof AppShareBoard){
                ((AppShareBoard)rootView).setShareText(text);
            } else if(rootView instanceof DiaryShareView){
                ((DiaryShareView)rootView).setPromptText(text);
            }
        }
    }

    /**
     * 设置分享背景颜色
     *
     * @param backgroundColor
     */
    public void setShareBackgroundColor(int backgroundColor) {
        if (rootView != null) {
            if(rootView instanceof AppShareBoard){
                ((AppShareBoard)rootView).setShareBackgroundColor(backgroundColor);
            }else if(rootView instanceof DiaryShareView){
                ((DiaryShareView)rootView).setShareBackgroundColor(backgroundColor);
            }
        }
    }
}
