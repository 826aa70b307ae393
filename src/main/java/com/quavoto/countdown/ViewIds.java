package com.quavoto.countdown;

/**
 * View ids the screens look up, each the same as its {@link R.id} entry.
 */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int ad_container = R.id.ad_container;
    public static final int ad_fallback_container = R.id.ad_fallback_container;
    public static final int addPic = R.id.addPic;
    public static final int btnStart = R.id.btnStart;
    public static final int btn_back = R.id.btn_back;
    public static final int clock_view_horizontal = R.id.clock_view_horizontal;
    public static final int clock_view_vertical = R.id.clock_view_vertical;
    public static final int ivBackground = R.id.ivBackground;
    public static final int layout_root = R.id.layout_root;
    public static final int pager = R.id.pager;
    public static final int recyclerViewFontColor = R.id.recyclerViewFontColor;
    public static final int recycler_view_bg_color = R.id.recycler_view_bg_color;
    public static final int recycler_view_font_color = R.id.recycler_view_font_color;
    public static final int rgBackground = R.id.rgBackground;
    public static final int rgTimeFormat = R.id.rgTimeFormat;
    public static final int rvColor = R.id.rvColor;
    public static final int rvPic = R.id.rvPic;
    public static final int tabSegment = R.id.tabSegment;
    public static final int topBar = R.id.topBar;
    public static final int top_bar = R.id.top_bar;
    public static final int tvClockTime = R.id.tvClockTime;
    public static final int tv_barrage = R.id.tv_barrage;
    public static final int tv_horizontal = R.id.tv_horizontal;
    public static final int tv_vertical = R.id.tv_vertical;
}
