/*
 * Shows a full-screen clock, either a vertical one in portrait or a horizontal one in landscape,
 * styled from a model stored as JSON under the "full_screen" preference key. init starts a Timer
 * that asks both clock views to refresh every second, then applies font colour, background, font
 * size and orientation to both views and hides the one not in use. Views come from findCachedView,
 * which keeps each found view in a map keyed by id. onDestroy cancels the timer so the ticks stop.
 */
package com.quavoto.countdown.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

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

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class FullScreenActivity extends AdBaseActivity {
    private HashMap<Integer, View> viewCache;
    /**
     * Created with the activity and cancelled in onDestroy; a cancelled Timer cannot be scheduled
     * again.
     */
    private final Timer timer = new Timer();

    // Refreshes both clock views on the UI thread
    private final TimerTask clockTask = new TimerTask() {
        @Override
        public void run() {
            // Timer runs its tasks on a background thread, and views may only be changed on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ClockViewVertical) findCachedView(R.id.clock_view_vertical)).updateTime();
                    ((ClockViewHorizontal) findCachedView(R.id.clock_view_horizontal)).updateTime();
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen;
    }

    // Looks a view up once and keeps it for later calls
    public View findCachedView(int id) {
        // The map is created on first use; a stored null reads back as null, so such an id is
        // looked up again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view;
        if ((view = viewCache.get(id)) == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        QMUIDisplayHelper.setFullScreen(this);
        // The first tick comes at once, then one every 1000 ms; both clocks are updated even
        // though one of them is hidden.
        timer.schedule(clockTask, 0L, 1000L);
        String json = SPUtils.getInstance().getString("full_screen");
        FullScreenClockModel model;
        // An empty stored string falls back to a default model; any other value is parsed as JSON.
        if ("".equals(json)) {
            model = new FullScreenClockModel();
        } else {
            model = new Gson().fromJson(json, FullScreenClockModel.class);
        }

        ClockViewVertical verticalClock = (ClockViewVertical) findCachedView(R.id.clock_view_vertical);
        ClockViewHorizontal horizontalClock = (ClockViewHorizontal) findCachedView(R.id.clock_view_horizontal);
        // Position 0 uses the model's own colour string; any other position picks that index from
        // the palette, so position 3 uses ColorPalette.getColorHexes().get(3).
        if (model.getFontColorPos() == 0) {
            verticalClock.updateFontColor(Color.parseColor(model.getFontColor()));
            horizontalClock.updateFontColor(Color.parseColor(model.getFontColor()));
        } else {
            verticalClock.updateFontColor(Color.parseColor(ColorPalette.getColorHexes().get(model.getFontColorPos())));
            horizontalClock.updateFontColor(Color.parseColor(ColorPalette.getColorHexes().get(model.getFontColorPos())));
        }

        // The background list holds drawable ids, unlike the font list, which holds colour strings.
        verticalClock.updateBgColor(ColorPalette.getGradientIds().get(model.getBgColorPos()));
        horizontalClock.updateBgColor(ColorPalette.getGradientIds().get(model.getBgColorPos()));
        // 60 dp is converted to pixels for the display density, giving 180 px at density 3.
        verticalClock.updateFontSize(QMUIDisplayHelper.dp2px(App.getInstance(), 60));
        horizontalClock.updateFontSize(QMUIDisplayHelper.dp2px(App.getInstance(), 60));

        // Orientation 1 shows the vertical clock in portrait. Any other value shows the horizontal
        // clock in landscape.
        if (model.getOrientation() == 1) {
            verticalClock.setVisibility(View.VISIBLE);
            horizontalClock.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            verticalClock.setVisibility(View.GONE);
            horizontalClock.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        maybeShowAdsWithFallback((FrameLayout) findCachedView(R.id.ad_container), (FrameLayout) findCachedView(R.id.ad_fallback_container));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so no further ticks post view updates after the activity is
        // destroyed.
        timer.cancel();
    }
}
