// Stand-in for the Bytedance (Pangle/CSJ) ad SDK's mediation manager, which no registry serves.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    void destroy();
}
