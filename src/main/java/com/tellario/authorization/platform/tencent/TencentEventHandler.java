/*
 * Defines the authorize and share callbacks, each given the hosting Activity.
 */
package com.tellario.authorization.platform.tencent;

import android.app.Activity;

public interface TencentEventHandler {
    void onAuthorize(Activity activity);

    void onShare(Activity activity);
}
