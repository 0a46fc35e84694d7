/*
 * Callbacks a host receives from an element: delete clicks, upload results, and single and double
 * clicks, each passing the non-null element concerned.
 */
package com.lannovo.girldiary.ui.widget.diarywidget;

import android.support.annotation.NonNull;

public interface OnElementEventListener {
    void onDeleteElementClicked(@NonNull AbsDiaryElement element);

    void onUploadResult(@NonNull AbsDiaryElement element, boolean resultSuccess);

    void onElementClicked(@NonNull AbsDiaryElement element);

    void onElementDoubleClicked(@NonNull AbsDiaryElement element);
}
