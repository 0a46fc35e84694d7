/*
 * Wraps a DiaryDateView as a scalable, rotatable diary item that displays a date. The item is
 * forced to type tag_date when the view is built. The displayed date follows setDiaryMillisTime,
 * which forwards to setTime; setTime also accepts a string parsed by DateUtil.parserShowDate.
 * getDiaryItem fills in a fixed imageSign when none is set, so any non-null item it returns has a
 * non-empty sign.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.diarywidget.DiaryDateView;
import com.lannovo.girldiary.utils.DateUtil;

public class DiaryItemDateTag extends DiaryItemView {

    private static final String LOG_TAG = "DiaryItemDateTag:";
    private static final boolean DEBUG = true;

    private DiaryDateView mDiaryDateView;

    public DiaryItemDateTag(Context context) {
        super(context);
    }

    public DiaryItemDateTag(Context context, int screenWidth) {
        super(context, screenWidth);
    }

    public DiaryItemDateTag(Context context, boolean editable) {
        super(context, editable);
    }

    public DiaryItemDateTag(Context context, boolean editable, int screenWidth) {
        super(context, editable, screenWidth);
    }

    public DiaryItemDateTag(Context context, boolean editable,
            boolean showAddAlarmTip, int screenWidth) {
        super(context, editable, showAddAlarmTip, screenWidth);
    }

    public DiaryItemDateTag(Context context, boolean editable,
            boolean showAddAlarmTip) {
        super(context, editable, showAddAlarmTip);
    }

    public DiaryItemDateTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiaryItemDateTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initSubView() {
        setScalable(true);
        setRotatable(true);
        // Wrap-content params let the date view size itself; the view is built with mScreenWidth
        // passed in.
        mSubviewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDiaryDateView = new DiaryDateView(getContext(), mScreenWidth);
        addSubView(mDiaryDateView, mSubviewParams);
        // 强制类型为日期标记
        mDiaryItem.type = "tag_date";
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // Set after super.initExtras, so this tip value takes precedence over any set there.
        setDoubleClickTip("");
    }

    @Override
    public void setDiaryItem(DiaryItem diaryItem) {
        super.setDiaryItem(diaryItem);
    }

    @Override
    public void initStates(DiaryItem diaryItem) {
        super.initStates(diaryItem);
    }

    public void setTime(long time) {
        // Calls made before initSubView has built the date view are dropped rather than stored.
        if (mDiaryDateView != null) {
            mDiaryDateView.setTime(time);
        }
    }

    public void setTime(String time) {
        if (mDiaryDateView != null) {
            // The string goes through DateUtil.parserShowDate and then to the view's setTime.
            mDiaryDateView.setTime(DateUtil.parserShowDate(time));
        }
    }

    @Override
    public DiaryItem getDiaryItem() {
        // The local name shadows the field. It holds whatever super.getDiaryItem returns, and the
        // default sign is written into that object.
        DiaryItem mDiaryItem = super.getDiaryItem();
        if (mDiaryItem != null) {
            // 未指定ImageSign时使用默认值
            if (TextUtils.isEmpty(mDiaryItem.imageSign)) {
                mDiaryItem.imageSign = "173c30f4bbf8bd1919d969773ae1dc1c";
            }
        }
        return mDiaryItem;
    }

    @Override
    public void setDiaryMillisTime(long diaryMillisTime) {
        super.setDiaryMillisTime(diaryMillisTime);
        // Keeps the displayed date in step with the diary time after the superclass records it.
        setTime(diaryMillisTime);
    }
}
