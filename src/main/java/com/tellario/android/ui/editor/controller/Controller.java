/*
 * Lifecycle callbacks a host forwards to a controller, from creation with a view to destroy.
 */
package com.tellario.android.ui.editor.controller;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public interface Controller {
    void onCreated(FragmentManager fm, View v);
    void onResume();
    void onPause();
    void onDestroy();
    boolean onBackPressed();
}
