/*
 * Shows the available app themes in a list, marks the one in use and applies another when the user
 * taps its row. loadData takes the theme list from ThemeProvider and the active theme from
 * ThemeBus. mCurrentThemeIndex drives the check mark that the inner adapter draws, while
 * mAppliedThemeIndex remembers the last theme ThemeBus confirmed. A tap moves the mark at once,
 * then postTheme hands the theme to ThemeBus behind a loading dialog, and the callback either
 * commits the index or rolls it back.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.ResourcesCompat;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.theme.ThemeCallback;
import com.lannovo.girldiary.theme.ThemeProvider;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.ToastUtil;

import java.util.List;

/**
 * 换肤界面
 */

public class ThemeSkinFragment extends BaseFragment implements AdapterView
        .OnItemClickListener {
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "ThemeSkinFragment:";

    private LoadingDialog mLoadingDialog;
    private ThemeListAdapter mThemeAdapter;
    private ListView         mThemeList;

    /**
     * Position whose row shows the selection mark; convert compares each row's position against
     * it, so a change only shows after notifyDataSetChanged.
     */
    private int     mCurrentThemeIndex = 0;
    /**
     * Position of the theme that was last applied successfully, restored when a post fails.
     */
    private int     mAppliedThemeIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One dialog serves every theme post from this fragment instance; it is shown before the
        // post and dismissed in both callbacks.
        mLoadingDialog = DialogUtils.getLoadingDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personalized_skin,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.skin_setting);
        mThemeList = (ListView) findViewById(R.id.list);
        mThemeAdapter = new ThemeListAdapter(getContext(), R.layout
                .item_theme_skin);
        mThemeList.setAdapter(mThemeAdapter);
        setListener();
        // loadData must run after the adapter is attached, because it fills that adapter and sets
        // the index that convert reads.
        loadData();
    }


    private void setListener() {
        mTvExt.setOnClickListener(this);
        mThemeList.setOnItemClickListener(this);
    }

    private void loadData() {
        AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
        List<AppTheme> appThemes = ThemeProvider.getProvider()
                .getAppThemes();

        // indexOf relies on AppTheme.equals; if the active theme is not in the provider's list the
        // result is -1, so no row is marked and any tap counts as a change.
        mCurrentThemeIndex = appThemes.indexOf(appTheme);
        // Both indexes start equal, so a failed first post falls back to the theme that was active
        // when the screen opened.
        mAppliedThemeIndex = mCurrentThemeIndex;
        mThemeAdapter.addAll(appThemes);
    }

    private void postTheme(final int index) {
        // If the adapter yields null for this position, nothing is posted and no dialog is shown.
        final AppTheme item = mThemeAdapter.getItem(index);
        if (DEBUG)
            LogUtil.d(LOG_TAG, "onItemClick ### AppTheme ", item);
        if (item != null) {
            final AppTheme.ThemeInfo themeInfo = item.getThemeInfo();
            // The statistics event is sent only when the theme carries info, but the theme is
            // posted either way.
            if (themeInfo != null) {
                StatisticsUtil.onEvent(getContext(), "theme_click",
                        themeInfo.mThemeName);
            }

            mLoadingDialog.show();
            ThemeBus.getDefault().postTheme(item,
                    new ThemeCallback() {
                        @Override
                        public void onSuccess() {
                            mLoadingDialog.dismiss();
                            // Both indexes are committed only here, after ThemeBus reports
                            // success.
                            mCurrentThemeIndex = index;
                            mAppliedThemeIndex = index;
                            mThemeAdapter.notifyDataSetChanged();
                            ToastUtil.shortToast(getContext(),
                                    "换肤成功啦");
                        }

                        @Override
                        public void onError(Exception e) {
                            mLoadingDialog.dismiss();
                            // Moves the marker back to the applied theme, redraws the rows and
                            // reports the failure.
                            mCurrentThemeIndex = mAppliedThemeIndex;
                            mThemeAdapter.notifyDataSetChanged();
                            ToastUtil.shortToast(getContext(),
                                    "换肤失败啦");
                        }
                    });
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A tap on the row that is already marked does nothing, so the same theme is not posted
        // twice in a row; the mark moves before the post so the row responds immediately.
        if (mThemeAdapter.isEnabled(position)
                && mCurrentThemeIndex != position) {
            mCurrentThemeIndex = position;
            mThemeAdapter.notifyDataSetChanged();
            postTheme(mCurrentThemeIndex);
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    class ThemeListAdapter extends QuickAdapter<AppTheme> {

        public ThemeListAdapter(Context context,
                                @LayoutRes int layoutResId, Object...
                                        args) {
            super(context, layoutResId, args);
        }

        @Override
        public void convert(@NonNull ViewHolder helper, @NonNull
                AppTheme item, int position) {
            // Rows whose theme has no info get no name, mark or cover set here.
            AppTheme.ThemeInfo themeInfo = item.getThemeInfo();
            if (themeInfo != null) {
                helper.setText(R.id.tv_name, themeInfo.mThemeName);
                helper.setVisibility(R.id.fl_selected, mCurrentThemeIndex ==
                        position ? View.VISIBLE : View.GONE);

                ImageView imageView =
                        helper.getView(R.id.sd_pic);
                if (!TextUtils.isEmpty(themeInfo.mThemeFrontCover)) {
                    try {
                        ResourcesCompat resources = item
                                .getResources();
                        // The cover string has the form prefix#name: for example
                        // "@drawableResource#cover_a" splits into ["@drawableResource", "cover_a"]
                        // and is looked up as a drawable named cover_a in the theme's own
                        // ResourcesCompat, while the "@mipmapResource" prefix does the same in the
                        // mipmap type.
                        String[] actions = themeInfo.mThemeFrontCover
                                .split("#");
                        if (actions.length == 2 &&
                                "@drawableResource".equals
                                        (actions[0])) {
                            int identifier = resources
                                    .getIdentifier
                                            ("drawable", actions[1]);
                            Drawable drawable =
                                    resources.getDrawable
                                            (identifier);
                            imageView.setImageDrawable(drawable);
                        } else if (actions.length == 2 &&
                                "@mipmapResource".equals
                                        (actions[0])) {
                            int identifier = resources
                                    .getIdentifier
                                            ("mipmap", actions[1]);
                            Drawable drawable =
                                    resources.getDrawable
                                            (identifier);
                            imageView.setImageDrawable(drawable);
                        } else {
                            // Any other shape, such as no '#', more than two parts or an unknown
                            // prefix, falls back to the app's default cover.
                            imageView.setImageResource(R
                                    .mipmap
                                    .theme_default_front_cover);
                        }
                    } catch (Exception e) {
                        // A failed lookup or load is only logged; the image view keeps whatever it
                        // showed before.
                        LogUtil.e(LOG_TAG,
                                "ThemeListAdapter convert error.", e);
                    }
                }
            }
        }
    }
}
