/*
 * Text sticker built on a single CustomTextView. Each setter writes the shown text, color or font
 * back into mDiaryItem, so the item holds what the view displays. setDiaryItem and initStates
 * apply the item's text, color and font and set the double-tap-to-edit tip. getParamsHeight
 * reserves room for three lines once the view has text.
 */
package com.lannovo.girldiary.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.utils.StringUtil;

import java.io.File;

/**
 *自定义的文字显示控件。
 */
public class DiaryItemText extends DiaryItemView {
    private CustomTextView mTextView;

    public DiaryItemText(Context context, boolean doubleClickable) {
        super(context, doubleClickable);
    }

    public DiaryItemText(Context context, boolean doubleClickable, boolean showAddAlarmTip) {
        super(context, doubleClickable, showAddAlarmTip);
    }

    public DiaryItemText(Context context, boolean doubleClickable, boolean showAddAlarmTip, int sw) {
        super(context, doubleClickable, showAddAlarmTip, sw);
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemView#initSubView()
     */
    @SuppressLint("RtlHardcoded")
    @Override
    protected void initSubView() {
        setRotatable(true);
        setScalable(true);

        mTextView = new CustomTextView(getContext());
        mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextView.setFocusable(false);
        mTextView.setFocusableInTouchMode(false);
        mTextView.setClickable(false);
        // Size is in pixels, one eighteenth of the screen width: 1080 px gives 60 px text.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScreenWidth / 18);
        addSubView(mTextView);
        // Requires mDiaryItem to exist during initialization, because the type is written here.
        mDiaryItem.type = "text";
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemView#setDiaryItem(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void setDiaryItem(DiaryItem diaryItem) {
       super.setDiaryItem(diaryItem);

        setText(diaryItem.text);
        // The item's color is a string, so this call goes to the String overload of setTextColor.
        setTextColor(diaryItem.color);
        setFontName(diaryItem.fontType);
        setDoubleClickTip(getContext().getString(R.string.double_tap_edit));
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemView#initStates(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void initStates(DiaryItem item) {
        super.initStates(item);

        setText(item.text);
        setTextColor(item.color);
        setFontName(item.fontType);
        setDoubleClickTip(getContext().getString(R.string.double_tap_edit));
    }

    @Override
    public int getParamsHeight() {
        // With 60 px text and no padding, the height is 180 px plus margin and padding; empty text
        // falls back to the base height.
        if (!TextUtils.isEmpty(mTextView.getText())) {
           return (int)(3 * mTextView.getTextSize() + mTextView.getPaddingBottom() +
                    mTextView.getPaddingTop() + getMargin() + getPadding());
        } else {
            return super.getParamsHeight();
        }
    }

    /**
     * 文字内容。
     * @param txt 文字
     */
    public void setText(CharSequence txt) {
        if (mTextView != null) {
                // Null text is stored in the item as an empty string, while the view itself is
                // given the null.
                mDiaryItem.text = txt != null ? txt.toString() : "";
                mTextView.setText(txt);
        }
    }

    /**
     * 文字字体名称。
     * @param fontName 文字字体名称
     */
    public void setFontName(String fontName) {
        // An empty name or the default font name resets to the default typeface and stores
        // "default". Otherwise the font is loaded from DOWNLOAD_FONT/<name>.ttf; a missing or
        // empty file or a load error leaves both the typeface and the stored fontType unchanged.
        if (!TextUtils.isEmpty(fontName) && !DiaryFontLayout.FONT_DEFAULT.equals(fontName)) {
            File file = new File(Constants.Path.DOWNLOAD_FONT + "/" + fontName + ".ttf");
            if (file.exists() && file.isFile() && file.length() > 0) {
                try {
                    Typeface face = Typeface.createFromFile(file);
                    if (face != null) {
                        mDiaryItem.fontType = fontName;
                        mTextView.setTypeface(face);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            mDiaryItem.fontType = "default";
            mTextView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * 设置文字字体颜色。
     * @param color 文字字体颜色
     */
    public void setTextColor(@ColorInt int color) {
        // Stores the color in the item in string form, the same form the String overload accepts.
        mTextView.setTextColor(color);
        mDiaryItem.color = StringUtil.parseColor2String(color);
    }

    public void setTextColor(String color) {
        // An empty string is ignored, and a string Color.parseColor cannot parse throws, which is
        // caught, leaving both the view and the item unchanged.
        if (!TextUtils.isEmpty(color)) {
            try {
                mTextView.setTextColor(Color.parseColor(color));
                mDiaryItem.color = color;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
