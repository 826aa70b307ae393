// Stand-in for the Pangle (穿山甲) ad SDK com.bytedance.sdk.openadsdk, which is not served here:
// the SDK settings handed to init and updateAdConfig; the stand-in fills no ad, so it keeps none.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder data(String data) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        /**
         * In this stub build keeps none of the settings, unlike the SDK.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
