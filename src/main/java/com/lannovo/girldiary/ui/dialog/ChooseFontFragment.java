/*
 * Shows a grid of diary fonts, opened by launch in a TranslucentReusingActivity, and reports the
 * chosen font over EventBus. launch passes the current font name as "extra_data". onCreate builds
 * the whole view tree once and sizes the panel from the screen, and onActivityCreated fetches the
 * font list when none is held. The response handler puts a "default" entry first, so position 0 is
 * the built-in font, then refreshes FontAdapter, which reads mFonts and mFont directly. Tapping a
 * font whose file exists, or position 0, posts AddDiaryEvent with type 2 and calls finish(); any
 * other font is downloaded first and posted after a successful download.
 */
package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.event.AddDiaryEvent;
import com.lannovo.girldiary.listener.Callback;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.ui.fragment.BaseFragment;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.ui.reuse.TranslucentReusingActivity;
import com.lannovo.girldiary.ui.widget.FontDownLoadView;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChooseFontFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private GridView mFontListView;
    private FontAdapter mAdapter;
    private List<Font> mFonts;
    /**
     * Name of the selected font, handed to every row through setCurrentFont and replaced after
     * each pick.
     */
    private String mFont;

    /**
     * Inflated once in onCreate and handed back by onCreateView, so the grid and adapter exist
     * before the fragment's view is requested.
     */
    private View mRootView;

    public static void launch(Context context, String font) {
        Bundle args = new Bundle();
        // A null or empty name becomes the literal "default", which matches the name of the entry
        // put first in the list response.
        args.putString("extra_data", TextUtils.isEmpty(font) ? "default" : font);

        context.startActivity(ReusingActivityHelper.builder(context, TranslucentReusingActivity.class)
                .setFragment(ChooseFontFragment.class, args).build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent because no container exists yet; onCreateView detaches it from
        // any earlier parent before returning it.
        mRootView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_font_selector, null);

        mFontListView = ((GridView) mRootView.findViewById(R.id.font_list));
        mFontListView.setOnItemClickListener(this);

        mAdapter = new FontAdapter();
        mFontListView.setAdapter(mAdapter);


        // Clicks on the root itself that the panel's children do not consume reach onClick, which
        // finishes the screen.
        mRootView.setOnClickListener(this);
        mFont = getArguments().getString("extra_data");
        View linSize = mRootView.findViewById(R.id.lin_font);
        // The panel size comes from the screen size: on a screen reported as 1080 by 1920 the
        // panel becomes 972 by 1620.
        linSize.getLayoutParams().width = DeviceUtil.getScreenWidth(AppApplication.getInstance()) - 108;
        linSize.getLayoutParams().height = DeviceUtil.getScreenHeight(AppApplication.getInstance()) - 300;
        linSize.requestLayout();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment has no view yet, the prebuilt root is reused; it is removed from a
        // leftover parent first, because a view that still has a parent cannot be added to another
        // container.
        View root = getView();
        if (root == null) {
            root = mRootView;
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests only while no fonts are held, so a fragment that already has its list does not
        // fetch again.
        if (mFonts == null || mFonts.isEmpty()) {
            getSupportFont();
        }
    }

    private void getSupportFont() {
        // The final arguments are one day in milliseconds (86,400,000) and false, passed through
        // to BaseApi.
        BaseApi.requestApi(
                ParamBuild.create().add("cmd", "Secret.getDiaryFontList"),
                new BaseApiListener<ResList<Font>>() {
                    @Override
                    public Type getApiResponseType() {
                        // The anonymous TypeToken subclass keeps the full generic type, which
                        // erasure would otherwise lose, so the body is read as
                        // ApiResponse<ResList<Font>>.
                        return new TypeToken<ApiResponse<ResList<Font>>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<ResList<Font>> request, ApiResponse<ResList<Font>> data) {
                        // Clears the list on a repeat response so entries are not duplicated.
                        if (mFonts == null) {
                            mFonts = new ArrayList<>();
                        } else {
                            mFonts.clear();
                        }
                        // The first entry, named "default", stands for the built-in font;
                        // onItemClick treats position 0 as always usable.
                        Font defautFont = new Font("default");
                        mFonts.add(defautFont);
                        mFonts.addAll(data.getRes().getDatas());
                        // More than six entries (default plus at least six fetched) sets the grid
                        // to half the screen height, for example 960 for a reported height of
                        // 1920; with six or fewer the layout height is left unchanged.
                        if(mFonts.size() > 6){
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFontListView.getLayoutParams();
                            int newHeight = (int) (DeviceUtil.getScreenHeight(mActivity) * 0.5f);
                            if (layoutParams == null) {
                                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight);
                            }else{
                                layoutParams.height = newHeight;
                            }
                            mFontListView.setLayoutParams(layoutParams);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                },
                24 * 60 * 60 * 1000L, false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The cast holds because FontAdapter.getView always returns a FontDownLoadView.
        FontDownLoadView fontDownLoadView = (FontDownLoadView) view;
        if(fontDownLoadView != null) {
            // Position 0 needs no file; any other font is applied only when its file already
            // exists.
            if (fontDownLoadView.isFontExist() || position == 0) {
                DiaryItem item = new DiaryItem();
                // fontType is the Font name, or empty when the row has no Font; mFont is updated
                // so rows rebuilt before finishing show the new choice.
                item.fontType = fontDownLoadView.mFont != null ? fontDownLoadView.mFont.name : "";
                EventBus.getDefault().post(new AddDiaryEvent(2, item));
                mFont = item.fontType;
                mAdapter.notifyDataSetChanged();
                finish();
            } else {
                // Otherwise the font is downloaded to DOWNLOAD_FONT/<name>.ttf, and the choice is
                // posted only from the success callback.
                fontDownLoadView.setStatusDownloaded();
                fontDownLoadView.downLoadFont(mFonts.get(position),
                        new File(Constants.Path.DOWNLOAD_FONT + "/" + mFonts.get(position).name + ".ttf"),
                        new Callback<FontDownLoadView>() {
                            @Override
                            public void onSuccess(FontDownLoadView fontDownLoadView) {
                                // Checks for the file again, so a success callback without a file
                                // leaves the screen open.
                                if (fontDownLoadView.isFontExist()) {
                                    DiaryItem item = new DiaryItem();
                                    item.fontType = fontDownLoadView.mFont != null ? fontDownLoadView.mFont.name : "";
                                    EventBus.getDefault().post(new AddDiaryEvent(2, item));
                                    mFont = item.fontType;
                                    mAdapter.notifyDataSetChanged();
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only a click on the root closes the screen; other clicks go on to BaseFragment.
        if (v == mRootView) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    /**
     * Creates a new FontDownLoadView for every position without reusing convertView, so each row
     * gets fresh state from setFont and setCurrentFont.
     */
    class FontAdapter extends BaseAdapter {
        Resources mResources = mActivity.getResources();

        @Override
        public int getCount() {
            // Zero rows until the first font-list response arrives.
            return mFonts != null ? mFonts.size() : 0;
        }

        @Override
        public Font getItem(int position) {
            return mFonts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FontDownLoadView fontDownLoadView = new FontDownLoadView(mActivity);
            fontDownLoadView.setFont(getItem(position));
            fontDownLoadView.setCurrentFont(mFont);
            return fontDownLoadView;
        }
    }
}
