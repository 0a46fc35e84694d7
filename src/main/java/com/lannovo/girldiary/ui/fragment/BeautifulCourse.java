/*
 * Lists beauty tutorials: payload asks the server for the BeautyTutor.getList command,
 * getApiResponseType tells the inherited loader to parse the reply as an ApiResponse holding a
 * ResList of TenFigureModel, and getView binds each item's image and title. Tapping an item opens
 * its URL in BrowserFragment under the key_http_url argument.
 */
package com.lannovo.girldiary.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.TenFigureModel;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.PosterUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 美容课程
 */
public class BeautifulCourse extends BaseListFragment<TenFigureModel> {

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.beautiful_course);
    }

    public ParamBuild payload() {
        return ParamBuild.create().add("cmd", "BeautyTutor.getList");
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one higher than data indices, so tapping position 3 opens the item at
        // index 2.
        int temp = position - 1;
        if (datas != null && datas.size() > temp) {
            TenFigureModel data = getDatas().get(temp);
            Bundle mBundle = new Bundle();
            mBundle.putString("key_http_url", data.getUrl());
            startFragment(BrowserFragment.class, mBundle);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent, TenFigureModel data) {
        ViewHolder viewHolder = ViewHolder.get(getActivity(), convertView, parent,
                R.layout.fragment_beautiful_item, position
        );
        SimpleDraweeView sdView = viewHolder.getView(R.id.sd_view);
        TextView tvTitle = viewHolder.getView(R.id.tv_title);
        // The image address comes from PosterUtil.genImageUrl applied to the item's image sign,
        // and the Fresco drawee view loads it.
        sdView.setImageURI(Uri.parse(PosterUtil.genImageUrl(data.getImageSign())));
        tvTitle.setText(data.getTitle());
        return viewHolder.getConvertView();
    }

    @Override
    public Type getApiResponseType() {
        // An anonymous TypeToken subclass keeps the full generic type at runtime, which a plain
        // class literal would lose, so Gson can build the nested items.
        return new TypeToken<ApiResponse<ResList<TenFigureModel>>>() {
        }.getType();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beautiful_course;
    }
}
