/*
 * Promotion popup driven by a ChannelPromotion, with a background image from imageUrl, a close
 * button and a confirm button. The close button appears only when canClose is true; the confirm
 * button's text and bottom margin come from the promotion. Confirm runs the promotion's action:
 * "addDiary" opens a new diary for today, and "url" opens params["url"] in BrowserFragment. It
 * then records "receive_channel_promotion" and dismisses, while close records
 * "close_channel_promotion"; both events carry Constants.AppParams.mChannel.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.ChannelPromotion;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.fragment.BrowserFragment;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;

import java.util.Date;

/**
 * 渠道推广活动弹窗
 */
public class NormalPromotionDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button mButton;
    private ChannelPromotion mPromotion;

    public NormalPromotionDialog(Context context, ChannelPromotion promotion) {
        super(context, R.style.PromptDialog);
        mContext = context;
        mPromotion = promotion;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_promotion_xiaomi);
        CustomDraweeView draweeView = (CustomDraweeView) findViewById(R.id.dialog_background);
        draweeView.setImageURI(Uri.parse(mPromotion.imageUrl));
        mButton = (Button) findViewById(R.id.dialog_btn_confirm);

        // With canClose false the close button is GONE, leaving the confirm button as the
        // on-screen way out.
        if (mPromotion != null) {
            // 设置是否可关闭
            findViewById(R.id.dialog_btn_close).setVisibility(mPromotion.canClose ? View.VISIBLE : View.GONE);

            // 设置按钮
            if (!TextUtils.isEmpty(mPromotion.btnText)) {
                // An empty btnText keeps the layout's own button label.
                mButton.setText(mPromotion.btnText);
            }

            RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams) mButton.getLayoutParams();
            if (btnLp != null) {
                // btnMarginBottom is taken as dp and converted with DensityUtil.dip2px before it
                // is set as the bottom margin.
                btnLp.bottomMargin = DensityUtil.dip2px(mContext, mPromotion.btnMarginBottom);
                mButton.setLayoutParams(btnLp);
            }
        }

        findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent(mContext, "close_channel_promotion", Constants.AppParams.mChannel);
                dismiss();
            }
        });


        mButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // An empty or unrecognised action opens nothing, but the event is still recorded and the
        // dialog still dismissed.
        if (mPromotion != null && !TextUtils.isEmpty(mPromotion.action)) {
            // "addDiary" opens diary creation for the current date, formatted as an eight-digit
            // yyyyMMdd string.
            if ("addDiary".equals(mPromotion.action)) {
                // 打开当天新记日记
                CreateDiaryActivity.launch(mContext, DateUtil.format(new Date(), "yyyyMMdd"), false);
            } else if ("url".equals(mPromotion.action)) {
                // 打开H5网页
                if (mPromotion.params != null && mPromotion.params.containsKey("url")) {
                    // The "url" action needs a "url" entry in params, which is passed on under
                    // "key_http_url"; without that entry nothing opens.
                    Bundle args = new Bundle();
                    args.putString("key_http_url", mPromotion.params.get("url"));
                    BrowserFragment.launch(mContext, args);
                }
            }
        }

        // Recorded on every confirm tap, whatever the action did.
        StatisticsUtil.onEvent(mContext, "receive_channel_promotion", Constants.AppParams.mChannel);
        dismiss();
    }
}
