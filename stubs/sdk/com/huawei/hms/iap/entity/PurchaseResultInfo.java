// Stand-in for the Huawei HMS IAP SDK, which no registry serves: the result of a purchase screen,
// which here is always a failed order (-1) with no purchase data.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    public int getReturnCode() {
        return -1;
    }

    public String getInAppPurchaseData() {
        return null;
    }

    public String getInAppDataSignature() {
        return null;
    }

    public String getSignatureAlgorithm() {
        return null;
    }

    public String getErrMsg() {
        return "Huawei IAP is not available";
    }
}
