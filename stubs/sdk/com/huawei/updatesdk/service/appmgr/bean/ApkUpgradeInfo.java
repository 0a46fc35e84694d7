// Stand-in for the Huawei update SDK, which no registry serves: the description of an available
// update (never produced here, since a check finds none).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
