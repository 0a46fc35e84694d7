/*
 * Shows a dialog that offers up to three ways to unlock a DiaryMaterial: sharing, opening the
 * store page for a review, or paying. The material comes in through the "extra_data" argument.
 * onCreate builds the share parameters and share dialog from it, and onViewCreated binds the
 * buttons and calls init to choose which ones appear. Each click records its path in
 * mUnlockedType. Success arrives through onShareSucceed, the subscribe launcher or the
 * onStop/onResume timing check, and each reports to OnUnlockCallback before dismissing. launch
 * only builds the dialog; show() must be called afterwards, and it needs a FragmentManager set
 * first.
 */
package com.selritra.color.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tellario.android.component.ThreadHelper;
import com.tellario.android.model.material.DiaryMaterial;
import com.tellario.android.ui.dialog.BaseDialogFragment;
import com.tellario.android.ui.dialog.ShareDialog;
import com.tellario.android.ui.widget.shareboard.ShareCallback;
import com.tellario.android.ui.widget.shareboard.ShareParams;
import com.tellario.android.utils.Pref;
import com.tellario.android.utils.ToastUtils;
import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.exception.AuthorizeException;
import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;
import com.selritra.color.ui.activity.pay.SubscribeContract;
import com.selritra.color.ui.activity.pay.SubscribeResult;
import com.selritra.color.ui.material.MaterialPayCompat;

public class MaterialUnlockDialog extends BaseDialogFragment
        implements View.OnClickListener, ShareCallback {
    private static final String TAG = "MaterialUnlockDialog";
    public static final int UNLOCK_PAY_REQUEST_CODE = 0x20;

    private TextView mUnlockDesc;
    private Button mShareUnlock;
    private Button mCommentUnlock;
    private Button mPayUnlock;
    private ImageButton mDialogClose;
    private OnUnlockCallback mOnUnlockCallback;
    private DiaryMaterial mDiaryMaterial;
    private FragmentManager mFragmentManager;
    private ShareParams mShareParams;
    private ShareDialog mShareDialog;
    /**
     * True only after the store page was actually started from onClick; onResume reads it to
     * decide whether a review unlock has happened.
     */
    private boolean mHasAppComment;
    /**
     * Timestamp of the last onStop in milliseconds, or -1 when no review check is pending;
     * onResume resets it to -1 after every check.
     */
    private long mStartCommentTime = -1L;
    /**
     * Holds "share", "comment" or "money", set by onClick and passed unchanged to
     * OnUnlockCallback.
     */
    private String mUnlockedType;
    private String mUnlockResult = "";

    /**
     * Wraps the material under "extra_data", the key onCreate reads back; the returned dialog is
     * not shown until show() is called.
     */
    public static MaterialUnlockDialog launch(FragmentManager fragmentManager, DiaryMaterial diaryMaterial) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", diaryMaterial);
        return launch(fragmentManager, bundle);
    }

    public static MaterialUnlockDialog launch(FragmentManager fragmentManager, Bundle args) {
        MaterialUnlockDialog dialog = new MaterialUnlockDialog();
        dialog.setFragmentManager(fragmentManager);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDiaryMaterial = arguments.getParcelable("extra_data");
        }
        // The share params carry this dialog as the callback, so share outcomes come back through
        // onShareSucceed, onShareCancel and onShareError.
        mShareParams = new ShareParams();
        mShareParams.mActivity = getActivity();
        mShareParams.mShareCallback = this;

        mShareParams.params("materialId", mDiaryMaterial.getOnlyId());
        mShareParams.params("st", mDiaryMaterial.getType());
        mShareParams.params("sobj", "shareUrl");
        mShareParams.params("cmd", "Secret.getDiaryShareData");
        // Clears flag values 1 and 8 on the share params before the share dialog is built from
        // them.
        mShareParams.clearFlag(1);
        mShareParams.clearFlag(8);
        mShareDialog = new ShareDialog(getContext(), mShareParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_material_unlock, container, false);
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        mUnlockDesc = root.findViewById(R.id.unlock_desc);
        mShareUnlock = root.findViewById(R.id.unlock_share_unlock);
        mCommentUnlock = root.findViewById(R.id.unlock_comment_unlock);
        mPayUnlock = root.findViewById(R.id.unlock_pay_unlock);
        mDialogClose = root.findViewById(R.id.dialog_close);

        mShareUnlock.setOnClickListener(this);
        mPayUnlock.setOnClickListener(this);
        mCommentUnlock.setOnClickListener(this);
        mDialogClose.setOnClickListener(this);

        // init touches the button and text views, so it must run after they are looked up above.
        init();
    }

    /**
     * Before the view exists, only the field is stored and onViewCreated runs init later; if this
     * is called before onCreate and arguments are set, onCreate replaces the field with the
     * argument value.
     */
    public MaterialUnlockDialog setDiaryMaterial(DiaryMaterial unlockMaterial) {
        mDiaryMaterial = unlockMaterial;
        if (getView() != null) {
            init();
        }
        return this;
    }

    private void init() {
        // The label is set before the early returns, so the pay button always has text even when
        // nothing else is configured.
        mPayUnlock.setText(getResources().getString(R.string.pay_unlock, "0"));
        if (mDiaryMaterial == null) return;
        if (!mDiaryMaterial.checkUnlock()) {
            return;
        }
        int unlockTypeCount = 0;
        // The review button appears when the material allows comment unlock or the stored pref is
        // below 2025073115, and the channel is not the one named here. Once onResume stores
        // 2025073115 after a review, only hasCommentUnlock can show it again.
        if ((mDiaryMaterial.hasCommentUnlock()
                || Pref.get().getInt("last_praise_tip_version", 0) < 2025073115)
                && !"huawei".equals(Apps.INSTANCE.getChannel())) {
            mCommentUnlock.setVisibility(View.VISIBLE);
            unlockTypeCount++;
        }
        if (mDiaryMaterial.hasShareUnlock()) {
            mShareUnlock.setVisibility(View.VISIBLE);
            unlockTypeCount++;
        }
        if (mDiaryMaterial.hasPayUnlock()) {
            mPayUnlock.setVisibility(View.VISIBLE);
            // Price is in hundredths: formatMoney(199) gives 1.99f, which is concatenated into the
            // label as "1.99".
            mPayUnlock.setText(getResources().getString(R.string.pay_unlock,
                    "" + MaterialPayCompat.formatMoney(mDiaryMaterial.getPrice())));
            unlockTypeCount++;
        }
        // The description changes only when exactly one unlock option was made visible; with two
        // or three, the layout's text stays.
        if (unlockTypeCount == 1) {
            mUnlockDesc.setText(R.string.now_unlock_use);
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public MaterialUnlockDialog setOnUnlockCallback(OnUnlockCallback mOnUnlockCallback) {
        this.mOnUnlockCallback = mOnUnlockCallback;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mShareUnlock) {
            mUnlockedType = "share";
            mShareDialog.show();
        } else if (v == mCommentUnlock) {
            Uri uri = Uri.parse("market://details?id=com.lannovo.girldiary");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Type and flag are set only when some activity can handle the market URI; otherwise a
            // long toast is shown and no review check is armed.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getActivity().startActivity(intent);
                mUnlockedType = "comment";
                mHasAppComment = true;
            } else {
                ToastUtils.longToast(getActivity(), "没有安装市场");
            }
        } else if (v == mPayUnlock) {
            // The payment result comes back later through subscribeLauncher, which reads
            // mUnlockedType in onPayResult.
            subscribeLauncher.launch(mDiaryMaterial);
            mUnlockedType = "money";
        } else if (v == mDialogClose) {
            dismiss();
        }
    }

    /**
     * Registered in a field initializer, so registration happens when the fragment is constructed.
     * Only results whose getResult() is true reach onPayResult; any other result leaves the dialog
     * open.
     */
    private final ActivityResultLauncher<DiaryMaterial> subscribeLauncher = registerForActivityResult(
            new SubscribeContract(), result -> {
                if (result.getResult()) {
                    onPayResult(result);
                }
            });

    /**
     * Reports the unlock to the callback, then dismisses after 200 ms, posting on the view when it
     * is attached or on ThreadHelper's default handler otherwise.
     */
    private void onPayResult(SubscribeResult result) {
        mUnlockResult = "";
        if (mOnUnlockCallback != null) {
            if (mUnlockResult == null) {
                mUnlockResult = "";
            }
            mOnUnlockCallback.onUnlockSuccess(mDiaryMaterial, mUnlockedType,
                    mUnlockResult);
        }
        final View view = getView();
        if (view != null) {
            view.postDelayed(this::dismiss, 200);
        } else {
            ThreadHelper.getDefault().postDelayed(this::dismiss, 200);
        }
    }

    /**
     * Passes every legacy activity result on to AuthorizeSDK's API whenever its api field is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (AuthorizeSDK.api != null) {
            AuthorizeSDK.getAPI().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing without a FragmentManager or when already added; exceptions thrown by show are
     * printed instead of propagated.
     */
    public void show() {
        if (mFragmentManager == null || isAdded()) return;
        try {
            show(mFragmentManager, "MaterialUnlockDialog");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exceptions from dismiss are printed, not thrown; dismiss is also reached from delayed posts.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop is timestamped, including the one caused by leaving for the store page.
        mStartCommentTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The review counts only if the store was opened and more than 10000 ms passed between
        // onStop and this resume. For example, a stop at t and a resume at t+12000 unlocks, while
        // a resume at t+5000 falls to the else branch and clears the state, so the user must tap
        // again.
        if (mHasAppComment && mStartCommentTime > 0 &&
                (System.currentTimeMillis() - mStartCommentTime > 10000L)) {
            mStartCommentTime = -1;
            Pref.get().put("last_praise_tip_version", 2025073115);
            if (mOnUnlockCallback != null) {
                mOnUnlockCallback.onUnlockSuccess(mDiaryMaterial, mUnlockedType,
                        mUnlockResult);
            }
            dismiss();
        } else {
            mHasAppComment = false;
            mStartCommentTime = -1L;
        }
    }

    @Override
    public void onShareSucceed(AuthorizeType authorizeType) {
        if (mOnUnlockCallback != null) {
            mOnUnlockCallback.onUnlockSuccess(mDiaryMaterial, mUnlockedType,
                    mUnlockResult);
        }
        dismiss();
    }

    /**
     * Cancel and error leave the dialog open and do not notify the callback.
     */
    @Override
    public void onShareCancel() {

    }

    @Override
    public void onShareError(AuthorizeException e) {

    }

    public interface OnUnlockCallback {
        void onUnlockSuccess(DiaryMaterial diaryMaterial, String unlockedType, String unlockResult);
    }
}
