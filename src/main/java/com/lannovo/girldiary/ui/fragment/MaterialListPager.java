/*
 * Lists the diary materials of one type fetched from the server and lets each row's progress
 * button unlock and download a material. Each loaded item is first matched against the local
 * material database and the stored set of shared names. A button press picks the unlock path
 * (free, app comment or share), then downloads the material's fonts one by one and finally its
 * zip, which is unpacked on a worker thread and recorded in the database. Download state and
 * progress are written onto the DiaryMaterial objects themselves, so recycled rows redraw
 * correctly, and they are also broadcast and received through EventBus. The fonts' running
 * progress total is kept as a tag on the button.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellario.authorization.AuthorizeSDK;
import com.selritra.filemanager.core.FileManger;
import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.lannovo.girldiary.event.MaterialDetialDownLoadEvent;
import com.lannovo.girldiary.event.MaterialListDownLoadEvent;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.helper.ViewHolder;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.RequestCallback;
import com.lannovo.girldiary.net.download.SimpleRequestCallback;
import com.lannovo.girldiary.ui.dialog.CommentAppDialog;
import com.lannovo.girldiary.ui.widget.BaseShareBoardView;
import com.lannovo.girldiary.ui.widget.DiaryFontLayout;
import com.lannovo.girldiary.ui.widget.progressbutton.ProgressButton;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ShareUtils;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MaterialListPager extends BaseListFragment<DiaryMaterial> implements ProgressButton.OnButtonClickListener {
    public static final String MATERIAL_TYPE = "material_type";
    public static final String KEY_POSTION = "position";
    private DiaryMaterialManger mDiaryMaterialManger;
    /**
     * Type name read from the fragment arguments and sent as the "name" parameter of the list
     * request; stays null when no arguments are given.
     */
    private String mCurrentType;
    private MaterialListDownLoadEvent mMaterialDownLoadEvent;
    /**
     * Names of materials unlocked by sharing, loaded from and written back to user preferences as
     * one comma-joined string.
     */
    private HashSet<String> mSharedTags = new HashSet<>();

    @Override
    protected List<DiaryMaterial> handleDatas(List<DiaryMaterial> datas) {
        // For each material the local database already holds, or that was unlocked by sharing,
        // unlockType is overwritten before the base class handles the list. When both apply,
        // "shared" wins over "free", and a held material also gets button state 32, the same state
        // a finished zip download sets.
        for (DiaryMaterial material : datas) {
            if (mDiaryMaterialManger.hasMaterial(material) ||
                    mSharedTags.contains(material.name)) {
                material.unlockType = "free";

                if (mSharedTags.contains(material.name))
                    material.unlockType = "shared";

                if (mDiaryMaterialManger.hasMaterial(material))
                    material.mBpStateMode = 32;
            }

        }
        return super.handleDatas(datas);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Re-runs handleDatas over the list already loaded, for example after another page changed the
     * database or shared set, and refreshes the adapter only when there was data to mark.
     */
    public void onPagerChange() {
        Observable.create(new OnSubscribeImpl<List<DiaryMaterial>>() {

            @Override
            public List<DiaryMaterial> execute() throws Exception {
                // A null or empty list yields null, so onSuccess skips the adapter refresh.
                return getDatas() != null && !getDatas().isEmpty() ? handleDatas(getDatas()) : null;
            }
        }).subscribe(new ResponseHandler<List<DiaryMaterial>>() {

            @Override
            public void onSuccess(List<DiaryMaterial> diaryMaterials) throws Exception {
                if (diaryMaterials != null) {
                    getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read before any request is built, since payload() sends it.
        if (getArguments() != null)
            mCurrentType = getArguments().getString(MATERIAL_TYPE);
        // The database manager and the shared names must exist before EventBus registration and
        // before the first handleDatas, which reads both; onDestroy undoes the registration.
        mDiaryMaterialManger = new DiaryMaterialManger();
        initSharedTags();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(getResources().getDrawable(R.drawable.search_list_divider));
        getListView().setDividerHeight(DensityUtil.dip2px(getContext(), 1));
        setTitleName(R.string.material_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_material_list_pager;
    }

    @Override
    public ParamBuild payload() {
        // Request body for the material list: a fixed command plus the current type name.
        return ParamBuild.create()
                .add("cmd", "ColorV120.getMaterialMallList")
                .add("name", mCurrentType);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The click position is taken as one past the data index; the chosen material is sent to
        // the detail page as JSON, together with the raw click position.
        if (datas != null && datas.size() > position - 1) {
            DiaryMaterial material = getDatas().get(position - 1);
            // mPos holds the data index, which onEventMainThread later uses to find this same
            // material in the list.
            material.mPos = position - 1;
            String materialJson = (GsonUtil.toJson(material));
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_POSTION, position);
            bundle.putString("key_material_details", materialJson);
            startFragment(MaterialDetailFragment.class, bundle);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, final DiaryMaterial data) {
        ViewHolder holder = ViewHolder.get(mActivity, convertView, parent, R.layout.material_list_item, position);
        // The preview image uses imageSign2 when present and falls back to imageSign, requested at
        // 60dp square.
        holder.setText(R.id.tv_title, data.name)
                .setText(R.id.tv_info, data.intro)
                .showOrHideView(R.id.iv_lock, data.isNew())
                .setImage(R.id.sd_view, PosterUtil.genImageUrl(StringUtil.isEmpty(data.imageSign2) ? data.imageSign : data.imageSign2),
                        DensityUtil.dip2px(AppApplication.getInstance(), 60), DensityUtil.dip2px(AppApplication.getInstance(), 60));
        ProgressButton pbDownLoad = holder.getView(R.id.pb_download);
        pbDownLoad.setOnButtonClickListener(this);
        // The button is rebuilt from the state and progress stored on the material, so a recycled
        // row shows the right download state.
        pbDownLoad.setCurrentState(data.mBpStateMode);
        pbDownLoad.setProgress(data.mDowloadProgress);
        pbDownLoad.setIdleText(getText(data.needShare() ? R.string.help_me : R.string.free));
        // The tag links the button to its material; onButtonClick reads it back, and downloadZip's
        // onLoading compares against it to detect that the row was reused.
        pbDownLoad.setTag(data);
        return holder.getConvertView();
    }

    @Override
    public void onButtonClick(final ProgressButton pb, int state) {
        final DiaryMaterial diaryMaterial = (DiaryMaterial) pb.getTag();
        final List<Font> fonts = diaryMaterial.fontList;
        // Max progress gives 100 units to the zip and 100 to each font; with two fonts it is 300,
        // and each download adds up to 100 on top of the progress already accumulated.
        long progress = 100l;
        if (fonts != null)
            progress += fonts.size() * 100;
        pb.setMaxProgress(progress);
        // A material that needs neither share nor comment and is not free only gets a toast and is
        // not downloaded.
        if (!diaryMaterial.needShare() && !diaryMaterial.isFree() && !diaryMaterial.needComment()) {
            ToastUtil.shortToast(mActivity, R.string.tag_not_support);
            return;
        }

        if (diaryMaterial.isFree()) {    //免费
            StatisticsUtil.statisticsDownload(diaryMaterial);
            download(pb, diaryMaterial, fonts);
        } else if (diaryMaterial.needComment()) {    //评论获取
            // When checkToPraise returns true, the download waits until the comment dialog reports
            // completion; otherwise it starts at once.
            if (checkToPraise()) {
                CommentAppDialog commentAppDialog = new CommentAppDialog();
                commentAppDialog.show(getFragmentManager(), "comment_app");
                commentAppDialog.setOnAppCommentComplete(new CommentAppDialog.OnAppCommentComplete() {
                    public void onComplete() {
                        download(pb, diaryMaterial, fonts);
                    }
                });
            } else {
                download(pb, diaryMaterial, fonts);
            }
        } else {
            // A successful share stores the name, so handleDatas marks this material "shared" on
            // later loads, and then starts the download.
            ShareUtils.shareAppWithServer(mActivity, diaryMaterial.type, diaryMaterial.onlyId, getString(R.string.share_material), new BaseShareBoardView.OnShareListener() {
                public void onShareSucceed() {
                    setTagShared(diaryMaterial.name);    // 记录免费
                    diaryMaterial.unlockType = "shared";
                    StatisticsUtil.statisticsDownload(diaryMaterial);    // 统计
                    download(pb, diaryMaterial, fonts);
                }
            });
        }
    }

    /**
     * Returns true unless the current app version was already marked as praised. On the first call
     * after a version change it stores the new version, resets the count to 1 and clears
     * is_praised; for example, stored version 3 with current 5 writes 5 and count 1. Later calls
     * for the same version raise the count (1 becomes 2) and refresh the tip time. Nothing here
     * sets is_praised to true.
     */
    private boolean checkToPraise() {
        boolean isNeedToPraise = true;
        int currentAppVersion = DeviceUtil.getAppVersion(mActivity);
        int lastPraiseVersion = Pref.getUser().getInt("last_praise_tip_version", 0);
        boolean isPraised = Pref.getUser().getBoolean("is_praised", false);

        if (currentAppVersion != lastPraiseVersion) {
            // new app version: reset the praise state
            Pref.getUser().put("last_praise_tip_version", currentAppVersion);
            Pref.getUser().put("last_praise_tip_time", System.currentTimeMillis());
            Pref.getUser().put("praise_count", 1);
            Pref.getUser().put("is_praised", false);
        } else if (!isPraised) {
            int praiseCount = Pref.getUser().getInt("praise_count", 0);
            Pref.getUser().put("last_praise_tip_time", System.currentTimeMillis());
            Pref.getUser().put("praise_count", ++praiseCount);
        } else {
            isNeedToPraise = false;
        }
        return isNeedToPraise;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also passed to the authorization SDK.
        AuthorizeSDK.getAPI().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * downloadFonts removes entries from a copy of this list as it goes, so the material's own
     * fontList stays whole.
     */
    private void download(ProgressButton pb, DiaryMaterial diaryMaterial, List<Font> fonts) {
        // Materials without a font list go straight to the zip download.
        if (fonts != null) {
            downloadFonts(pb, diaryMaterial, new ArrayList<>(fonts));
        } else {
            downloadZip(pb, diaryMaterial);
        }
    }

    /**
     * Works through the list by taking its head on each call: a font is downloaded only if its
     * name passes isInFontFolder and it is not installed yet, otherwise the next one is tried.
     * Once the list is empty the zip download starts. The next call is made only from onSuccess,
     * so the fonts download strictly one after another.
     */
    private void downloadFonts(final ProgressButton pb, final DiaryMaterial diaryMaterial, @NonNull final List<Font> fonts) {
        if (fonts.isEmpty()) {
            downloadZip(pb, diaryMaterial);
            return;
        }
        final Font font = fonts.remove(0);
        if (font != null && isInFontFolder(font.name) && !DiaryFontLayout.isFontExist(font.name)) {
            final String st = Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".zip";
            File f = new File(st);
            // A leftover zip from an earlier attempt is removed before downloading again.
            if (f.exists() && f.isFile())
                f.delete();
            // The total captured here is the base for this font's progress; onSuccess later adds a
            // full 100 for it.
            final Long mAccumulateProgress = getAccumulateProgress(pb);
            FileApi.clientDownload(StringUtil.rstrip(NetCode.cdnHost(), "/") + font.url,
                    st, new SimpleRequestCallback<File>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            if (pb.getCurrentState() != 48) {
                                pb.setCurrentState(48);
                                diaryMaterial.mBpStateMode = 48;
                            }
                        }

                        @Override
                        public void onSuccess(Response response, File file) {
                            // The file must exist, be non-empty and be unpacked into the .ttf by
                            // handleDownloadFont. Any failure skips the remaining fonts and goes
                            // straight to the zip download.
                            if (file != null && file.exists() && file.isFile() && file.length() > 0 &&
                                    DiaryFontLayout.handleDownloadFont(file, new File(Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".ttf"))) {
                                pb.setTag(R.id.view_tag_progress, mAccumulateProgress + 100l);
                                downloadFonts(pb, diaryMaterial, fonts);
                            } else {
                                downloadZip(pb, diaryMaterial);
                            }
                        }

                        @Override
                        public void onError(@NonNull HttpException e) {
                            // A network error stops the chain: neither later fonts nor the zip are
                            // fetched, and the button shows state 80.
                            pb.setCurrentState(80);
                            diaryMaterial.mBpStateMode = 80;
                        }

                        @Override
                        public void onLoading(long totalSize, long currSize, boolean isRefresh) {
                            // Example: 100 already accumulated and 512 of 1024 bytes loaded gives
                            // 100 + 50 = 150; a zero total adds nothing.
                            long lodingProgress = mAccumulateProgress + (totalSize != 0 ? currSize * 100 / totalSize : 0);
                            pb.setProgress(lodingProgress);
                            diaryMaterial.mDowloadProgress = lodingProgress;
                        }
                    });
        } else {
            downloadFonts(pb, diaryMaterial, fonts);
        }
    }

    /**
     * Requires both the .zip and the .ttf path built from the name to resolve, after
     * canonicalisation, inside the font folder. An empty name, a name resolving elsewhere (such as
     * one containing "../") or an I/O error returns false, and the font is then skipped.
     */
    private static boolean isInFontFolder(String fontName) {
        if (TextUtils.isEmpty(fontName)) return false;
        try {
            // The trailing separator keeps a sibling folder whose name merely starts with the same
            // text from matching.
            String base = new File(Constants.Path.DOWNLOAD_FONT + "/").getCanonicalPath() + File.separator;
            return new File(Constants.Path.DOWNLOAD_FONT + "/" + fontName + ".zip").getCanonicalPath().startsWith(base)
                    && new File(Constants.Path.DOWNLOAD_FONT + "/" + fontName + ".ttf").getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * get the download progress accumulated by the fonts already downloaded, stored as a tag on the view
     */
    private long getAccumulateProgress(View view) {
        long mAccumulateProgress = 0l;
        Object object = view.getTag(R.id.view_tag_progress);
        // Anything that is not a Long, including the null set after a finished zip, counts as 0.
        if (object != null && object instanceof Long)
            mAccumulateProgress = (long) object;
        return mAccumulateProgress;
    }

    private void downloadZip(final ProgressButton pb, final DiaryMaterial diaryMaterial) {
        // Without a download path nothing happens and the button keeps its current state.
        if (TextUtils.isEmpty(diaryMaterial.download)) return;
        final Long mAccumulateProgress = getAccumulateProgress(pb);
        final MaterialListDownLoadEvent downLoadEvent = new MaterialListDownLoadEvent();
        downLoadEvent.mDiaryMaterial = diaryMaterial;
        FileApi.clientDownload(StringUtil.rstrip(NetCode.cdnHost(), "/") + diaryMaterial.download,
                Constants.Path.TEMP, new RequestCallback<File>() {
                    @Override
                    public void onStart() {
                        if (pb.getCurrentState() != 48) {
                            pb.setCurrentState(48);
                            diaryMaterial.mBpStateMode = 48;
                        }
                        // The field holds the event of the most recently started zip download;
                        // onLoading and onSuccess post this download's own instance.
                        mMaterialDownLoadEvent = downLoadEvent;
                        EventBus.getDefault().post(downLoadEvent);
                    }

                    @Override
                    public void onLoading(long totalSize, long currSize, boolean isRefresh) {
                        // Progress continues from the total of the fonts, so the zip covers the
                        // last 100 units of the button's max.
                        long lodingProgress = mAccumulateProgress + (totalSize != 0 ? currSize * 100 / totalSize : 0);
                        // The button is updated only while it is still tagged with this material;
                        // the material's own progress is always updated, so a reused row shows the
                        // value again when it is rebound.
                        if (pb.getTag() == diaryMaterial)
                            pb.setProgress(lodingProgress);
                        diaryMaterial.mDowloadProgress = lodingProgress;
                        EventBus.getDefault().post(downLoadEvent);
                    }

                    @Override
                    public void onSuccess(Response response, File file) {
                        // Clearing the accumulated total lets a later download on this button
                        // start again from 0.
                        pb.setTag(R.id.view_tag_progress, null);
                        pb.setCurrentState(32);
                        diaryMaterial.mBpStateMode = 32;
                        //将下载的材料加入到数据库
                        mDiaryMaterialManger.addMaterial(diaryMaterial);

                        // The list is refreshed and the event posted before unpacking, which then
                        // runs on a worker thread.
                        notifyDataSetChange();
                        EventBus.getDefault().post(downLoadEvent);
                        FileApi.cacheImage(TextUtils.isEmpty(diaryMaterial.imageSign2) ? diaryMaterial.imageSign : diaryMaterial.imageSign2);
                        if (file.exists() && file.length() > 0) {
                            unzipFiles(file, diaryMaterial);
                        }
                    }

                    @Override
                    public void onError(@NonNull HttpException e) {
                        e.printStackTrace();
                        pb.setCurrentState(80);
                        diaryMaterial.mBpStateMode = 80;
                    }
                });
    }

    /**
     * Runs off the main thread. It maps the material type to a folder prefix and posts a
     * MaterialChangedEvent with a per-type code; an unlisted type leaves the prefix "default" and
     * posts nothing. It then unpacks into DOWNLOAD/prefix+name and registers that folder with the
     * file manager under the same key.
     */
    private void unzipFiles(final File file, final DiaryMaterial diaryMaterial) {
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = "default";
                    switch (diaryMaterial.type) {
                        case "pasterTag":
                            EventBus.getDefault().post(new MaterialChangedEvent(0, diaryMaterial));
                            type = Constants.Classifition.tag;
                            break;
                        case "lace":
                            EventBus.getDefault().post(new MaterialChangedEvent(2, diaryMaterial));
                            type = Constants.Classifition.lace;
                            break;
                        case "background":
                            EventBus.getDefault().post(new MaterialChangedEvent(1, diaryMaterial));
                            type = Constants.Classifition.background;
                            break;
                        case "diaryTemplate":
                            EventBus.getDefault().post(new MaterialChangedEvent(3, diaryMaterial));
                            type = Constants.Classifition.template;
                            break;
                    }
                    File unZipFile = new File(Constants.Path.DOWNLOAD + File.separator + type + diaryMaterial.name);
                    // Each material has its own extraction folder; its previous contents are
                    // removed first.
                    FileUtil.deleteFile(unZipFile);
                    FileUtil.unZipFiles(file, unZipFile.getAbsolutePath());
                    FileManger.getInstance().putFile(unZipFile, type + diaryMaterial.name);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed unpack leaves no files, so the material is no longer kept as downloaded.
                    mDiaryMaterialManger.deleteMaterial(diaryMaterial.onlyId, diaryMaterial.getType());
                    diaryMaterial.mBpStateMode = 80;
                }
            }
        });
    }

    /**
     * Rewrites the whole stored string each time, joining every name with a trailing comma; for
     * example, "a" and "b" are stored as "a,b," in set order.
     */
    private void setTagShared(String name) {
        mSharedTags.add(name);
        StringBuilder builder = new StringBuilder();
        for (String str : mSharedTags)
            builder.append(str + ",");
        Pref.getUser().put("DiaryTagsFragment.key_tag_shared", builder.toString());
    }

    private void initSharedTags() {
        mSharedTags.clear();
        String tags = Pref.getUser().getString("DiaryTagsFragment.key_tag_shared", "");
        if (!TextUtils.isEmpty(tags)) {
            // Empty pieces left by the trailing comma or by an empty stored value are dropped, so
            // only real names enter the set.
            String[] tagNames = tags.split(",");
            if (tagNames.length > 0) {
                for (String str : tagNames) {
                    if (!TextUtils.isEmpty(str))
                        mSharedTags.add(str);
                }
            }
        }
    }

    /**
     * Applies progress reported by the detail page to this list. Positions above the first visible
     * row are accepted; the material is looked up by the event's stored index and updated only
     * when its onlyId matches, so a list that changed in the meantime is left untouched.
     */
    public void onEventMainThread(MaterialDetialDownLoadEvent event) {
        if (event != null && event.postion != -1 && (event.postion - getListView().getFirstVisiblePosition() >= 0)) {
            View view = getViewByPosition(event.postion, getListView());
            if (view != null) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                ProgressButton progressButton = viewHolder.getView(R.id.pb_download);
                if (progressButton != null) {
                    DiaryMaterial diaryMaterial = getDatas().get(event.mDiaryMaterial.mPos);
                    if (diaryMaterial.onlyId.equals(event.mDiaryMaterial.onlyId)) {
                        diaryMaterial.mBpStateMode = event.mDiaryMaterial.mBpStateMode;
                        diaryMaterial.mDowloadProgress = event.mDiaryMaterial.mDowloadProgress;
                        progressButton.setCurrentState(event.mDiaryMaterial.mBpStateMode);
                        progressButton.setProgress(event.mDiaryMaterial.mDowloadProgress);
                    }
                }
            }
        }

    }

    /**
     * Returns the on-screen row for a visible position. For any other position the adapter builds
     * a new, detached view, and changes to that view are not shown. Example: first visible 3 with
     * 5 children covers 3 to 7, so position 5 maps to child 2.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public Type getApiResponseType() {
        // The anonymous TypeToken subclass keeps the full generic type so the response can be
        // parsed into a list of DiaryMaterial.
        return new TypeToken<ApiResponse<ResList<DiaryMaterial>>>() {
        }.getType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so this fragment stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
