/*
 * Shows a photo chosen by path next to a set of decorative frames fetched from the server, and
 * returns the framed result to the calling activity. The frame groups arrive from one API request;
 * each group gets a "no frame" placeholder at position 0 and then feeds two views at once: a
 * horizontal thumbnail list and a ViewPager of full previews. Both views share mSelectedIndex, and
 * each view's listener updates it and keeps the other in step. Two tabs swap both adapters between
 * group 0 and group 1. The confirm button draws the current pager page into a bitmap, or uses the
 * untouched photo for the placeholder, writes it to a temp file and returns that path.
 */
package com.lannovo.girldiary.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.helper.ViewHolder;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.ImageFrame;
import com.lannovo.girldiary.net.ApiListener;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.ui.activity.ConductActivity;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.ui.widget.PhotoViewAttacher;
import com.lannovo.girldiary.utils.BitmapUtils;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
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

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import net.evtatec.widget.ratiolayout.RatioDatumMode;
import net.evtatec.widget.ratiolayout.widget.RatioFrameLayout;

public class DiaryImageFrame extends BaseFragment{
    /**
     * Argument key for the path of the photo to frame; onCreate closes the fragment with a toast
     * when it is missing or empty.
     */
    public static final String IMAGE_PATH       = "image_path";
    private HListView mHListView;
    private TextView mTvSimple;
    private TextView mTvPoster;
    private ViewPager mViewPager;
    private String mImagePath;
    /**
     * Frame groups from the server, null until a successful response; index 0 feeds the sample tab
     * and index 1 the poster tab.
     */
    private List<ImageFrame> datas;
    /**
     * Position shared by the thumbnail list and the pager; once data is loaded, 0 is always the
     * placeholder entry, which onClick uses to skip rendering.
     */
    private int mSelectedIndex;
    private QuickAdapter<ImageFrame.Frame> mQuickAdapter;
    private DiaryFrameAdapter mDiaryFrameAdapter;
    /**
     * 0 while the sample tab is active and 1 for the poster tab, so a tap on the tab already shown
     * does nothing.
     */
    private int mCurrentButton;
    /**
     * Decoded once and reused by the placeholder thumbnail, by every pager page as the photo
     * layer, and as the result when no frame is chosen.
     */
    private Bitmap mOperatorBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImagePath = getArguments().getString(IMAGE_PATH);
        }
        // Closes at once when no path was passed, instead of showing an empty editor.
        if (StringUtil.isEmpty(mImagePath)) {
            ToastUtil.shortToast(mActivity, R.string.select_photo_failed);
            finish();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.diary_image_frame, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.select_frame);
        mOperatorBitmap = BitmapFactory.decodeFile(mImagePath);
        mCurrentButton = 0;
        mSelectedIndex = 0;
        mViewPager = (ViewPager)view.findViewById(R.id.view_pager);
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Pager height is the screen height minus 245 dp; on a 1920 px tall screen at density 3
        // that is about 1920 - 735 = 1185 px.
        params.height = DeviceUtil.getScreenHeight(getContext()) - DensityUtil.dip2px(getContext(), 245);
        mHListView = (HListView) view.findViewById(R.id.list_frame);
        mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A thumbnail tap moves the pager and redraws the list so the highlight follows;
                // the pager's own onPageSelected then sets the same index again.
                mSelectedIndex = position;
                mViewPager.setCurrentItem(position);
                QuickAdapter quickAdapter = (QuickAdapter)mHListView.getAdapter();
                quickAdapter.notifyDataSetChanged();
            }
        });
        mTvSimple = (TextView) view.findViewById(R.id.tv_sample);
        mTvPoster = (TextView) view.findViewById(R.id.tv_poster);
        mTvPoster.setOnClickListener(this);
        mTvSimple.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_yes).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the highlight in the thumbnail list the same way.
                mSelectedIndex = position;
                mQuickAdapter.notifyDataSetChanged();
            }
        });
        // Loads the frame groups; the list and pager stay without adapters until the response
        // arrives.
        request(genParam(null));
    }

    private void request(ParamBuild paramBuild) {
        BaseApi.requestApi(paramBuild, new ApiListener<ResList<ImageFrame>>() {
            @Override
            public void onResponseSuccess(ApiRequest<ResList<ImageFrame>> request,
                                          ApiResponse<ResList<ImageFrame>> data) {
                datas = data.getRes().getDatas();
                // Adds a placeholder frame named "no" to every group, so position 0 in both
                // adapters is always the bare photo and real frames start at 1.
                for (int i = 0; datas != null && i < datas.size(); i++) {
                    ImageFrame.Frame frame = new ImageFrame.Frame();
                    frame.name = "no";
                    datas.get(i).items.add(0, frame); //设置为第一个框
                }
                if (datas != null && datas.size() > 0) {
                    // The list starts on group 0, matching mCurrentButton = 0.
                    mQuickAdapter = new QuickAdapter<ImageFrame.Frame>(getContext(), datas.get(0).items, R.layout.diary_image_frame_list_item) {
                        @Override
                        public void convert(@NonNull ViewHolder helper, @NonNull ImageFrame.Frame item,
                                            int position) {
                           SimpleDraweeView simpleDraweeView = (SimpleDraweeView)helper.getView(R.id.iv_frame);
                           View tvName = helper.getView(R.id.tv_no_frame);
                            // The placeholder thumbnail shows the user's own photo with the
                            // no-frame label; real frames load their small thumbnail through
                            // thumbImageSign.
                            if ("no".equals(item.name)) {
                                tvName.setVisibility(View.VISIBLE);
                                simpleDraweeView.setImageBitmap(mOperatorBitmap);
                            } else {
                                tvName.setVisibility(View.GONE);
                                simpleDraweeView.setVisibility(View.VISIBLE);
                               helper.setImageWithSmallCache(R.id.iv_frame, Uri.parse(
                                       PosterUtil.genImageUrl(item.thumbImageSign)));
                            }
                            // Only the selected position gets the highlight background; all others
                            // are reset to transparent because list item views are reused.
                            if (mSelectedIndex == position) {
                                simpleDraweeView.setBackgroundResource(R.drawable.image_frame_bg);
                            } else {
                                simpleDraweeView.setBackgroundColor(ResUtil.getColor(R.color.transparent));
                            }
                        }
                    };
                    mHListView.setAdapter(mQuickAdapter);
                    // The pager gets the same list instance as the thumbnails, so page and
                    // thumbnail positions match one to one.
                    mDiaryFrameAdapter = new DiaryFrameAdapter(datas.get(0).items);
                    mViewPager.setAdapter(mDiaryFrameAdapter);
                    // The beginner prompt appears only while this preference flag is false; the
                    // same key string is handed to DialogUtils.showConductPrompt.
                    if (!Pref.getUser().getBoolean("2.1.0_sp_create_image_frame", false)) {
                        ConductActivity.DisplayParams displayParams =
                                new ConductActivity.DisplayParams(R.mipmap.beginner_image_frame);
                        displayParams.mTouchFinish = true;
                        displayParams.mMaskBackground = false;
                        DialogUtils.showConductPrompt(getContext(), "2.1.0_sp_create_image_frame", displayParams);
                    }
                }
            }

            // Server errors are ignored; datas stays null, so the views stay empty and both tab
            // buttons do nothing.
            @Override
            public void onResponseError(ApiRequest<ResList<ImageFrame>> request,
                                        ApiResponse<ResList<ImageFrame>> data) {

            }

            @Override
            public void onError(ApiRequest<ResList<ImageFrame>> request, String errMsg) {

            }

            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<ImageFrame>>>(){}.getType();
            }
        }, 10000L);
    }

    /**
     * Returns the given builder unchanged, or a new one carrying the frame-list cmd when null is
     * passed.
     */
    private ParamBuild genParam(ParamBuild params) {
        if (params == null) {
            params = ParamBuild.create().add("cmd", "ColorV120.getDiaryFrameTagList");
        }
        return params;
    }

    /**
     * Builds one page per frame: the photo in a zoomable ImageView, with the frame image laid over
     * it inside a ratio-sized container.
     */
    public class DiaryFrameAdapter extends PagerAdapter {
        private List<ImageFrame.Frame> mFrames;
        /**
         * How many upcoming getItemPosition calls still have to report POSITION_NONE after a data
         * change.
         */
        private int mChildCount = 0;
        public DiaryFrameAdapter(List<ImageFrame.Frame> frames) {
            this.mFrames = frames;
        }

        @Override
        public int getCount() {
            return mFrames != null ? mFrames.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = View.inflate(mActivity, R.layout.diary_image_frame_viewpager_layout, null);
            ImageView ivImg = (ImageView)v.findViewById(R.id.iv_img);
            ivImg.setImageBitmap(mOperatorBitmap);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView)v.findViewById(R.id.iv_frame);
            final RatioFrameLayout ratioFrameLayout = (RatioFrameLayout)v.findViewById(R.id.img_container_layout);
            // The position tag lets onClick find this page's container through findViewWithTag
            // when rendering the result.
            ratioFrameLayout.setTag("myView" + position);
            // Lets the photo be pinch-scaled between 0.1x and 5x under the frame.
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(ivImg);
            photoViewAttacher.setMinimumScale(0.1f);
            photoViewAttacher.setMaximumScale(5.0f);
            if ("no".equals(mFrames.get(position).name)) {
                simpleDraweeView.setVisibility(View.GONE);
                // The placeholder page hides the frame layer and gives the container ratio values
                // of zero instead of a frame's size.
                ratioFrameLayout.setRatio(RatioDatumMode.DATUM_HEIGHT, 0.0F, 0.0F);
            } else {
                simpleDraweeView.setVisibility(View.VISIBLE);
                ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>()
                {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable)
                    {
                        if (imageInfo != null) {
                            // Once the frame image is loaded, the container takes the frame's
                            // proportions; a 600 x 900 frame passes 600 and 899.
                            ratioFrameLayout.setRatio(RatioDatumMode.DATUM_HEIGHT, imageInfo.getWidth(), imageInfo.getHeight() - 1);
                        }
                    }
                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }
                };
                Uri uri = Uri.parse(PosterUtil.genImageUrl(mFrames.get(position).imageSign));
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                // Requests the frame through Fresco's small-image cache type.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setImageType(ImageRequest.ImageType.SMALL)
                        .build();
                builder.setControllerListener(controllerListener).setImageRequest(request);
                DraweeController controller = builder.build();
                simpleDraweeView.setController(controller);
            }

            // The page view is both added to the container and returned as the page key, which
            // isViewFromObject checks by identity.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only View keys are removed, which is all instantiateItem ever returns.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        public void setDatas(List<ImageFrame.Frame> frames) {
            this.mFrames = frames;
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            // Records the new page count before the base call so getItemPosition can force that
            // many existing pages to rebuild; with 5 frames, the next 5 calls return
            // POSITION_NONE, and the old group's pages are destroyed and rebuilt from the new
            // list.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if ( mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            // After the counter runs out, the base class default is used.
            return super.getItemPosition(object);
        }
    }

    private void setButtonBgSelected(TextView v) {
        v.setTextColor(this.getResources().getColor(R.color.usergrade_color));
    }
    private void setButtonBgUnSelect(TextView v) {
        v.setTextColor( this.getResources().getColor(R.color.color_777777));
    }

    @Override
    @TargetApi(12)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_yes:
                try {
                    final LoadingDialog loadingDialog = DialogUtils.getLoadingDialog(getContext());
                    loadingDialog.show();

                    Bitmap bitmap = null;
                    // Position 0 is the placeholder, so the decoded photo is returned as is
                    // without drawing any view.
                    if (mSelectedIndex == 0) {
                        bitmap = mOperatorBitmap;
                    } else {
                        // Draws the current page's container at its measured size onto a canvas
                        // first filled with the set_line color, so transparent areas of the frame
                        // come out in that color; the current item equals mSelectedIndex because
                        // the two listeners keep them in step.
                        View myView = mViewPager.findViewWithTag("myView" + mViewPager.getCurrentItem());
                        bitmap = Bitmap.createBitmap(myView.getMeasuredWidth(), myView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(ResUtil.getColor(R.color.set_line));
                        myView.draw(canvas);
                    }

                    // Without a temp file the dialog is closed and the fragment stays open.
                    final File file = FileUtil.getTempImage();
                    if (file != null) {
                        final Bitmap bitmap1 = bitmap;
                        // Compression runs inside the Observable's execute; on success the file
                        // path goes back in the "image" extra with RESULT_OK and the fragment
                        // closes.
                        Observable.create(new OnSubscribeImpl<Object>() {
                            @Override
                            public Object execute() throws Exception {
                                BitmapUtils.compressBmpToFile(bitmap1, file);
                                return null;
                            }
                        }).subscribe(new ResponseHandler<Object>() {
                            @Override
                            public void onSuccess(Object response) throws Exception {
                                Intent intent = new Intent();
                                intent.putExtra("image", file.getAbsolutePath());
                                getActivity().setResult(Activity.RESULT_OK,intent);
                                loadingDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                loadingDialog.dismiss();
                            }
                        });
                    } else {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_sample:
                // Switching tabs resets the selection to the placeholder, recolors both tab
                // labels, plays the list bounce and loads the other group into both adapters.
                if (mCurrentButton != 0) {
                    if (datas != null && datas.size() > 0) {
                        mCurrentButton = 0;
                        mSelectedIndex = 0;
                        mViewPager.setCurrentItem(0);
                        setButtonBgSelected(mTvSimple);
                        setButtonBgUnSelect(mTvPoster);
                        hideListAnim();
                        mQuickAdapter.setData(datas.get(0).items);
                        mDiaryFrameAdapter.setDatas(datas.get(0).items);
                    }
                }
                break;
            case R.id.tv_poster:
                if (mCurrentButton != 1) {
                    // The poster tab needs at least two groups; with only one, the tap is ignored.
                    if (datas != null && datas.size() > 1) {
                        mCurrentButton = 1;
                        mSelectedIndex = 0;
                        mViewPager.setCurrentItem(0);
                        setButtonBgSelected(mTvPoster);
                        setButtonBgUnSelect(mTvSimple);
                        hideListAnim();
                        mQuickAdapter.setData(datas.get(1).items);
                        mDiaryFrameAdapter.setDatas(datas.get(1).items);
                    }
                }
                break;
        }
    }

    /**
     * Slides the list down 100 dp over 300 ms, then showListAnim slides it back up over another
     * 300 ms; fillAfter holds the lowered position between the two halves.
     */
    private void hideListAnim() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
                DensityUtil.dip2px(getContext(), 100));
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showListAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHListView.startAnimation(translateAnimation);
    }

    private void showListAnim() {
        // Starts 100 dp below and ends at the list's normal position, undoing the offset that
        // hideListAnim held.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DensityUtil.dip2px(getContext(), 100), 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        mHListView.startAnimation(translateAnimation);
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }
}
