/*
 * Lists tutorial image cards and opens a card's link in a web view when it is tapped. The base
 * list fragment drives the work: payload supplies the request command, getApiResponseType tells
 * Gson how to parse the response, and getView renders each parsed item.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.TenFigureModel;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.PosterUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;

public class DiscoveryBeautifulCourseFragment extends BaseListFragment<TenFigureModel> {
    @Override
    public ParamBuild payload() {
        // Only the command parameter is sent; the server picks the list contents.
        return ParamBuild.create()
                .add("cmd","BeautyTutor.getList");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, final TenFigureModel data) {

        View mView;
        ImageView mImageView;

        // A new row stores its ImageView as the tag, so a recycled row skips findViewById.
        if (convertView == null) {
            mView = View.inflate(mActivity, R.layout.item_fragment_discover_beautifulcourse, null);
            mImageView = (ImageView) mView.findViewById(R.id.imageView);
            mView.setTag(mImageView);
        } else {
            mView = convertView;
            mImageView = (ImageView) mView.getTag();
        }

        // The image URL comes from the item's image sign, not from its link URL.
        ImageLoader.getInstance().displayImage(PosterUtil.genImageUrl(data.getImageSign()), mImageView);

        // The listener is set again on every bind, so a recycled row opens the item now shown and
        // not the one it first held.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle mBundle = new Bundle();
                if (!data.getUrl().matches("[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
                    mBundle.putCharSequence("url", "https://" + data.getUrl());
                }else {
                    mBundle.putCharSequence("url", data.getUrl());
                }
                startFragment(BaseWebView.class, mBundle);

            }
        });

        return mView;
    }

    @Override
    public Type getApiResponseType() {
        // The anonymous TypeToken subclass keeps the nested generic type, which Gson needs to
        // parse the list items.
        return new TypeToken<ApiResponse<ResList<TenFigureModel>>>() {
        }.getType();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beautiful_course;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back arrow closes this fragment.
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        ((TextView) view.findViewById(R.id.tv_title)).setText("美丽教程");
    }
}
