/*
 * Base for lists of materials the current user has bought, fetched with the
 * MaterialPay.getListByOwner command, and it downloads a row's material on request. downLoad
 * drives the row's progress bar and name label through MaterialDownloader's callback. On start it
 * shows the bar and disables the label's click. On finish it stores the material and announces it.
 * On failure it turns the label into a retry tap.
 */
package com.selritra.color.ui.fragment.material.purchanse;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lannovo.girldiary.R;
import com.selritra.color.db.MaterialConnector;
import com.selritra.color.ui.fragment.material.BaseMaterialListFragment;
import com.selritra.color.ui.fragment.material.DownloadModel;
import com.tellario.android.account.AccountManager;
import com.tellario.android.download.MaterialDownloader;
import com.tellario.android.event.DiaryMaterialDataChangedEvent;
import com.tellario.android.model.material.AbsDiaryMaterial;
import com.tellario.android.utils.ToastUtils;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 已购买的素材列表：子类给出素材类型，条目上可直接下载
 */
public abstract class BasePurchaseMaterialListFragment extends BaseMaterialListFragment {

    private GridLayoutManager mLayoutManager;

    @Override
    public GridLayoutManager getLayoutManager() {
        // Created on the first call and reused afterwards, so the list keeps one layout manager
        // with getSpanCount columns.
        if (mLayoutManager == null) {
            mLayoutManager = new GridLayoutManager(getContext(), getSpanCount());
        }
        return mLayoutManager;
    }

    @Override
    public Map<String, Object> requestParams() {
        // Adds to the base params; any of the same keys set there are overwritten.
        final Map<String, Object> params = super.requestParams();
        params.put("cmd", "MaterialPay.getListByOwner");
        params.put("ownerUserId", AccountManager.INSTANCE.getUserId());
        return params;
    }

    /**
     * 下载条目的素材，进度显示在条目上，完成后按钮显示已下载
     */
    protected void downLoad(final DownloadModel model) {
        MaterialDownloader.INSTANCE.download(model.getMaterial(), new MaterialDownloader.Callback<AbsDiaryMaterial>() {
            @Override
            public void onDownloadStart() {
                model.getProgressBar().setProgress(0);
                model.getProgressBar().setVisibility(View.VISIBLE);
                model.getTvName().setText(R.string.downloading);
                // Removing the click listener keeps a second tap from starting another download of
                // the same row.
                model.getTvName().setOnClickListener(null);
            }

            @Override
            public void onDownloadFinish(AbsDiaryMaterial result) {
                // The material is stored locally before the event is posted, so listeners that
                // reload already see it.
                MaterialConnector.addMaterial(result);
                model.getProgressBar().setVisibility(View.GONE);
                model.getTvName().setText(R.string.downloaded);
                EventBus.getDefault().post(new DiaryMaterialDataChangedEvent(MaterialConnector.getMaterialTypeInt(result)));
            }

            @Override
            public void onDownloadFail(Throwable e) {
                ToastUtils.shortToast(getContext(), R.string.download_error);
                model.getProgressBar().setVisibility(View.GONE);
                model.getTvName().setText(R.string.download);
                // The label becomes a retry button that calls downLoad again with the same model.
                model.getTvName().setOnClickListener(v -> downLoad(model));
            }

            @Override
            public void onDownloadLoading(float progress) {
                // progress is scaled by 100 and rounded, so 0.456 becomes 46.
                model.getProgressBar().setProgress(Math.round(progress * 100));
            }
        });
    }
}
