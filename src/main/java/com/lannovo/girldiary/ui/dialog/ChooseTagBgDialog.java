/*
 * Dialog that lists four tag backgrounds in a ListView, each as an image and a label; tapping one
 * passes its TagBg to OnChooseBgListener and dismisses. Each instance builds the background table
 * from resources, and TagBgAdapter serves it, drawing the last row's image smaller and lower than
 * the rest. Back and outside touches cancel the dialog.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.DensityUtil;

public class ChooseTagBgDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ListView mBgSelector;
    private TagBgAdapter mAdapter;

    /**
     * Pairs a drawable resource id with a key string equal to that resource's name and a localized
     * label for display.
     */
    public static class TagBg {
        public int mBgResId;
        public String mBgName;
        public String mShowName;
        public TagBg(int id, String name, String showName) {
            mBgResId = id;
            mBgName = name;
            mShowName = showName;
        }
    }

    /**
     * Instance initializers run after Dialog's constructor, so getContext() works here, and before
     * init() in the constructor body, so the adapter sees the full array.
     */
    private TagBg[] mTagBgs = {
            new TagBg(R.mipmap.tag_bg_retro, "tag_bg_retro", getContext().getString(R.string.tag_bg_retro)),
            new TagBg(R.mipmap.tag_bg_gifts, "tag_bg_gifts", getContext().getString(R.string.tag_bg_gifts)),
            new TagBg(R.mipmap.tag_bg_tea, "tag_bg_tea", getContext().getString(R.string.tag_bg_tea)),
            new TagBg(R.mipmap.tag_bg_tip, "tag_bg_tip", getContext().getString(R.string.tag_bg_tip))
    };

    private OnChooseBgListener mListener;

    public ChooseTagBgDialog(Context context) {
        super(context, R.style.PromptDialog);
        init();
    }

    public ChooseTagBgDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public interface OnChooseBgListener {
        void onChooseBg(TagBg tagBg);
    }

    private void init() {
        setContentView(R.layout.dialog_tag_bg_selector);
        mBgSelector = (ListView) findViewById(R.id.tag_list);
        mBgSelector.setOnItemClickListener(this);

        mAdapter = new TagBgAdapter();
        mBgSelector.setAdapter(mAdapter);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public ChooseTagBgDialog setOnChooseBgListener(OnChooseBgListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a tap does nothing and the dialog stays open.
        if (mListener != null) {
            mListener.onChooseBg(mAdapter.getItem(position));
            dismiss();
        }
    }

    class TagBgAdapter extends BaseAdapter {
        Resources mResources = getContext().getResources();
        /**
         * Sizes come from DensityUtil.dip2px of 220, 125 and 60; the top margin is a quarter of
         * the height, so 60 px gives 15.
         */
        int mWidth = DensityUtil.dip2px(getContext(), 220);
        int mWidth2 = DensityUtil.dip2px(getContext(), 125);
        int mHeight = DensityUtil.dip2px(getContext(), 60);
        int mTopMargin = mHeight / 4;

        @Override
        public int getCount() {
            return mTagBgs.length;
        }

        @Override
        public TagBg getItem(int position) {
            return mTagBgs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every layout field below is set on each call to overwrite
            // values left by another position.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.layout_tag_bg_item, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.tag_bg_img);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Fallback params are used only when the inflated image has none; width and height are
            // overwritten just below.
            if (params == null) {
                params = new LinearLayout.LayoutParams(mWidth, mWidth);
            }
            // Every row but the last gets the full 220 by 60 box; the last (position 3 of 4) is
            // 125 wide and half as tall, below a quarter-height margin, so in units of 60 a
            // 30-tall image under a 15 margin fills the middle of the band.
            if (position < (getCount()-1)) {
                params.width = mWidth;
                params.height = mHeight;
                params.topMargin = 0;
            } else {
                params.width = mWidth2;
                params.height = mHeight/2;
                params.topMargin = mTopMargin;
            }
            imageView.setLayoutParams(params);
            imageView.setImageResource(getItem(position).mBgResId);

            TextView textView = (TextView) convertView.findViewById(R.id.tag_bg_name);
            textView.setText(getItem(position).mShowName);
            return convertView;
        }
    }

}
