/*
 * Full-screen dialog that pages through a list of images. Each string is either an address
 * starting with "http" or a value that Api.img turns into a URI. The static launch methods reject
 * a null context or an empty list, then build and show the dialog. The constructor inflates the
 * layout, sets a 30 dp gap between pages and wires the close button, and onCreate stretches the
 * window to the screen size reported by Apps. The inner Adapter loads each page's PhotoView from
 * the resolved URI.
 */
package com.tellario.android.ui.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tellario.android.adapter.BaseViewHolder;
import com.tellario.android.adapter.QuickPager;
import com.tellario.android.api.Api;
import com.tellario.android.ui.widget.card.photo.PhotoView;
import com.tellario.android.utils.DensityUtils;
import com.tellario.android.utils.UriUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;

import java.util.Arrays;
import java.util.List;

/**
 * 展示大图Dialog
 */
public class ExhibitImageDialog extends BaseDialog implements View.OnClickListener {

    public static void launch(Context context, String... resUrls) {
        // An empty varargs call becomes an empty list, which the overload below rejects without
        // showing anything.
        launch(context, Arrays.asList(resUrls));
    }

    public static void launch(Context context, List<String> resUrls) {
        if (context != null && resUrls != null && !resUrls.isEmpty()) {
            new ExhibitImageDialog(context, resUrls).show();
        }
    }

    private ExhibitImageDialog(Context context, List<String> resUrls) {
        super(context, R.style.FillWindowDialog);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_exhibit_image);

        ViewPager viewPager;
        (viewPager = findViewById(R.id.view_pager)).setPageMargin(
                DensityUtils.dp2px(context.getResources(), 30));
        viewPager.setAdapter(new Adapter(resUrls));
        findViewById(R.id.action_close).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            getWindow().getAttributes().width = Apps.INSTANCE.getScreenWidth();
            getWindow().getAttributes().height = Apps.INSTANCE.getScreenHeight();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private class Adapter extends QuickPager<String> {

        private Adapter(List<String> resUrls) {
            super(resUrls);
        }

        @Override
        protected BaseViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            return BaseViewHolder.get(container.getContext(), container, R.layout.item_exhibit_image_preview);
        }

        @Override
        protected void onBindViewHolder(BaseViewHolder holder, int position, String item, int realPosition) {

            Uri uri;
            // This is only a prefix check, so "http" also matches "https". Any other string goes
            // through Api.img. If an address cannot be parsed the URI is null and the page stays
            // blank.
            if (item.startsWith("http")) {
                uri = UriUtils.parseUriOrNull(item);
            } else {
                uri = Api.img(item).build();
            }
            if (uri != null) {
                ((PhotoView) holder.getView(R.id.img)).setImageUri(uri);
            }
        }
    }
}
