/*
 * Shows a promotion image with a VIP code and copies that code to the clipboard when confirmed.
 * The constructor reads the image URL, the code from the promotion's tmp payload and an optional
 * top margin. init then builds the layout from them once. Both buttons log a statistics event,
 * labeled with the channel plus a "-VipCode" suffix, and then dismiss the dialog.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.ChannelPromotion;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.lannovo.girldiary.utils.DensityUtil;
import com.tellario.android.utils.StatisticsUtils;
import com.lannovo.girldiary.utils.ToastUtil;

public class ReceivePrizeCodeDialog extends Dialog{

    private Context mContext;
    private String mImageUrl;
    private String mVipCode;
    private ImageView mButton;

    /**
     * Top margin for the code text, in dp. It stays 0 unless the promotion supplies a positive
     * value, and 0 leaves the layout's own margin untouched.
     */
    private float mTopMargin;

    public ReceivePrizeCodeDialog(Context context, ChannelPromotion promotion) {
        super(context, R.style.PromptDialog);
        mContext = context;
        mImageUrl = promotion.imageUrl;
        // The promotion's tmp payload must be a String here, because it is cast directly.
        mVipCode = (String) promotion.tmp;
        if (promotion.topMargin > 0) {
            mTopMargin = promotion.topMargin;
        }
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_receive_prize_code);
        final CustomDraweeView background = (CustomDraweeView) findViewById(R.id.dialog_background);
        background.setImageURI(Uri.parse(mImageUrl));
        findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mContext, "close_channel_promotion", Constants.AppParams.mChannel+ "-VipCode");
                dismiss();
            }
        });
        TextView codeView = (TextView) findViewById(R.id.vip_code);
        if (mTopMargin > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) codeView.getLayoutParams();
            // When the code view has no layout params yet, full-width, wrap-height RelativeLayout
            // params are created so the margin can still be applied.
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // The dp value is converted to pixels through DensityUtil before it is set as the top
            // margin.
            layoutParams.topMargin = DensityUtil.dip2px(mContext, mTopMargin);
            codeView.setLayoutParams(layoutParams);
        }
        codeView.setText(mVipCode);
        mButton = (ImageView) findViewById(R.id.dialog_btn_confirm);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the android.text ClipboardManager, whose setText puts the code on the
                // clipboard as plain text.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mVipCode);
                ToastUtil.longToast(mContext, R.string.copy_code_success);
                StatisticsUtils.onEvent(mContext, "receive_channel_promotion", Constants.AppParams.mChannel+ "-VipCode");
                dismiss();
            }
        });

    }
}
