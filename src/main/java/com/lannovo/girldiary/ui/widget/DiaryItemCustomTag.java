/*
 * Shows a free-text sticker: a single-line, ellipsized text view that can be scaled and rotated,
 * with an optional background chosen by name. initSubView builds the view and marks the item as a
 * custom tag. setDiaryItem and initStates apply the item's text and background. setText writes the
 * text back into mDiaryItem so the model matches what is drawn.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;

import java.util.HashMap;
import java.util.Map;

public class DiaryItemCustomTag extends DiaryItemView {

    /**
     * Static lookup from the names stored in DiaryItem.tagBgName to drawable ids. setTagBg applies
     * nothing for a name missing from this map.
     */
    private static Map<String, Integer> mTagBgs = new HashMap<String, Integer>();
    static {
        mTagBgs.put("tag_bg_retro", R.mipmap.tag_bg_retro);
        mTagBgs.put("tag_bg_gifts", R.mipmap.tag_bg_gifts);
        mTagBgs.put("tag_bg_tea", R.mipmap.tag_bg_tea);
        mTagBgs.put("tag_bg_tip", R.mipmap.tag_bg_tip);
    }

    private CustomTextView mTextView;

    public DiaryItemCustomTag(Context context, boolean editalbe) {
        super(context, editalbe);
    }

    public DiaryItemCustomTag(Context context, boolean editalbe,
            int screenWidth) {
        super(context, editalbe, screenWidth);
    }

    public DiaryItemCustomTag(Context context, boolean editable,
            boolean doubleClickable) {
        super(context, editable, doubleClickable);
    }

    @Override
    protected void initSubView() {
        setScalable(true);
        setRotatable(true);
        mSubviewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView = new CustomTextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setFocusable(false);
        mTextView.setFocusableInTouchMode(false);
        mTextView.setClickable(false);
        // The size is in raw pixels from integer division of the screen width, for example 1080 /
        // 18 = 60 px.
        mTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                mScreenWidth / 18);
        mTextView.setLayoutParams(mSubviewParams);
        addSubView(mTextView);
        // 强制类型为自定义便签
        mDiaryItem.type = "tag_customize";
    }

    public void setTagBg(String tagBgName) {
        Integer resId = mTagBgs.get(tagBgName);
        // An unknown name, a non-positive id, or a call before the text view exists leaves the
        // current background untouched.
        if (resId != null && resId > 0 && mTextView != null) {
            mTextView.setBackgroundResource(resId);
        }
    }

    @Override
    public void setDiaryItem(DiaryItem diaryItem) {
        super.setDiaryItem(diaryItem);
        setText(diaryItem.text);
        if (mTextView != null) {
            // Clears the old background first, so an item with a missing or unknown name ends up
            // with none. initStates does not clear it, so there a previous background can remain.
            mTextView.setBackgroundResource(0);
        }
        setTagBg(diaryItem.tagBgName);
    }

    @Override
    public void initStates(DiaryItem diaryItem) {
        super.initStates(diaryItem);
        setTagBg(diaryItem.tagBgName);
        setText(diaryItem.text);
    }

    public void setText(CharSequence text) {
        if (mTextView != null) {
            String strText = "";
            if (text != null) {
                strText = text.toString();
            }
            // The model stores a String, empty for null, while the view receives the original
            // CharSequence, so any styling exists only on screen.
            mDiaryItem.text = strText;
            mTextView.setText(text);
            /*
             * 文本可变长度，每次设置文本后刷新布局参数
             */
            mSubviewParams.width = LayoutParams.WRAP_CONTENT;
            mTextView.setLayoutParams(mSubviewParams);
        }
    }

}
