// Stand-in for the Huawei HMS IAP SDK, which no registry serves: the answer to a purchase request.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status = new Status();

    public Status getStatus() {
        return status;
    }
}
