/*
 * A test screen for LaceLayout with undo and redo buttons and a switch button. Each switch tap
 * replaces the layout's image paint with one of two hard-coded lists of sign strings. The button's
 * view tag records which list comes next, so repeated taps alternate between them.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.ui.widget.LaceLayout;

import java.util.ArrayList;
import java.util.List;

public class ImagePaint extends BaseFragment {
    /**
     * Each button is wired to this fragment's onClick, which dispatches on the view id.
     */
    private Button mBtRedo, mBtUndo, mBtGetJson;
    private LaceLayout mLaceView;
    private Button mBtInit, mBtSwitch;

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.draw_image_paint, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtRedo = (Button) view.findViewById(R.id.bt_redo);
        mBtUndo = (Button) view.findViewById(R.id.bt_undo);
        mBtGetJson = (Button) view.findViewById(R.id.bt_get_json);
        mLaceView = (LaceLayout) view.findViewById(R.id.laceView);

        mBtInit = (Button) view.findViewById(R.id.bt_init);
        mBtSwitch = (Button) view.findViewById(R.id.bt_switch);

        mBtRedo.setOnClickListener(this);
        mBtUndo.setOnClickListener(this);
        mBtGetJson.setOnClickListener(this);

        mBtInit.setOnClickListener(this);
        mBtSwitch.setOnClickListener(this);
        // The tag starts false, so the first switch tap takes the else branch, loads the
        // three-entry list and sets the tag to true.
        mBtSwitch.setTag(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_undo:
                mLaceView.undo();

                break;
            case R.id.bt_redo:
                mLaceView.redo();
                break;

            case R.id.bt_switch:
                // The tag holds a Boolean set only in this fragment, so the unboxing cast relies
                // on the initial setTag in onViewCreated.
                boolean forward = (boolean) v.getTag();
                if (forward) {
                    // When the tag is true, the two-entry list is applied and the tag flips back
                    // to false for the next tap.
                    List<String> sign = new ArrayList<>();
                    sign.add("02a4b053b09dabce075979a36332d0fa");
                    sign.add("a45f40a2c5eba03268cd7a9237af9fc4");

                    mLaceView.setImagePaint(sign);
                    v.setTag(false);
                } else {
                    // This list has three entries, with the first and third identical, and setting
                    // the tag to true makes the next tap use the two-entry list.
                    List<String> sign = new ArrayList<>();
                    sign.add("4b384e6d2caeb47cebd9701404a8e417");
                    sign.add("0f51a811775fa9705a6997f585a69005");
                    sign.add("4b384e6d2caeb47cebd9701404a8e417");

                    mLaceView.setImagePaint(sign);
                    v.setTag(true);
                }

                break;
        }
    }

}
