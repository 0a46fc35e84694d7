// Stand-in for the Huawei HMS base SDK's Status, which no registry serves: a status with no
// resolution, so no purchase screen can be started from it.
package com.huawei.hms.support.api.client;

import android.app.Activity;

public class Status {
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
    }
}
