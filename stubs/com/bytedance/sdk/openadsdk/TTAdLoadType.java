// Stand-in for the Pangle (穿山甲) ad SDK com.bytedance.sdk.openadsdk, which is not served here:
// how an ad is requested.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
