package com.lannovo.girldiary.listener;

import android.view.View;

import com.lannovo.girldiary.model.DiaryMaterial;

/**
 * The row and column give the material's grid position.
 */
public interface OnMaterialClickListener {
    /**
     * Callback when the material is clicked.
     *
     * @param cover    The clicked view.
     * @param row      The select row.
     * @param column   The select column.
     * @param material The selected material.
     */
    void onMaterialClicked(View cover, int row, int column, DiaryMaterial material);
}
