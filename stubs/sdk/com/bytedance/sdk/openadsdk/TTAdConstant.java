// Stand-in for the Bytedance (Pangle/CSJ) ad SDK, which no registry serves.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
