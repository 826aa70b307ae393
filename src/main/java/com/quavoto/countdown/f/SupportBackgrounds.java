/*
 * Builds a fresh list of the nine support-background mipmap ids, in fixed order from sup_bg01 to
 * sup_bg09, on every call, so callers may change it freely.
 */
package com.quavoto.countdown.f;

import com.quavoto.countdown.R;

import java.util.ArrayList;
import java.util.List;

public class SupportBackgrounds {

    public static List<Integer> getBackgroundIds() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.mipmap.sup_bg01);
        ids.add(R.mipmap.sup_bg02);
        ids.add(R.mipmap.sup_bg03);
        ids.add(R.mipmap.sup_bg04);
        ids.add(R.mipmap.sup_bg05);
        ids.add(R.mipmap.sup_bg06);
        ids.add(R.mipmap.sup_bg07);
        ids.add(R.mipmap.sup_bg08);
        ids.add(R.mipmap.sup_bg09);
        return ids;
    }
}
