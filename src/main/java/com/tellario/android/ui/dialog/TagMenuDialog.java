/*
 * Shows a small popup row of one or two white text items, delete and an auto-add toggle whose
 * label comes from the constructor flag, placed beside a touch point. Callers set the one-item
 * flag and the click listener before showing the dialog, because onCreate reads both to build the
 * row. setCoordinate picks one of four screen-width columns from x, places the window above y and
 * chooses a left- or right-pointing background. Each item click first dismisses the dialog and
 * then reaches the caller's listener.
 */
package com.tellario.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellario.android.utils.DensityUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;

public class TagMenuDialog extends Dialog {
    /**
     * Labels by item position: 0 is delete and 1 is the auto-add toggle. onCreate pairs label i
     * with menu id i.
     */
    private final String[] mTips = new String[2];
    private final LinearLayout mLayout;
    private final LinearLayout.LayoutParams mParams;
    private final LinearLayout.LayoutParams mLineParams;
    /**
     * Holds the wrapping listener. It stays null until setOnClickListener is called, and then the
     * items are clickable but do nothing.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * When true, only the delete item is built and the right-column offsets ignore the toggle
     * label.
     */
    private boolean justOneMenu;

    /**
     * Builds only the layout and its params; the item views are created in onCreate. The item
     * params share one vertical margin, and the separator params use a 1 dp width with equal side
     * margins.
     */
    public TagMenuDialog(Context context, boolean isAutoAdd) {
        super(context, R.style.Theme_Dialog_Popup);
        setCanceledOnTouchOutside(true);
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER);
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);
        mParams.bottomMargin = mParams.topMargin;
        mLineParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getResources(), 1),
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLineParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);
        mLineParams.rightMargin = mLineParams.leftMargin;
        mTips[0] = context.getString(R.string.delete);
        // When isAutoAdd is true, the toggle offers to cancel auto-add; otherwise it offers to
        // turn it on.
        mTips[1] = context.getString(isAutoAdd ? R.string.cancel_auto_add : R.string.auto_add);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] menuId;
        if (justOneMenu) {
            menuId = new int[]{R.id.tag_menu_delete};
        } else {
            menuId = new int[]{R.id.tag_menu_delete, R.id.tag_menu_repeat};
        }
        // A separator goes before every item but the first, so two items give item, line, item.
        for (int i = 0; i < menuId.length; i++) {
            TextView view = new TextView(getContext());
            view.setId(menuId[i]);
            view.setText(mTips[i]);
            view.setTextSize(12);
            view.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.color.transparent);
            view.setGravity(Gravity.CENTER);
            view.setClickable(true);
            // The listener is read here, so setOnClickListener must be called before the dialog is
            // first shown.
            view.setOnClickListener(mOnClickListener);
            if (i > 0) {
                View lineView = new View(getContext());
                lineView.setBackgroundResource(R.color.white_trans_50);
                mLayout.addView(lineView, mLineParams);
            }
            mLayout.addView(view, mParams);
        }
        setContentView(mLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Works both before and after the window exists; with no window the params are built fresh and
     * handed to onWindowAttributesChanged. y is raised by 75 dp so the popup sits above the touch
     * point. Returns this for chaining.
     */
    public TagMenuDialog setCoordinate(int x, int y) {
        WindowManager.LayoutParams params;
        if (getWindow() != null) {
            params = getWindow().getAttributes();
        } else {
            params = new WindowManager.LayoutParams();
        }
        params.gravity = Gravity.START | Gravity.TOP;
        params.y = y - DensityUtils.dp2px(getResources(), 75);
        int screenWidth = Apps.INSTANCE.getScreenWidth();
        int padding = DensityUtils.dp2px(getResources(), 5);
        int paddingX2 = padding * 2;
        // avgWidth is a quarter of the screen after seven paddings. If dp2px(5) gives 15 on a 1080
        // px screen, avgWidth = (1080 - 45 - 60) / 4 = 243. So x below 273, 531 or 789 picks
        // columns one to three, and any larger x picks column four.
        int avgWidth = (screenWidth - padding * 3 - padding * 4) / 4;

        // Left columns anchor at the column centre minus two 12 sp widths and use the left
        // background. With sp2px(12) = 36, column one gives 1080 / 8 - 72 = 63.
        if (x < avgWidth + paddingX2) {
            params.x = screenWidth / 8 - DensityUtils.sp2px(getResources(), 12) * 2;
            mLayout.setBackgroundResource(R.mipmap.tag_menu_bg_left);
        } else if (x < avgWidth * 2 + paddingX2 + padding) {
            params.x = screenWidth * 3 / 8 - DensityUtils.sp2px(getResources(), 12) * 2;
            mLayout.setBackgroundResource(R.mipmap.tag_menu_bg_left);
        } else if (x < avgWidth * 3 + paddingX2 + paddingX2) {
            // Right columns shift further left by one 12 sp width per character of the toggle
            // label so the wider row stays near the column, and they use the right background.
            params.x = screenWidth * 5 / 8 - DensityUtils.sp2px(getResources(), 12) *
                    (justOneMenu ? 2 : 2 + mTips[1].length());
            mLayout.setBackgroundResource(R.mipmap.tag_menu_bg_right);
        } else {
            params.x = screenWidth * 7 / 8 - DensityUtils.sp2px(getResources(), 12) *
                    (justOneMenu ? 2 : 2 + mTips[1].length());
            mLayout.setBackgroundResource(R.mipmap.tag_menu_bg_right);
        }
        onWindowAttributesChanged(params);
        return this;
    }

    /**
     * Resources of the dialog's context, used by the dp and sp conversions.
     */
    public Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Wraps the listener so that every item click dismisses the dialog first.
     */
    public TagMenuDialog setOnClickListener(View.OnClickListener l) {
        mOnClickListener = new OnClickLisenerWrapper(l);
        return this;
    }

    public TagMenuDialog setJustOneMenu(boolean justOneMenu) {
        this.justOneMenu = justOneMenu;
        return this;
    }

    /**
     * Dismisses the dialog before forwarding the click. A null listener only dismisses.
     */
    class OnClickLisenerWrapper implements View.OnClickListener {
        private final View.OnClickListener mListener;

        OnClickLisenerWrapper(View.OnClickListener l) {
            this.mListener = l;
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }

}
