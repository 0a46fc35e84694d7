/*
 * Declares a share step that receives the activity, platform, params, callback and content through
 * one Passage and returns a boolean.
 */
package com.tellario.android.ui.widget.shareboard;

import android.app.Activity;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;

public interface ShareHandler {

    interface Passage {

        Activity getActivity();

        PlatformType getPlatformType();

        ShareParams getShareParams();

        CAShareCallback getShareCallback();

        ShareContent getShareContent();

    }

    boolean execute(Passage passage);

}
