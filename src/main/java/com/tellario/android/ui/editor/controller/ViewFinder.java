/*
 * Single-method lookup of a view by its integer id.
 */
package com.tellario.android.ui.editor.controller;

import android.view.View;

public interface ViewFinder {
    View findViewById(int id);
}
