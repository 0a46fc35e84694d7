/*
 * Builds a popup with a horizontal row of white text items: delete, and optionally a second item
 * that toggles auto-add. Thin dividers separate the items, and the popup is placed near a touch
 * point. onCreate builds the items only when the dialog is first shown, reading justOneMenu and
 * mOnClickListener at that moment, so setJustOneMenu and setOnClickListener must be called before
 * show. setCoordinate picks one of four horizontal screen columns from touchX. It moves the window
 * there and swaps in a left- or right-pointing background. Each item click dismisses the dialog
 * first, then hands the clicked view, whose id names the action, to the caller's listener.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.DensityUtil;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 标签操作弹出菜单
 */
public class TagMenuDialog extends Dialog {

    /**
     * Labels in the same order as the ids built in onCreate: index 0 is delete, index 1 is the
     * auto-add label.
     */
    private String[] mTips = new String[2];

    private LinearLayout.LayoutParams mParams;
    private LinearLayout.LayoutParams mLineParams;
    private View.OnClickListener mOnClickListener;
    private LinearLayout mLayout;
    private boolean justOneMenu;//是否只有一个菜单

    /**
     * isCancel picks whether the second label offers to cancel auto-add or to turn it on.
     */
    public TagMenuDialog(Context context, boolean isCancel) {
        super(context, R.style.Theme_Dialog_Popup);

        setCanceledOnTouchOutside(true);

        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER);
        // One params object is shared by every item; its top and bottom margins both equal
        // padding_medium.
        mParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        mParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);
        mParams.bottomMargin = mParams.topMargin;

        // Divider layout: 1dp wide, full row height, padding_medium margin on each side.
        mLineParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 1), MATCH_PARENT);
        mLineParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);
        mLineParams.rightMargin = mLineParams.leftMargin;

        //hard code
        mTips[0] = context.getString(R.string.delete);
        mTips[1] = context.getString(isCancel ? R.string.cancel_auto_add : R.string.auto_add);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id array decides how many items are built; with justOneMenu only delete is created
        // and mTips[1] is never shown.
        final int[] ids;
        if (!justOneMenu) {
            ids = new int[]{R.id.tag_menu_delete, R.id.tag_menu_repeat};
        } else {
            ids = new int[]{R.id.tag_menu_delete};
        }

        for (int i = 0; i < ids.length; i++) {
            TextView item = new TextView(getContext());
            item.setId(ids[i]);
            item.setText(mTips[i]);
            item.setTextSize(16);
            item.setTextColor(Color.WHITE);
            item.setBackgroundResource(R.color.transparent);
            item.setGravity(Gravity.CENTER);
            item.setClickable(true);
            // Items get no listener if setOnClickListener has not been called before the dialog is
            // first shown.
            item.setOnClickListener(mOnClickListener);
            // A divider goes before every item except the first, so dividers only appear between
            // items.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundResource(R.color.white_trans_50);
                mLayout.addView(line, mLineParams);
            }
            mLayout.addView(item, mParams);
        }

        setContentView(mLayout, new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

    }


    public TagMenuDialog setCoordinate(int touchX, int touchY) {
        int sw = Constants.AppParams.mScreenW;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The popup's top edge sits 75dp above the touch point.
        params.y = touchY - DensityUtil.dip2px(getContext(), 75);
        int offsetX = DensityUtil.dip2px(getContext(), 5);
        int padding = offsetX * 2;
        // Splits the screen into four columns. Example: sw 1080 and 5dp at 15px gives padding 30
        // and menuWidth (1080-45-60)/4 = 243. The boundaries are then 273, 531 and 789, so touchX
        // 600 falls in the third column.
        int menuWidth = (sw - offsetX * 3 - padding * 2) / 4;
        if (touchX < menuWidth + padding) {
            // Left columns put x at the column centre (sw/8 or 3sw/8) minus two 16sp widths and
            // use the left-pointing background.
            params.x = sw / 8 - DensityUtil.sp2px(getContext(), 16) * 2;
            mLayout.setBackgroundResource(R.mipmap.tag_menu_bg_left);
        } else if (touchX < menuWidth * 2 + padding + offsetX) {
            params.x = sw * 3 / 8 - DensityUtil.sp2px(getContext(), 16) * 2;
            mLayout.setBackgroundResource(R.mipmap.tag_menu_bg_left);
        } else if (touchX < menuWidth * 3 + padding + offsetX * 2) {
            // Right columns also shift left by the second label's length in 16sp widths, so a
            // longer label moves the menu further left; single-item menus shift by two widths
            // only.
            params.x = sw * 5 / 8 - DensityUtil.sp2px(getContext(), 16) * (justOneMenu ? 2 : mTips[1].length() + 2);
            mLayout.setBackgroundResource(R.mipmap.tag_menu_bg_right);
        } else {
            params.x = sw * 7 / 8 - DensityUtil.sp2px(getContext(), 16) * (justOneMenu ? 2 : mTips[1].length() + 2);
            mLayout.setBackgroundResource(R.mipmap.tag_menu_bg_right);
        }
        // Pushes the edited attributes to the window so the new position takes effect.
        onWindowAttributesChanged(params);
        return this;
    }

    public TagMenuDialog setOnClickListener(View.OnClickListener onClickListener) {
        // Wrapping guarantees every item click dismisses the dialog before the caller's listener
        // runs.
        this.mOnClickListener = new OnClickLisenerWrapper(onClickListener);
        return this;
    }

    public TagMenuDialog setJustOneMenu(boolean justOneMenu) {
        this.justOneMenu = justOneMenu;
        return this;
    }

    class OnClickLisenerWrapper implements View.OnClickListener {

        private View.OnClickListener mListener;

        OnClickLisenerWrapper(View.OnClickListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onClick(View v) {
            // Dismiss runs first, and the wrapped listener is skipped when it is null.
            dismiss();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
