/*
 * A colour palette dialog built on Dialog directly rather than BaseDialog. A grid shows one swatch
 * per hex string, sized from the screen width. A tap parses that string to an int, passes it to
 * the listener and closes. The swatch equal to the colour passed in at construction shows a tick.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.DeviceUtil;

public class ChooseColorDialog extends Dialog implements AdapterView.OnItemClickListener {

    private GridView mColorSelector;
    private ColorAdapter mAdapter;

    /**
     * Grid position indexes this array directly. "#00ccbb" appears twice, so both of its cells
     * tick when it is the selected colour.
     */
    private String[] mColors = {
            "#000000",
            "#d9bea3", "#f8f6e8", "#ffffff",
            "#d93448", "#ff7373", "#ff96aa",
            "#ff7200", "#ffaa00", "#fee543",
            "#f55066", "#1ebacc", "#00ccbb",
            "#9cd20a", "#86c166", "#15ae67",
            "#f7b3ff", "#d9b3ff", "#c285ff",
            "#85237d", "#6d2385",
            "#8cf8ff", "#afdde0", "#779eed",
            "#59c2e1", "#1e99cc", "#00ccbb",
            "#00bb96", "#c4f53e", "#a2e78a",
            "#2a7510",
            "#817076", "#434343", "#30393e",
            "#777777"};

    private OnChooseColorListener mListener;
    /**
     * Compared against Color.parseColor results, which carry full alpha; for example, "#ff7373"
     * gives 0xFFFF7373. A selectedColor without full alpha never ticks anything.
     */
    private int mSelectedColor;

    public ChooseColorDialog(Context context, int selectedColor) {
        super(context, R.style.PromptDialog);
        this.mSelectedColor = selectedColor;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_diary_color_selector);
        ((TextView) findViewById(R.id.diary_title_text)).setText(R.string.color_selector);
        LinearLayout linDialog = (LinearLayout) findViewById(R.id.lin_dialog);
        // The dialog box is the screen size minus fixed margins, 108 off the width and 300 off the
        // height.
        linDialog.getLayoutParams().width = DeviceUtil.getScreenWidth(AppApplication.getInstance()) - 108;
        linDialog.getLayoutParams().height = DeviceUtil.getScreenHeight(AppApplication.getInstance()) - 300;
        linDialog.requestLayout();

        mColorSelector = (GridView) findViewById(R.id.color_selector);
        mColorSelector.setOnItemClickListener(this);

        mAdapter = new ColorAdapter();

        mColorSelector.setAdapter(mAdapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public ChooseColorDialog setOnChooseColorListener(OnChooseColorListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a tap is ignored and the dialog stays open.
        if (mListener != null) {
            mListener.onChooseColor(Color.parseColor(mColors[position]));
            dismiss();
        }
    }

    public interface OnChooseColorListener {
        public void onChooseColor(int color);
    }

    class ColorAdapter extends BaseAdapter {
        Resources mResources = getContext().getResources();
        /**
         * Seven swatches per screen width; for example, 1080 / 7 = 154, using integer division.
         */
        int mViewSize = DeviceUtil.getScreenWidth(AppApplication.getInstance()) / 7;

        public ColorAdapter() {
        }

        @Override
        public int getCount() {
            return mColors.length;
        }

        @Override
        public Integer getItem(int position) {
            return Color.parseColor(mColors[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so size, colour and tick are reset on every call; only inflation
            // is skipped.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.layout_text_color_item, null);
            }

            final View viewColor = convertView.findViewById(R.id.view_color);
            viewColor.getLayoutParams().width = mViewSize;
            viewColor.getLayoutParams().height = mViewSize;
            viewColor.requestLayout();

            int color = getItem(position);
            viewColor.setBackgroundColor(color);

            View ivTick = convertView.findViewById(R.id.iv_tick);
            // The tick is set both ways so a recycled cell does not keep a stale tick.
            if (color == mSelectedColor) {
                ivTick.setVisibility(View.VISIBLE);
            } else {
                ivTick.setVisibility(View.GONE);
            }


            return convertView;
        }

    }

}
