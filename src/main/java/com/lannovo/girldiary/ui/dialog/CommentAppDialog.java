package com.lannovo.girldiary.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ToastUtil;

/**
 * 好评提示弹窗
 */
public class CommentAppDialog extends DialogFragment implements View.OnClickListener {

    /**
     * isComment means the store page was opened; isInvisible means onStop has run since then;
     * mInvisibleTime is the time of that onStop in milliseconds.
     */
    private boolean isComment, isInvisible;
    private long mInvisibleTime;
    private OnAppCommentComplete mOnAppCommentComplete;


    public CommentAppDialog() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.comment_app_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Done once the view exists, when getDialog() is set; the transparent background leaves
        // only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.bt_comment).setOnClickListener(this);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Worked case: leave at time t and come back at t + 25,000 ms; 25,000 is more than 20,000,
        // so it counts as rated, while a return at t + 15,000 does not.
        if (isComment && isInvisible && System.currentTimeMillis() - mInvisibleTime >
                20000L) {
            isInvisible = false;
            Pref.getUser().put("is_praised", true);
            if (mOnAppCommentComplete != null) {
                mOnAppCommentComplete.onComplete();
            }
            this.dismiss();
        } else {
            // Any other resume clears both flags, so each attempt needs a new tap and a single
            // long enough time away.
            isInvisible = isComment = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_comment:
                goToPraise();
                break;
            case R.id.iv_close:
                Pref.getUser().put("is_praised", false);
                Pref.getUser().put("is_close", true);
                this.dismiss();
                break;
            default:
                break;
        }

    }

    private void goToPraise() {
        Uri uri = Uri.parse("market://details?id=com.lannovo.girldiary");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
            //这里暂不确定是否好评了，离开超过20秒后返回则认为好评了
            isComment = true;
        } else {
            ToastUtil.shortToast(getContext(), R.string.comment_no_app);
        }
    }

    /**
     * Cancelling with back or an outside tap is stored like the close button: not praised, closed.
     * DialogFragment owns the dialog's cancel listener and calls this.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Pref.getUser().put("is_praised", false);
        Pref.getUser().put("is_close", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any destruction, including after a counted rating, stores the dialog as closed.
        Pref.getUser().put("is_close", true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs when the screen turns off or the user switches apps, and those count
        // toward the 20 seconds as well.
        isInvisible = true;
        mInvisibleTime = System.currentTimeMillis();
    }

    public interface OnAppCommentComplete {
        void onComplete();
    }

    public void setOnAppCommentComplete(OnAppCommentComplete onAppCommentComplete) {
        mOnAppCommentComplete = onAppCommentComplete;
    }
}
