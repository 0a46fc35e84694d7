/*
 * Shows a list of test entries fetched with the "Testing.getSimpleList" command and opens the
 * chosen entry's URL in a BrowserFragment. BaseListFragment drives the request with payload(),
 * decodes the reply with the type from getApiResponseType(), and calls getView() for each row.
 * These overrides therefore only supply the command, the row and page layouts and the click
 * action.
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
import com.lannovo.girldiary.model.DiscoveryTest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.PosterUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DiscoveryPsychologicalTestFragment extends BaseListFragment<DiscoveryTest> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.d_test);
    }

    @Override
    public ParamBuild payload() {
        return ParamBuild.create()
                .add("cmd", "Testing.getSimpleList");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is shifted down by one, so clicking row 1 opens data item 0. The URL
        // travels to the browser under the "key_http_url" bundle key.
        DiscoveryTest discoveryTest = getDatas().get(position - 1);
        Bundle mBundle = new Bundle();
        mBundle.putString("key_http_url", discoveryTest.getUrl());
        startFragment(BrowserFragment.class, mBundle);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, DiscoveryTest data) {
        ViewHolder viewHolder = ViewHolder.get(getActivity(), convertView, parent, R.layout.fragment_beautiful_item, position);
        SimpleDraweeView sdView = viewHolder.getView(R.id.sd_view);
        TextView tvTitle = viewHolder.getView(R.id.tv_title);
        // The cover image address is built by PosterUtil from the item's image sign, then parsed
        // into a Uri for the drawee view.
        sdView.setImageURI(Uri.parse(PosterUtil.genImageUrl(data.getCoverImageSign())));
        tvTitle.setText(data.getTitle());
        return viewHolder.getConvertView();
    }

    @Override
    public Type getApiResponseType() {
        // The anonymous TypeToken subclass keeps the full generic type, so the reply can be
        // decoded as an ApiResponse wrapping a ResList of DiscoveryTest.
        return new TypeToken<ApiResponse<ResList<DiscoveryTest>>>() {
        }.getType();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beautiful_course;
    }
}
