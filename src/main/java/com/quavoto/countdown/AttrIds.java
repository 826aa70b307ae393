/*
 * Holds two fixed arrays of integer attribute resource IDs, one for theme attributes and one for
 * style attributes.
 */
package com.quavoto.countdown;

public final class AttrIds {

    public static final int[] themeAttrs = {
            2130903401,
            2130903402,
            2130903403
    };

    public static final int[] styleAttrs = {
            2130903218,
            2130903516,
            2130904220,
            2130904309,
            2130904310,
            2130904368
    };
}
