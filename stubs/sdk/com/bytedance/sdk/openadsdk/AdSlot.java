// Stand-in for the Bytedance (Pangle/CSJ) ad SDK, which no registry serves: an ad request. Its
// settings go nowhere, since no ad is ever available.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    AdSlot() {
    }

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
