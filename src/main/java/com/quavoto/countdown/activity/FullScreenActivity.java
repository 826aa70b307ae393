package com.quavoto.countdown.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quavoto.countdown.App;
import com.quavoto.countdown.R;
import com.quavoto.countdown.ads.AdBaseActivity;
import com.quavoto.countdown.entity.FullScreenClockModel;
import com.quavoto.countdown.f.ColorPalette;
import com.quavoto.countdown.view.ClockViewHorizontal;
import com.quavoto.countdown.view.ClockViewVertical;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen clock that shows either the vertical or the horizontal clock view, chosen by a
 * stored model and refreshed every second.
 */
public final class FullScreenActivity extends AdBaseActivity {
    private HashMap viewCache;
    private final Timer timer = new Timer();

    // Refreshes both clock views on the UI thread
    private final TimerTask clockTask = new TimerTask() {
        @Override
        public void run() {
            FullScreenActivity.this.runOnUiThread((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    ((ClockViewVertical) FullScreenActivity.this.findCachedView(R.id.clock_view_vertical)).updateTime();
                    ((ClockViewHorizontal) FullScreenActivity.this.findCachedView(R.id.clock_view_horizontal)).updateTime();
                }
            }));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen;
    }

    // Looks a view up once and keeps it for later calls
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View) this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        QMUIDisplayHelper.setFullScreen(this);
        // The first tick runs at once and later ticks every 1000 ms. A TimerTask can only be
        // scheduled once, so a second call to init on the same instance would throw
        // IllegalStateException.
        this.timer.schedule(this.clockTask, 0L, 1000L);
        String json = SPUtils.getInstance().getString("full_screen");
        FullScreenClockModel model;
        // An empty stored value means the defaults from FullScreenClockModel are used.
        if (Intrinsics.areEqual(json, "")) {
            model = new FullScreenClockModel();
        } else {
            model = (FullScreenClockModel) (new Gson()).fromJson(json, FullScreenClockModel.class);
        }

        ClockViewVertical verticalClock;
        // Position 0 uses the model's own font color string. Any other position indexes the preset
        // list, which must contain that index.
        if (model.getFontColorPos() == 0) {
            verticalClock = (ClockViewVertical) this.findCachedView(R.id.clock_view_vertical);
            verticalClock.updateFontColor(Color.parseColor(model.getFontColor()));
            ((ClockViewHorizontal) this.findCachedView(R.id.clock_view_horizontal)).updateFontColor(Color.parseColor(model.getFontColor()));
        } else {
            verticalClock = (ClockViewVertical) this.findCachedView(R.id.clock_view_vertical);
            verticalClock.updateFontColor(Color.parseColor((String) ColorPalette.getColorHexes().get(model.getFontColorPos())));
            ((ClockViewHorizontal) this.findCachedView(R.id.clock_view_horizontal)).updateFontColor(Color.parseColor((String) ColorPalette.getColorHexes().get(model.getFontColorPos())));
        }

        verticalClock = (ClockViewVertical) this.findCachedView(R.id.clock_view_vertical);
        // The background list holds drawable ids, unlike the font list, which holds colour strings.
        Object bgColor = ColorPalette.getGradientIds().get(model.getBgColorPos());
        verticalClock.updateBgColor(((Number) bgColor).intValue());
        ClockViewHorizontal horizontalClock = (ClockViewHorizontal) this.findCachedView(R.id.clock_view_horizontal);
        bgColor = ColorPalette.getGradientIds().get(model.getBgColorPos());
        horizontalClock.updateBgColor(((Number) bgColor).intValue());
        ((ClockViewVertical) this.findCachedView(R.id.clock_view_vertical)).updateFontSize(QMUIDisplayHelper.dp2px(App.getInstance(), 60));
        ((ClockViewHorizontal) this.findCachedView(R.id.clock_view_horizontal)).updateFontSize(QMUIDisplayHelper.dp2px(App.getInstance(), 60));

        LinearLayout clockLayout;
        // Orientation 1 shows the vertical clock in portrait. Any other value shows the horizontal
        // clock in landscape. Visibility 0 is VISIBLE and 8 is GONE.
        if (model.getOrientation() == 1) {
            clockLayout = (ClockViewVertical) this.findCachedView(R.id.clock_view_vertical);
            clockLayout.setVisibility(0);
            clockLayout = (ClockViewHorizontal) this.findCachedView(R.id.clock_view_horizontal);
            clockLayout.setVisibility(8);
            this.setRequestedOrientation(1);
        } else {
            clockLayout = (ClockViewVertical) this.findCachedView(R.id.clock_view_vertical);
            clockLayout.setVisibility(8);
            clockLayout = (ClockViewHorizontal) this.findCachedView(R.id.clock_view_horizontal);
            clockLayout.setVisibility(0);
            this.setRequestedOrientation(0);
        }

        this.maybeShowAdsWithFallback((FrameLayout) this.findCachedView(R.id.ad_container), (FrameLayout) this.findCachedView(R.id.ad_fallback_container));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep the screen on
        this.getWindow().setFlags(128, 128);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from posting updates to a destroyed activity.
        this.timer.cancel();
    }
}
