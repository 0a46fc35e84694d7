/*
 * Receives the clicked item view and its adapter position at click time.
 */
package com.lannovo.girldiary.ui.widget.dragview;

import android.view.View;

public interface OnItemClickListener {

    void OnItemClick(View view ,int position);
}
