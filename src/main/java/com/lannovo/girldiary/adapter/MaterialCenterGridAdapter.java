/*
 * Lays out material items in a grid four cells across, sizing each cell and its thumbnail from the
 * screen width. It loads each thumbnail through the Fresco pipeline with a decode resize matching
 * the view's size. The sizes are computed once per adapter instance, from
 * Constants.AppParams.mScreenW at construction time.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class MaterialCenterGridAdapter extends QuickAdapter<DiaryMaterial> {
    /**
     * The screen width minus dip2px(50), split four ways with integer division. If the screen is
     * 1080 and dip2px(50) is 150, that gives 930 / 4 = 232.
     */
    private int mViewWidth = (Constants.AppParams.mScreenW -
            DensityUtil.dip2px(AppApplication.getInstance(), 50)) / 4;
    /**
     * Cell height is the width plus dip2px(10). In the example, with dip2px(10) = 30, that is 262.
     */
    private int mViewHeight = mViewWidth + DensityUtil.dip2px(AppApplication.getInstance(), 10);

    public MaterialCenterGridAdapter(Context context, List<DiaryMaterial> data, @LayoutRes int layoutResId, Object... args) {
        super(context, data, layoutResId, args);
    }

    @Override
    public void convert(@NonNull ViewHolder viewHolder, @NonNull DiaryMaterial item, int position) {
        SimpleDraweeView simpleDraweeView = viewHolder.getView(R.id.drawee_view);
        TextView tvName = viewHolder.getView(R.id.tv_name);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(mViewWidth, mViewHeight);
        // Replaced on every bind so recycled cells always get the computed size.
        viewHolder.getConvertView().setLayoutParams(layoutParams);

        ViewGroup.LayoutParams simpleDraweeViewLayoutParams = simpleDraweeView.getLayoutParams();
        simpleDraweeViewLayoutParams.width = mViewWidth;
        // The image is square-ish but dip2px(20) shorter than it is wide, leaving room for the
        // name below. In the example it is 232 - 60 = 172.
        simpleDraweeViewLayoutParams.height = mViewWidth - DensityUtil.dip2px(AppApplication.getInstance(), 20);
        simpleDraweeView.setLayoutParams(simpleDraweeViewLayoutParams);

        // Prefers imageSign2 and falls back to imageSign when it is empty.
        Uri uri = Uri.parse(PosterUtil.genImageUrl(StringUtil.isEmpty(item.imageSign2) ? item.imageSign : item.imageSign2));
        showThumb(uri, simpleDraweeView, simpleDraweeViewLayoutParams.width, simpleDraweeViewLayoutParams.height);

        tvName.setText(item.name);

    }

    /**
     * Static so other callers can load any drawee the same way. w and h are passed as the decode
     * size for the request.
     */
    public static void showThumb(final Uri uri, SimpleDraweeView draweeView, int w, int h) {
        ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(w, h))
                .build();

        // Passing the view's current controller lets Fresco reuse it when a recycled cell is
        // rebound.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(imgRequest).setOldController(draweeView.getController());
        // BaseControllerListener supplies no-op callbacks, so the load has no extra handling.
        DraweeController controller = builder.setControllerListener(new BaseControllerListener<>()).build();

        draweeView.setController(controller);
    }
}
