/*
 * Shows a full-screen landscape banner whose text scrolls right to left in a loop, styled from a
 * model stored as JSON under the "barrage" preference key. init applies the stored colours, size
 * and text first, then posts startScrolling to the text view so the animation is built after
 * layout. Views are looked up through findCachedView, which keeps each found view in a map keyed
 * by id. The animator is kept in a field so onDestroy can cancel it.
 */
package com.quavoto.countdown.activity;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quavoto.countdown.R;
import com.quavoto.countdown.ads.AdBaseActivity;
import com.quavoto.countdown.entity.BarrageModel;

import com.google.gson.Gson;

import java.util.HashMap;

public final class BarrageFullActivity extends AdBaseActivity {
    private BarrageModel model;
    private HashMap<Integer, View> viewCache;
    private ObjectAnimator animator;

    private void applyBarrageSettings() {
        String json = SPUtils.getInstance().getString("barrage");

        // An empty stored string falls back to a default model; any other value is parsed as JSON.
        if ("".equals(json)) {
            model = new BarrageModel();
        } else {
            model = new Gson().fromJson(json, BarrageModel.class);
        }

        TextView barrageView = (TextView) findCachedView(R.id.tv_barrage);

        String color;
        // An empty font colour falls back to white, and an empty background colour below falls
        // back to black; Color.parseColor throws on any string it cannot parse.
        if ("".equals(model.getFontColor())) {
            color = "#ffffff";
        } else {
            color = model.getFontColor();
        }

        barrageView.setTextColor(Color.parseColor(color));
        View rootLayout = findCachedView(R.id.layout_root);

        if ("".equals(model.getBgColor())) {
            color = "#000000";
        } else {
            color = model.getBgColor();
        }

        rootLayout.setBackgroundColor(Color.parseColor(color));
        barrageView.setTextSize(model.getFontSize());
        barrageView.setText(model.getText());
    }

    // Scrolls the text from the right screen edge until it has left on the left side, until
    // onDestroy cancels it
    private void startScrolling() {
        float screenWidth = ScreenUtils.getScreenWidth();
        View barrageView = findCachedView(R.id.tv_barrage);
        // The animation starts at translationX equal to the screen width, fully off the right
        // edge, and ends at minus the view's own width, fully off the left edge; getWidth is 0
        // before layout, which is why init posts this call.
        animator = ObjectAnimator.ofFloat(barrageView, "translationX", screenWidth, -barrageView.getWidth());

        long duration;
        // Speed -1 gives 6000 ms per pass, 0 gives 4000 ms and any other value 2000 ms, so a
        // higher setting scrolls faster.
        if (model.getSpeed() == -1) {
            duration = 6000L;
        } else {
            if (model.getSpeed() == 0) {
                duration = 4000L;
            } else {
                duration = 2000L;
            }
        }

        animator.setDuration(duration);
        // Each pass restarts from the right edge.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_barrage_full;
    }

    // Looks a view up once and keeps it for later calls
    public View findCachedView(int id) {
        // The map is created on first use. A null from findViewById is stored as well, but it
        // reads back as null, so that id is looked up again on the next call.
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
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        applyBarrageSettings();
        // Posting defers startScrolling until the view has been laid out and its width is known.
        findCachedView(R.id.tv_barrage).post(new Runnable() {
            @Override
            public void run() {
                startScrolling();
            }
        });
        findCachedView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                finish();
            }
        });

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
        // The animator repeats forever, so it is cancelled here; it stays null if the posted
        // scroll never ran.
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
        }
    }
}
