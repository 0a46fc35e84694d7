/*
 * A dialog with two photo-source buttons and no positive button. A tap reports 0 for "select
 * photo" or 1 for "take photo" to the listener, then closes the dialog.
 */
package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.view.View;

import com.lannovo.girldiary.R;

public class ChangePortraitDialog extends BaseDialog implements View.OnClickListener {

    private OnChangePortraitListener mOnChangeNameListener;

    public ChangePortraitDialog(Context context) {
        super(context, R.style.PromptDialog);
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.dialog_change_portrait, null);
        addContentView(view);
        // findViewById on the dialog finds these views because the content was just added to its
        // window.
        findViewById(R.id.bt_select_photo).setOnClickListener(this);
        findViewById(R.id.bt_take_photo).setOnClickListener(this);

        hidePositiveButton();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing and the dialog stays open.
        if (mOnChangeNameListener != null) {
            int itemId = -1;
            int id = v.getId();
            if (R.id.bt_select_photo == id) {
                itemId = 0;
            } else if (R.id.bt_take_photo == id) {
                itemId = 1;
            }
            // An itemId of -1 marks a view that is not one of the two buttons; it is ignored.
            if (itemId != -1) {
                mOnChangeNameListener.onChangePortraitItemClick(itemId);
                dismiss();
            }
        }
    }

    public void setOnChangeNameListener(OnChangePortraitListener listener) {
        this.mOnChangeNameListener = listener;
    }

    public interface OnChangePortraitListener {
        /**
         * @param itemId 选择
         */
        public void onChangePortraitItemClick(int itemId);
    }

}
