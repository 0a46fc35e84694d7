/*
 * Shows a location tag element: one centered, white TextView over a tag background image, which
 * the parent DiaryItemView can scale and rotate. Text from the model arrives through setDiaryItem
 * or initStates and goes through setText, which writes it back to mDiaryItem.text and resets the
 * width to wrap content so the tag fits the new text. The background can be swapped by resource id
 * or bitmap.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;

/**
 * "地址标签"元素控件
 */
public class DiaryItemLocationTag extends DiaryItemView {
    private TextView mTextView;

    public DiaryItemLocationTag(Context context, boolean editalbe) {
        super(context, editalbe);
    }

    public DiaryItemLocationTag(Context context, boolean editable, boolean doubleClickable) {
        super(context, editable, doubleClickable);
    }

    public DiaryItemLocationTag(Context context, boolean editable, int sw) {
        super(context, editable, sw);
    }

    @Override
    protected void initSubView() {
        setScalable(true);
        setRotatable(true);
        // Wrap content in both directions lets the tag size follow its text and background.
        mSubviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setFocusable(false);
        mTextView.setFocusableInTouchMode(false);
        mTextView.setClickable(false);
        // Text size in pixels is one eighteenth of the screen width; 1080 px gives 60 px.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenWidth / 18);
        mTextView.setTextColor(0xffffffff);
        mTextView.setLayoutParams(mSubviewParams);
        addSubView(mTextView);
        // Marks the model with the type string for a location tag.
        mDiaryItem.type = "tag_location";
        mTextView.setBackgroundResource(R.mipmap.tag_bg_tip);
    }

    /**
     * 设置日志元素
     *
     * @param diaryItem 元素数据模型
     */
    @Override
    public void setDiaryItem(DiaryItem diaryItem) {
        super.setDiaryItem(diaryItem);
        setText(diaryItem.text);
    }

    /**
     * 初始化状态
     *
     * @param item 元素数据模型
     */
    @Override
    public void initStates(DiaryItem item) {
        // The parent restores shared state first, then the text is applied from the same item.
        super.initStates(item);
        setText(item.text);
    }

    /**
     * 设置显示字符串
     *
     * @param txt 要显示的文本
     */
    public void setText(CharSequence txt) {
        if (null != mTextView) {
            // A null text is stored as an empty string, so the model's text is never null after
            // this call.
            mDiaryItem.text = null != txt ? txt.toString() : "";
            mTextView.setText(txt);
            // Width goes back to wrap content in case a fixed width was set earlier, letting the
            // tag shrink or grow with the text.
            mSubviewParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mTextView.setLayoutParams(mSubviewParams);
        }
    }

    /**
     * 设置背景图
     *
     * @param resId 背景图资源Id
     */
    public void setTagBackground(int resId) {
        if (null != mTextView) {
            mTextView.setBackgroundResource(resId);
        }
    }

    /**
     * 设置背景图
     *
     * @param bitmap 位图
     */
    public void setTagBackground(Bitmap bitmap) {
        if (null != mTextView) {
            // The bitmap is wrapped with this view's resources so it is scaled for the screen
            // density.
            mTextView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }
}
