/*
 * Shows one image full-screen, identified by a sign string. launch opens it in a reusing activity
 * with the sign under extra_data and slides it in when the context is an Activity. onCreateView
 * sizes the CustomDraweeView to the screen width and to the screen height minus the status bar,
 * then loads the URL that PosterUtil builds from the sign.
 */
package com.lannovo.girldiary.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.PosterUtil;

public class ImageViewerFragment extends BaseFragment {

    private CustomDraweeView mDiaryImage;

    public static void launch(Context context, String sign) {
        // A null context or empty sign launches nothing, so the fragment is normally started with
        // a usable sign.
        if (context != null && !TextUtils.isEmpty(sign)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_data", sign);
            context.startActivity(ReusingActivityHelper.builder(context).setFragment(ImageViewerFragment.class, bundle)
                    .build());
            // Only an Activity can override the transition; other contexts start the screen with
            // the default animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent and is not attached; it is returned to the fragment
        // framework, which adds it to the container.
        View root = inflater.inflate(R.layout.fragment_image_viewer, null);

        mDiaryImage = (CustomDraweeView) root.findViewById(R.id.diary_image);

        // The height excludes the status bar. For example, a 1920-pixel screen with a 75-pixel
        // status bar gives 1845 pixels, paired with the stored screen width.
        int h = DeviceUtil.getScreenHeight(mActivity) - getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        mDiaryImage.setLayoutParams(new LinearLayout.LayoutParams(Constants.AppParams.mScreenW, h));

        String sign = getArguments().getString("extra_data");
        // Arguments can reach this fragment without going through launch, so an empty sign simply
        // leaves the image unset.
        if (!TextUtils.isEmpty(sign)) {
            mDiaryImage.setImageURI(Uri.parse(PosterUtil.genImageUrl(sign)));
        }

        return root;
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }
}
