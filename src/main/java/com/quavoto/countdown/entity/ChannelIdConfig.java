/*
 * Maps the build's channel string resource to a numeric channel id through a fixed lookup table.
 */
package com.quavoto.countdown.entity;

import com.quavoto.countdown.App;
import com.quavoto.countdown.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class ChannelIdConfig {
    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();
    /**
     * Keys must match the R.string.channel value exactly, case included.
     */
    private static final HashMap<String, Integer> values = MapsKt.hashMapOf(TuplesKt.to("huawei", 8), TuplesKt.to("vivo", 9), TuplesKt.to("xiaomi", 11), TuplesKt.to("oppo", 12), TuplesKt.to("tecent", 13), TuplesKt.to("wandoujia", 14), TuplesKt.to("three", 15), TuplesKt.to("baidu", 16), TuplesKt.to("meizu", 17));

    private ChannelIdConfig() {
    }

    /**
     * Returns null for any channel string that is not a key in the table, so callers must handle a
     * missing id.
     */
    public static final Integer getValue() {
        return values.get(App.getInstance().getString(R.string.channel));
    }
}
