// Stand-in for the Huawei update SDK, which no registry serves: the update-check callback.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int status);

    void onUpdateStoreError(int rtnCode);
}
