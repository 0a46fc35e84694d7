// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks), which no registry serves.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
