/*
 * Binds one diary to a list row: text or a placeholder, up to two photos, a time label, a strip of
 * tag images, and a tap handler that opens the diary pager. The isOffLine flag picks the source
 * for both photos and time. Offline rows read local file paths and a stored seconds timestamp.
 * Online rows read generated image URLs and a preformatted time string. Every row field is set on
 * each bind, so recycled rows never keep an earlier diary's state.
 */
package com.lannovo.girldiary.adapter.item;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.ListUseSimpleDiary;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.ui.widget.CustomCropDraweeView;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.tellario.android.ui.widget.abslist.FlexibleGridLayout;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 日记列表的内容Adapter
 * <p/>
 */

public class DiaryListContentAdapter extends QuickAdapter<ListUseSimpleDiary> {
    /**
     * 如果离线就是true
     */
    private boolean isOffLine;

    /**
     * The trailing args are passed unchanged to QuickAdapter; isOffLine is fixed for this
     * adapter's lifetime.
     */
    public DiaryListContentAdapter(Context context, List<ListUseSimpleDiary> data, @LayoutRes int layoutResId, boolean isOffLine,
                                   Object... args) {
        super(context, data, layoutResId, args);
        this.isOffLine = isOffLine;
    }

    @Override
    public void convert(@NonNull final ViewHolder helper, @NonNull final ListUseSimpleDiary item, int position) {
        TextView tvDiaryContent = helper.getView(R.id.diary_text);
        View imageLayout = helper.getView(R.id.diary_image_layout);
        CustomCropDraweeView backImage = helper.getView(R.id.diary_img1);
        CustomCropDraweeView frontImage = helper.getView(R.id.diary_img2);
        TextView tvTime = helper.getView(R.id.tv_time);
        FlexibleGridLayout flexibleGridLayout = helper.getView(R.id.diary_tag_layout);

        // The divider is shown unless this is the last row; with 5 diaries, position 4 gives 5 - 1
        // == 4, so its line is hidden.
        helper.showOrHideView(R.id.view_line, getData().size() - 1 != position); //最后一项不显示分割线


        // Each branch sets colour, text and gravity, so a recycled row never keeps the previous
        // diary's styling.
        if (item.hasContent == true) {

            tvDiaryContent.setTextColor(ResUtil.getColor(R.color.color_777777));

            tvDiaryContent.setText(item.contentText);
            tvDiaryContent.setGravity(Gravity.LEFT);
        } else {
            tvDiaryContent.setText(R.string.no_content);
            tvDiaryContent.setGravity(Gravity.CENTER);
            tvDiaryContent.setTextColor(ResUtil.getColor(R.color.diary_content_color));
        }

        // Assumes images holds a non-null first entry whenever hasImage is true, because images[0]
        // is read without a check.
        if (item.hasImage) {
            imageLayout.setVisibility(View.VISIBLE);
            if (isOffLine) {
                frontImage.setImageURI(Uri.parse("file://" + item.images[0].sign));
            } else {
                frontImage.setImageURI(Uri.parse(PosterUtil.genImageUrl(item.images[0].sign)));
            }
            // The back photo appears only when a second entry exists and has a non-empty sign.
            if (item.images.length > 1 && item.images[1] != null && !TextUtils.isEmpty(item.images[1].sign)) {
                backImage.setVisibility(View.VISIBLE);
                if (isOffLine) {
                    backImage.setImageURI(Uri.parse("file://" + item.images[1].sign));
                } else {
                    backImage.setImageURI(Uri.parse(PosterUtil.genImageUrl(item.images[1].sign)));
                }
                //倾斜7度角
                backImage.setRotationBySelf(7);
            } else {
                // INVISIBLE keeps the front photo in the same spot whether or not there is a back
                // photo.
                backImage.setVisibility(View.INVISIBLE);  //不显示时仍然占位
            }
        } else {
            imageLayout.setVisibility(View.INVISIBLE);
        }

        if (isOffLine) {
            // mCreateTime is in seconds; multiplying by 1000L does the math in long, since
            // 1500000000 * 1000 would overflow an int.
            tvTime.setText(DateUtil.format(new Date(item.mCreateTime * 1000L), "HH:mm"));
        } else {
            tvTime.setText(item.mShowTime);
        }

        // 始终清除
        flexibleGridLayout.removeAllViews();
        if(item.listTag != null && item.listTag.length > 0){
            flexibleGridLayout.setVisibility(View.VISIBLE);
            for (DiaryItem diaryItem : item.listTag) {
                // Tags without an image sign are skipped, so the layout can be visible yet empty
                // when no tag has an image.
                if (StringUtil.isEmpty(diaryItem.imageSign))
                    continue;

                CustomDraweeView view = new CustomDraweeView(getContext());
                view.setImageURI(Uri.parse(PosterUtil.genImageUrl(diaryItem.imageSign)));
                flexibleGridLayout.addView(view, diaryItem);
            }
        } else {
            flexibleGridLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so it captures this row's item, not a stale one
        // from a reused view.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    DiaryPagerActivity.launch(getContext(), item, false, isOffLine);
                }
            }
        });
    }

}
