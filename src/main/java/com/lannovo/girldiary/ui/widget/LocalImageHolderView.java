/*
 * Holds one banner page for a MallAd item. createView inflates a SimpleDraweeView and keeps it, so
 * UpdateUI must be called after it on the same holder. UpdateUI loads the ad's image and sets a
 * click handler. A click on an ad with a non-empty url logs a statistics event, opens the url in
 * BrowserFragment through ReusingActivityHelper, and applies a left-push transition.
 */
package com.lannovo.girldiary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.MallAd;
import com.lannovo.girldiary.ui.fragment.BrowserFragment;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.ui.widget.convenientbanner.CBPageAdapter;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class LocalImageHolderView implements CBPageAdapter.Holder<MallAd> {
    private SimpleDraweeView mSimpleDraweeView;

    @Override
    public View createView(Context context) {
        mSimpleDraweeView = (SimpleDraweeView) View.inflate(context, R.layout.material_center_header_viewpager_item, null);
        return mSimpleDraweeView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final MallAd data) {
        mSimpleDraweeView.setImageURI(Uri.parse(PosterUtil.genImageUrl(data.imageSign)));
        mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtil.isEmpty(data.url)) {
                    // The statistics value is the url from its last slash onward, so ".../ads/42"
                    // gives "/42".
                    String value = data.url.substring(data.url.lastIndexOf("/"));
                    StatisticsUtil.onEvent(context,"material_banner_click",value);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_http_url", data.url);
                    context.startActivity(ReusingActivityHelper.builder(context)
                            .setFragment(BrowserFragment.class, bundle).build());

                    // The cast requires an Activity context. The transition is applied right after
                    // startActivity, so it affects that launch.
                    Activity activity = (Activity) context;
                    if (activity != null) {
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });
    }
}
