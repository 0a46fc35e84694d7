/*
 * Shows a list of pictures fetched with the "Tenpic.getListByDate" command, each row with a title,
 * a numbered icon, the image and a share button. A header image is added above the list and shown
 * only after a successful response, then hidden again on either error callback. Rows load their
 * image through a Fresco controller that resizes the view to the image's aspect ratio and
 * auto-plays GIFs. The share button carries its row position as a tag, which onClick uses to build
 * and post a share of that item.
 */
package com.lannovo.girldiary.ui.fragment;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.model.TenFigureModel;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ShareUtils;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EveryDayTenImage extends BaseListFragment<TenFigureModel> {
    private ImageView mIvRemind;
    /**
     * Ten title icons are picked by row position modulo 10, so positions 0 to 9 get icons 1 to 10
     * and position 12 wraps to the third.
     */
    private int[] mTitleImage = new int[]{
            R.mipmap.tenfigure_1, R.mipmap.tenfigure_2, R.mipmap.tenfigure_3, R.mipmap.tenfigure_4, R.mipmap.tenfigure_5
            , R.mipmap.tenfigure_6, R.mipmap.tenfigure_7, R.mipmap.tenfigure_8, R.mipmap.tenfigure_9, R.mipmap.tenfigure_10
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.ten_figure);
        mIvRemind = new ImageView(getContext());
        // Header padding is in raw pixels: 25 px on top.
        mIvRemind.setPadding(0, 25, 0, 0);
        mIvRemind.setImageResource(R.mipmap.tenfigure_top_suc);
        // Starts hidden so it only appears once a response succeeds.
        mIvRemind.setVisibility(View.GONE);
        getListView().addHeaderView(mIvRemind);
    }

    @Override
    public void onResponseSuccess(ApiRequest<ResList<TenFigureModel>> request, ApiResponse<ResList<TenFigureModel>> data) {
        // The base handling runs first, then the header is revealed.
        super.onResponseSuccess(request, data);
        mIvRemind.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponseError(ApiRequest<ResList<TenFigureModel>> request, ApiResponse<ResList<TenFigureModel>> data) {
        super.onResponseError(request, data);
        mIvRemind.setVisibility(View.GONE);
    }

    @Override
    public void onError(ApiRequest<ResList<TenFigureModel>> request, String errMsg) {
        super.onError(request, errMsg);
        mIvRemind.setVisibility(View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, TenFigureModel data) {
        ViewHolder viewHolder = ViewHolder.get(getContext(), convertView, parent, R.layout.every_day_ten_image_item, position);
        final SimpleDraweeView simpleDraweeView = viewHolder.getView(R.id.sd_view);
        TextView tvTitle = viewHolder.getView(R.id.tv_title);
        View view = viewHolder.getView(R.id.bt_share);
        // The view's tag carries the row position so the shared click handler can find which item
        // was tapped.
        view.setTag(position);
        view.setOnClickListener(this);
        tvTitle.setText(data.getTitle());
        Drawable drawable = getContext().getResources().getDrawable(mTitleImage[position % 10]);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        ControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                ImageInfo info = (ImageInfo) imageInfo;
                simpleDraweeView.setAspectRatio((float) info.getWidth() / info.getHeight());
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
            }
        };
        Uri uri = Uri.parse(PosterUtil.genImageUrl(data.getImageSign()));
        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        pipelineDraweeControllerBuilder
                .setControllerListener(listener)
                .setUri(uri);
        // For GIF items the controller also gets an explicit ImageRequest for the same Uri and is
        // told to play the animation automatically once loaded.
        if ("gif".equals(data.getImageType())) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
            pipelineDraweeControllerBuilder.setImageRequest(request);
            pipelineDraweeControllerBuilder.setAutoPlayAnimations(true);
        }
        // A new controller is built on every getView call, so a recycled row drops its previous
        // image request and listener.
        DraweeController controller = pipelineDraweeControllerBuilder.build();
        simpleDraweeView.setController(controller);
        return viewHolder.getConvertView();
    }

    /**
     * Row taps do nothing; only the share button reacts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_share:
                // The tag set in getView is a boxed Integer, so the cast unboxes it back to the
                // row position used to index getDatas().
                int position = (int) v.getTag();
                String imageSign = getDatas().get(position).getImageSign();
                ShareParams shareParams = new ShareParams(getActivity());
                shareParams.mContent = getDatas().get(position).getTitle();
                shareParams.mImageUrl = PosterUtil.genImageUrl(imageSign);
                shareParams.mShareType = ShareParams.TYPE_SHARE_TEN_PIC;
                shareParams.mExtras = new HashMap<>();
                // The raw image sign goes into the extras alongside the full URL, and the click is
                // recorded under the "ten_img_share_click" event.
                shareParams.mExtras.put("imageSign", imageSign);
                ShareUtils.postShare(shareParams);
                StatisticsUtil.onEvent(mActivity, "ten_img_share_click");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_every_ten_image;
    }

    @Override
    public ParamBuild payload() {
        return ParamBuild.create()
                .add("cmd", "Tenpic.getListByDate");
    }

    @Override
    public Type getApiResponseType() {
        return new TypeToken<ApiResponse<ResList<TenFigureModel>>>() {
        }.getType();
    }

    @Override
    public long getCacheTime() {
        return 60 * 1000;
    }
}
