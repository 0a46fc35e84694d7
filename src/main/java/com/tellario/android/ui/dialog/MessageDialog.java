package com.tellario.android.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The app's message dialog: a text and two actions (see PromptDialog).
 */
public class MessageDialog extends PromptDialog {

    public static MessageDialog make(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog(@NonNull Context context) {
        super(context);
    }
}
