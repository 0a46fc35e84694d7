package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lannovo.girldiary.R;

/**
 * The older screens' loading dialog is the newer app's; with onlyRes the spinner shows without
 * the dark rounded box behind it.
 */
public class LoadingDialog extends com.tellario.android.ui.dialog.LoadingDialog {

    private final boolean mOnlyRes;

    public LoadingDialog(Context context) {
        this(context, false);
    }

    public LoadingDialog(Context context, boolean onlyRes) {
        super(context);
        mOnlyRes = onlyRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mOnlyRes) {
            ((View) findViewById(R.id.progressBar).getParent()).setBackground(null);
        }
    }
}
