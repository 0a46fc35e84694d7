/*
 * Base for fragments that keep one content view for their whole life: the view is built once
 * through the abstract four-argument onCreateView, detached from any old parent and returned on
 * every later creation. Setup in the three-argument onViewCreated runs only on the first creation.
 * The title bar's ThemeBus registration is made there and undone in onDestroy rather than per
 * view, because hasTitleThemeChanged returns false and so stops BaseFragment from doing it.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.theme.ThemeBus;

public abstract class BaseLazyFragment extends BaseFragment {

    private View mConvertView;
    private boolean isPrepared;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isRecycle is passed as false because the builder runs only when no view is cached yet.
        if (mConvertView == null) {
            mConvertView = onCreateView(inflater, container, false, savedInstanceState);
        }
        // A cached view still attached to an earlier container must be removed first, since a view
        // can have only one parent and adding it again would throw.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        return mConvertView;
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!isPrepared()) {
            // The flag is still false at this call, so implementations receive isPrepared as
            // false.
            onViewCreated(view, isPrepared(), savedInstanceState);
            isPrepared = true;
        }
    }


    protected void onViewCreated(View view, boolean isPrepared, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeBus.getDefault().register(getTitleBar());
    }

    @Override
    protected boolean hasTitleThemeChanged() {
        return false;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public final void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        onDestroyView(isPrepared);
        super.onDestroy();
    }

    protected void onDestroyView(boolean isPrepared) {
        ThemeBus.getDefault().unregister(getTitleBar());
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container, boolean isRecycle, Bundle savedInstanceState);
}
