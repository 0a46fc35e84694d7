/*
 * Lets the user pick a diary template from a pager of large previews with a matching horizontal
 * thumbnail strip, then posts the chosen template on the EventBus and closes. Templates are loaded
 * by merging those stored in the material database with a cached default JSON list, and they are
 * reloaded whenever a template material change event arrives. Choosing a template first downloads
 * any fonts it needs that are not installed yet, one after another through the shared mFonts
 * queue, and a share can be required before the download starts. mTemplates backs both adapters,
 * and mCurrSelectedItem keeps the strip's highlight in step with the pager.
 */
package com.lannovo.girldiary.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.DiaryTemplateEvent;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.DiaryTemplate;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.download.Downloader;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.SimpleRequestCallback;
import com.lannovo.girldiary.ui.widget.BaseShareBoardView;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.lannovo.girldiary.ui.widget.DiaryFontLayout;
import com.lannovo.girldiary.ui.widget.HorizontalListView;
import com.lannovo.girldiary.ui.widget.OnPageChangeAdapter;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.ShareUtils;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 写日记选择模版
 */
public class DiaryTemplateFragment extends BaseFragment {
    /**
     * Name of the default-template JSON file that getTemplates reads from the download JSON
     * directory.
     */
    public static final String DEFAULT_TEMPLATE_CACHE_NAME = "default_template.json";
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long DEFAULT_TEMPLATE_CACHE_TIMEOUT = 24 * 60 * 60 * 1000;
    private ViewPager mTemplatePager;
    /**
     * Shared by TemplateAdapter and ThumbnailAdapter. onSuccess replaces it with a new list
     * instead of changing it in place.
     */
    private List<DiaryTemplate> mTemplates;
    private HorizontalListView mThumbList;
    private SimpleDiary mSimpleDiary;
    private int mScreenWidth;
    /**
     * Index of the highlighted thumbnail. Page changes and thumbnail clicks set it, and
     * ThumbnailAdapter.getView reads it.
     */
    private int mCurrSelectedItem;
    private ThumbnailAdapter mThumbnailAdapter;
    private TemplateAdapter mTemplateAdapter;
    private View mLoadingView;
    private TextView mProgress;
    private String mProgressFormat;
    private DiaryTemplate mCurrTemplate;
    /**
     * Number of fonts queued when a template is chosen. onLoading uses it as the divisor for
     * overall progress.
     */
    private int mFontCount;
    /**
     * Queue of fonts still to fetch. downloadFonts takes from the head until it is empty.
     */
    private List<Font> mFonts;
    /**
     * Font currently downloading. The callback reads it to build the name of the target .ttf file.
     */
    private Font mCurrDownloadFont;
    private View mTitleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so MaterialChangedEvent reaches this
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
        mTemplates = new ArrayList<DiaryTemplate>();
        // Its time, show date and title are later copied onto the chosen template. Without a show
        // date the screen closes.
        mSimpleDiary = (SimpleDiary) getArguments().getSerializable("extra_data");
        if (mSimpleDiary == null || TextUtils.isEmpty(mSimpleDiary.showDate)) {
            finish();
        }
        mProgressFormat = getString(R.string.init_templates);
        // Screen width, used by the page listener to work out how many thumbnails fit on screen.
        mScreenWidth = Constants.AppParams.mScreenW;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diary_template, null);
        mTitleLayout = root.findViewById(R.id.rl_title);
        mTemplatePager = (ViewPager) root.findViewById(R.id.template_pager);
        mTemplateAdapter = new TemplateAdapter();
        // Attached before any templates are loaded. getCount returns 0 while mTemplates is empty.
        mTemplatePager.setAdapter(mTemplateAdapter);
        mTemplatePager.setOnPageChangeListener(new OnPageChangeAdapter() {
            // Width of one thumbnail slot in pixels, used to turn item positions into scroll
            // offsets.
            private int mThumbItemWidth = DensityUtil.dip2px(mActivity, 75);

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected page's thumbnail in view. Example: a 1080px screen with 225px
                // slots gives count = 4 + 1 = 5. If last = 4 and page 6 is selected, selection = 6
                // - 5 + 1 = 2, which becomes 3 when 3 < getCount(), so the strip scrolls to 675px.
                // If first = last - count is at or past the page, the strip scrolls so that
                // thumbnail sits at the left edge.
                int last = mThumbList.getLastVisiblePosition();
                int count = mScreenWidth / mThumbItemWidth + 1;
                int first = last - count;
                if (last <= position) {
                    int selection = position - count + 1;
                    if (selection + 1 < mThumbnailAdapter.getCount()) {
                        selection ++;
                    }
                    mThumbList.scrollTo(mThumbItemWidth * selection);
                } else if (first >= position) {
                    mThumbList.scrollTo(mThumbItemWidth * position);
                }
                mCurrSelectedItem = position;
                // Rebinding the strip moves the highlight background to the new position.
                mThumbnailAdapter.notifyDataSetChanged();
            }
        });
        mThumbList = (HorizontalListView) root.findViewById(R.id.template_thumb_list);
        mThumbnailAdapter = new ThumbnailAdapter();
        mThumbList.setAdapter(mThumbnailAdapter);
        mThumbList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Thumbnails map one-to-one onto pages. The single extra trailing cell, and only
                // that cell, opens the template material pager.
                if (position < mTemplateAdapter.getCount()) {
                    mTemplatePager.setCurrentItem(position, true);
                    mCurrSelectedItem = position;
                    mThumbnailAdapter.notifyDataSetChanged();
                } else if (position == mThumbnailAdapter.getCount() - 1) {
                    StatisticsUtil.onEvent(getContext(), "template_more");
                    Bundle bundle = new Bundle();
                    bundle.putString("key_selected_type", getString(R.string.template));
                    startFragment(MaterialPager.class, bundle);
                }
            }
        });
        // Set with an empty body, so scroll state changes are ignored.
        mThumbList.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
            }
        });
        mLoadingView = root.findViewById(R.id.loading_layout);
        // Text of the loading overlay, where onLoading writes the font download percentage.
        mProgress = (TextView)mLoadingView.findViewById(R.id.loading_progress);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitleLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        setTitleName(R.string.select_diary_template);
        int color = getResources().getColor(R.color.text_black);
        setTitleNameColor(color);
        setTitleRightName(R.string.more_template);
        setTitleRightNameColor(getResources().getColor(R.color.diary_title_text_purple));
        // Skips the load when templates are already present, for example when the view is rebuilt
        // while the fragment instance is kept.
        if (mTemplates == null || mTemplates.isEmpty()) {
            getTemplates();
        }
    }

    public void onEventMainThread(MaterialChangedEvent event) {
        // material type 3: templates
        if(event.mMaterialType == 3) {
            // Reloads the whole list so that templates added or removed elsewhere show up.
            getTemplates();
        }
    }

    private void getTemplates() {
        // The list is built from two sources. Each source has its own try block, so a failure in
        // one still returns what the other produced.
        Observable.create(new OnSubscribeImpl<List<DiaryTemplate>>() {
            @Override
            public List<DiaryTemplate> execute() throws Exception {
                List<DiaryTemplate> templates = new ArrayList<DiaryTemplate>();
                try {
                    // Database templates are added first, so they win over any duplicate in the
                    // cached default list.
                    List<DiaryTemplate> subTemplates = new DiaryMaterialManger().findAllTemplate(false);
                    if (subTemplates != null) {
                        templates.addAll(subTemplates);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    File defaultTemplateFile = new File(Constants.Path.DOWNLOAD_JSON, DEFAULT_TEMPLATE_CACHE_NAME);
                    // A missing or zero-length cache file is skipped, and only the database
                    // templates are returned.
                    if (defaultTemplateFile.exists() && defaultTemplateFile.length() > 0) {
                        String result = FileUtil.toString(defaultTemplateFile, Charset.forName("UTF-8"));
                        Type type = new TypeToken<ArrayList<DiaryTemplate>>() {}.getType();
                        List<DiaryTemplate> subDefaultTemplates = GsonUtil.fromJson(result, type);
                        if (subDefaultTemplates != null) {
                            for(DiaryTemplate t : subDefaultTemplates) {
                                // contains uses DiaryTemplate.equals. A default template equal to
                                // one already in the list is dropped.
                                if(!templates.contains(t)) {
                                    templates.add(t);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return templates;
            }
        }).subscribe(new ResponseHandler<List<DiaryTemplate>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(List<DiaryTemplate> response) throws Exception {
                mTemplates = response;
                if(mTemplates != null && !mTemplates.isEmpty()) {
                    // Setting the adapter again makes the pager rebuild its pages for the new
                    // list. The strip only needs a rebind.
                    mTemplatePager.setAdapter(mTemplateAdapter);
                    mThumbnailAdapter.notifyDataSetChanged();
                } else {
                    // An empty result takes the same path as a failed load.
                    emptyTemplates();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                emptyTemplates();
            }

            @Override
            protected void onFinally(List<DiaryTemplate> diaryTemplates) {
                super.onFinally(diaryTemplates);
                // Runs after both success and failure, so the loading indicator is always hidden.
                hideLoading();
            }
        });
    }

    /**
     * Caches the default templates through DiaryDataHelper, then prompts the user. The first
     * button's listener posts a null template and closes this screen. The second opens
     * MaterialPager on the template type.
     */
    private void emptyTemplates() {
        try {
            // A caching error is only printed, so the prompt still appears.
            DiaryDataHelper.cacheDiaryTemplate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogUtils.showPromptDialog(getActivity(), "你还没有模板哦,快去下载吧~",
                "以后再说", "现在就去", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toCreateDiaryPage(null);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_selected_type", getString(R.string.template));
                        startFragment(MaterialPager.class, bundle);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The right title text, which reads as the more-templates label, opens the same pager as
        // the trailing thumbnail. Other ids go to the base class.
        if (v.getId() == R.id.tv_ext) {
            StatisticsUtil.onEvent(getContext(), "template_more");
            Bundle bundle = new Bundle();
            bundle.putString("key_selected_type", getString(R.string.template));
            startFragment(MaterialPager.class, bundle);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Thumbnail strip with one cell per template plus a trailing add cell.
     */
    class ThumbnailAdapter extends BaseAdapter {
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(mActivity, 71), DensityUtil.dip2px(mActivity, 116));
        int mPadding = DensityUtil.dip2px(mActivity, 3);
        @Override
        public int getCount() {
            // The +1 is for the trailing add cell, so the count is at least 1 even with no
            // templates.
            return (mTemplates != null ? mTemplates.size() : 0) + 1;
        }

        @Override
        public DiaryTemplate getItem(int position) {
            // Returns null for the trailing add cell, or for any position past the list.
            return mTemplates != null && mTemplates.size() > position ? mTemplates.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomDraweeView view;
            // Cells are recycled. Background and padding are set on every bind so that a reused
            // cell does not keep a previous highlight.
            if (convertView == null) {
                view = new CustomDraweeView(mActivity);
                view.setLayoutParams(mParams);
                convertView = view;
            } else {
                view = (CustomDraweeView)convertView;
            }
            view.setScaleType(ScalingUtils.ScaleType.FIT_XY);
            view.setBackgroundResource(position == mCurrSelectedItem ? R.drawable.diary_shape_template_thumb_bg : 0);
            view.setPadding(mPadding, mPadding, mPadding, mPadding);
            if (position == getCount() - 1) {
                view.setImageURI(Uri.parse("res://"
                             + getContext().getPackageName()
                             + "/"
                             + R.drawable.add_template));
            } else {
                DiaryTemplate template = getItem(position);
                if (template != null && !TextUtils.isEmpty(template.previewImageSign)) {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(DiaryDataHelper.getUrl(template.previewImageSign)))
                            .setImageType(ImageRequest.ImageType.SMALL).build();

                    // Passing the old controller lets Fresco reuse it when a recycled cell is
                    // bound to a new image.
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                            .setOldController(view.getController());
                    view.setController(builder.build());
                }
            }
            return convertView;
        }
    }

    /**
     * One page per template, each showing a large preview that can be tapped to choose it.
     */
    class TemplateAdapter extends PagerAdapter {
        private int mWidth = Constants.AppParams.mScreenW - DensityUtil.dip2px(mActivity, 100);
        private int mPadding = DensityUtil.dip2px(mActivity, 6);
        private FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(mWidth, -1);
        {
            mParams.gravity = Gravity.CENTER;
        }

        @Override
        public int getCount() {
            return mTemplates != null ? mTemplates.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated layout itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh layout is inflated for every page and added to the container. The same
            // layout is returned as the page key.
            DiaryTemplate template = mTemplates.get(position);
            View layout = View.inflate(mActivity, R.layout.layout_diary_template_item, null);
            final CustomDraweeView mDraweeView = (CustomDraweeView) layout.findViewById(R.id.diary_template_img);
            View select = layout.findViewById(R.id.diary_template_selected);
            mDraweeView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
            // Both the image and the selection view carry the template, so mOnClickListener can
            // read it back from whichever one was tapped.
            mDraweeView.setTag(template);
            select.setTag(template);
            mDraweeView.setOnClickListener(mOnClickListener);
            select.setOnClickListener(mOnClickListener);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(DiaryDataHelper.getUrl(template.previewImageSign)))
                    .setProgressiveRenderingEnabled(true)
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setOldController(mDraweeView.getController());
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (imageInfo != null) {
                        // Resizes the preview to 70% of the screen width and keeps its aspect
                        // ratio. Example: on a 1080px screen the width is 756, and a 600x1000
                        // image gets a height of 756 / 600 * 1000 = 1260.
                        int width = (int)(DeviceUtil.getScreenWidth(getContext()) * 0.7f);
                        int height = (int)((float)width / imageInfo.getWidth() * imageInfo.getHeight());
                        mDraweeView.getLayoutParams().width = width;
                        mDraweeView.getLayoutParams().height = height;
                        mDraweeView.requestLayout();
                    }
                }
            });
            mDraweeView.setController(builder.build());
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the page's drawing cache, then detaches it from the pager.
            if (object != null && object instanceof View) {
                ((View) object).destroyDrawingCache();
                container.removeView((View) object);
            }
        }
    }

    /**
     * Handles a tap on a template page by finding which of the template's fonts still have to be
     * downloaded.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCurrTemplate = (DiaryTemplate)v.getTag();
            if (mCurrTemplate != null) {
                mFonts = new ArrayList<Font>();
                boolean needShare = false;
                if (mCurrTemplate.fontList != null && !mCurrTemplate.fontList.isEmpty()) {
                    for(Font font : mCurrTemplate.fontList) {
                        // A font with an empty name or url is skipped. A font that already exists
                        // locally is not queued again.
                        if (font != null && !TextUtils.isEmpty(font.name) && !TextUtils.isEmpty(font.url)
                                && !DiaryFontLayout.isFontExist(font.name)) {
                            mFonts.add(font);
                            // Reassigned for every queued font, so it ends up reflecting the last
                            // queued font's unlockType.
                            needShare = "share".equals(font.unlockType);
                        }
                    }
                }
                // Fixed here and used as the total for progress. The queue itself shrinks as
                // downloads proceed.
                mFontCount = mFonts.size();
                // With no fonts to fetch, the template is posted straight away. A share-locked
                // font leads to a dialog that downloads only after sharing. Otherwise the download
                // starts at once behind the loading overlay.
                if (mFontCount == 0) {
                    toCreateDiaryPage(mCurrTemplate);
                } else if (needShare) {
                    DialogUtils.showPromptDialog((Activity) getContext(), getContext().getString(R.string.template_font_share_tip),
                            R.string.share_use, R.string.cancel,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareAndDownload();
                                }
                            }, null);
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    downloadFonts();
                }
            } else {
                // A view without a tag posts a null template.
                toCreateDiaryPage(null);
            }
            StatisticsUtil.onEvent(mActivity, "select_template");
        }
    };

    private void toCreateDiaryPage(DiaryTemplate template) {
        // Only a non-null, valid template gets the diary's time, date and title, along with the
        // title and sort setup. A null or invalid one is posted unchanged.
        if (template != null && template.valid()) {
            template.mTime = mSimpleDiary.mTime;
            template.showDate = mSimpleDiary.showDate;
            template.title = mSimpleDiary.title;
            template.diaryId = null;
            template.initTitle();
            template.sortedDiary();
        }
        DiaryTemplateEvent diaryTemplateEvent = new DiaryTemplateEvent();
        diaryTemplateEvent.mDiaryTemplate = template;
        EventBus.getDefault().post(diaryTemplateEvent);
        // Closes this screen right after posting, so the receiver must already be registered.
        finish();
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    private void shareAndDownload() {
        // Nothing is downloaded unless onShareSucceed fires. That callback is also what shows the
        // loading overlay.
        ShareUtils.shareAppWithServer((FragmentActivity) getContext(), ShareParams.TYPE_SHARE_TEMPLATE,
                new BaseShareBoardView.OnShareListener() {
                    @Override
                    public void onShareSucceed() {
                        mLoadingView.setVisibility(View.VISIBLE);
                        downloadFonts();
                    }
                });
    }

    /**
     * Works as a chain: each successful download calls this method again to take the next font. An
     * empty queue means every font is in place, so the template is posted. Null entries are
     * skipped by recursing.
     */
    private void downloadFonts() {
        if (mFonts.isEmpty()) {
            toCreateDiaryPage(mCurrTemplate);
        } else {
            mCurrDownloadFont = mFonts.remove(0);
            if (mCurrDownloadFont == null) {
                downloadFonts();
            } else {
                String downloadPath = Constants.Path.DOWNLOAD_FONT + "/" + mCurrDownloadFont.name + ".zip";
                File targetFile = new File(downloadPath);
                // Deletes an earlier zip of the same name, so the download writes a new file.
                if (targetFile.exists() && targetFile.isFile()) {
                    targetFile.delete();
                }
                // Strips a trailing slash from the CDN host, then appends the font's url to build
                // the download address.
                Downloader.downloadFile(StringUtil.rstrip(NetCode.cdnHost(), "/") + mCurrDownloadFont.url, downloadPath, new SimpleRequestCallback<File>() {
                    @Override
                    public void onSuccess(Response response, File result) {
                        // The zip must exist, be a non-empty file, and be handled by
                        // handleDownloadFont into <name>.ttf. Any failure drops the remaining
                        // fonts and posts a null template instead of the chosen one.
                        if (result == null || !result.exists() || !result.isFile() || result.length() <= 0
                                || !DiaryFontLayout.handleDownloadFont(result, new File(Constants.Path.DOWNLOAD_FONT + "/" + mCurrDownloadFont.name + ".ttf"))) {
                            ToastUtil.shortToast(getContext(), R.string.font_load_failed);
                            toCreateDiaryPage(null);
                        } else {
                            downloadFonts();
                        }
                    }

                    @Override
                    public void onError(@NonNull HttpException error) {
                        // Shows the server's error message when there is one, otherwise a generic
                        // font-failure toast. It then posts a null template.
                        if (!TextUtils.isEmpty(error.getMsg())) {
                            ToastUtil.shortToast(getContext(), error.getMsg());
                        }else {
                            ToastUtil.shortToast(getContext(), R.string.font_load_failed);
                        }
                        toCreateDiaryPage(null);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isChanged) {
                        // Overall progress across all fonts. The current font has already been
                        // removed, so the number finished is total - remaining - 1. Example: with
                        // 3 fonts, while the second downloads mFonts has 1 left, count = 1,
                        // initPercent = 33. At 50% of that file, 50 / 3 = 16 is added, giving 49%.
                        int count = mFontCount - mFonts.size() - 1;
                        if (mFontCount == 0) {
                            mFontCount = 1;
                        }
                        int initPercent = count * 100 / mFontCount;
                        long currPercent = (current * 100 / total);
                        long percent = (currPercent / mFontCount) + initPercent;
                        mProgress.setText(mProgressFormat + percent + "%");
                    }
                });
            }
        }
    }
}
