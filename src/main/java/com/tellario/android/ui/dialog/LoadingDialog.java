/*
 * Non-cancelable loading indicator dialog. The constructor inflates a view holding a white
 * ProgressWheel on a drawable background, and onCreate installs it as the content at a fixed 100
 * dp square. get and launch only construct the dialog, so the caller must still call show and
 * dismiss.
 */
package com.tellario.android.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.tellario.android.ui.widget.progress.ProgressWheel;
import com.lannovo.girldiary.R;

public class LoadingDialog extends BaseDialog {

    private static final String TAG = "LoadingDialog";

    private final View mContentView;

    public static LoadingDialog get(Context context) {
        return new LoadingDialog(context);
    }
    public static LoadingDialog launch(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog(Context context) {
        this(context, R.style.Dialog_Normal);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContentView = View.inflate(getContext(), R.layout.lehokit_dialog_loading, null);
        mContentView.setBackgroundResource(R.drawable.shape_loading_dialog_bg);
        ProgressWheel wheel = mContentView.findViewById(R.id.progressBar);
        wheel.setBarColor(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyDimension converts 100 dp to pixels, for example 300 px on a display with density
        // 3.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, getContext().getResources().getDisplayMetrics());
        setContentView(mContentView, new ViewGroup.LayoutParams(size, size));
        // setCancelable(false) stops the back key from closing the dialog, so only a call to
        // dismiss closes it.
        setCancelable(false);
    }
}
