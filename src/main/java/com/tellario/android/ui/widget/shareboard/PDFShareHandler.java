/*
 * Shares a PDF by copying the "shareUrl" config value to the clipboard under the label "PDF" and
 * then showing a success toast. Any exception along the way shows the copy-error toast instead.
 * execute returns true in both cases.
 */
package com.tellario.android.ui.widget.shareboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tellario.android.utils.ToastUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;

public class PDFShareHandler implements ShareHandler {

    @Override
    public boolean execute(Passage passage) {
        try {
            String content = passage.getShareParams().config("shareUrl");
            ClipboardManager mClipboardManager = ((ClipboardManager) Apps.INSTANCE.getContext().getSystemService(Context.CLIPBOARD_SERVICE));
            ClipData tClipData = ClipData.newPlainText("PDF", content);
            mClipboardManager.setPrimaryClip(tClipData);
            ToastUtils.shortToast(Apps.INSTANCE.getContext(),R.string.pdf_copy_success);
        }catch (Exception e){
            ToastUtils.shortToast(Apps.INSTANCE.getContext(),R.string.copy_pdf_error);
        }
        return true;
    }
}
