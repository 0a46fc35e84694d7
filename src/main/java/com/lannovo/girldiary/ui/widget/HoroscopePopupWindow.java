/*
 * Shows a screen-wide popup holding a twelve-cell grid, where each cell is an icon and a label
 * taken by position from two parallel arrays. Cell clicks go straight to the caller's listener,
 * which can read the cell position from the tag stored under R.id.iv_ext. The cell whose position
 * equals mCurrentIndex shows the iv_pick mark. Because the mark is set while binding,
 * setCurrentIndex takes effect when cells are next bound.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.ViewHolder;

public class HoroscopePopupWindow extends PopupWindow {
    private GridView gridView;

    /**
     * Both arrays are read by the same position, so they must keep the same order and the twelve
     * entries that getCount reports.
     */
    private int[] mImgRes = new int[]{R.mipmap.horsocope_aries, R.mipmap.horsocope_taurus, R.mipmap.horsocope_gemini, R.mipmap.horsocope_cancer,
            R.mipmap.horsocope_lion, R.mipmap.horsocope_virgin, R.mipmap.horsocope_scales, R.mipmap.horsocope_scorpio, R.mipmap.horsocope_shooter,
            R.mipmap.horsocope_capricorn, R.mipmap.horsocope_aquarius, R.mipmap.horsocope_pisces};
    private int[] mTextRes = new int[]{R.string.horoscope_aries, R.string.horoscope_taurus, R.string.horoscope_gemini, R.string.horoscope_cancer,
            R.string.horoscope_lion, R.string.horoscope_virgin, R.string.horoscope_scales, R.string.horoscope_scorpio, R.string.horoscope_shooter,
            R.string.horoscope_capricorn, R.string.horoscope_aquarius, R.string.horoscope_pisces};
    private int mCurrentIndex = 0;

    public HoroscopePopupWindow(final Context context, final View.OnClickListener onItemClickListener) {
        super(context);

        View view = View.inflate(context, R.layout.horoscope_pop_layout, null);
        setContentView(view);
        setWidth(Constants.AppParams.mScreenW);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable());

        gridView = (GridView) view.findViewById(R.id.gridview);

        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return 12;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.horoscope_pop_layout_item, position);

                ImageView ivImg = (ImageView) viewHolder.getView(R.id.iv_img);
                ivImg.setImageResource(mImgRes[position]);
                TextView tvText = (TextView) viewHolder.getView(R.id.tv_text);
                tvText.setText(mTextRes[position]);
                // Tagging each cell with its position lets one shared listener tell the cells
                // apart.
                viewHolder.getConvertView().setTag(R.id.iv_ext, position);
                viewHolder.getConvertView().setOnClickListener(onItemClickListener);
                // Both branches are needed, because a reused cell would otherwise keep the mark of
                // the position it showed before.
                if (mCurrentIndex == position) {
                    viewHolder.getView(R.id.iv_pick).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.iv_pick).setVisibility(View.GONE);
                }
                return viewHolder.getConvertView();
            }
        };
        gridView.setAdapter(baseAdapter);
    }

    /**
     * An index from 0 to 11 marks that cell; any other value marks none.
     */
    public void setCurrentIndex(int index) {
        this.mCurrentIndex = index;
    }
}
