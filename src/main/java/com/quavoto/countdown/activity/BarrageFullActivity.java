package com.quavoto.countdown.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.quavoto.countdown.R;
import com.quavoto.countdown.ads.AdBaseActivity;
import com.quavoto.countdown.entity.BarrageModel;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Shows the barrage text full screen, scrolling across in an endless loop, styled from a model
 * stored as JSON under the key "barrage".
 */
public final class BarrageFullActivity extends AdBaseActivity {
    private BarrageModel model;
    private HashMap viewCache;
    private ObjectAnimator animator;

    private final void applyBarrageSettings() {
        // An empty string means nothing was stored, so a default BarrageModel is used; any other
        // value must be valid JSON for BarrageModel.
        String json = SPUtils.getInstance().getString("barrage");

        if (Intrinsics.areEqual(json, "")) {
            this.model = new BarrageModel();
        } else {
            this.model = (BarrageModel) (new Gson()).fromJson(json, BarrageModel.class);
        }

        int barrageId = R.id.tv_barrage;
        TextView barrageView = (TextView) this.findCachedView(barrageId);

        String color;
        // An empty font color falls back to white. Color.parseColor throws
        // IllegalArgumentException for any other string it cannot parse.
        if (Intrinsics.areEqual(this.model.getFontColor(), "")) {
            color = "#ffffff";
        } else {
            color = this.model.getFontColor();
        }

        barrageView.setTextColor(Color.parseColor(color));
        ViewGroup rootLayout = (QMUIWindowInsetLayout2) this.findCachedView(R.id.layout_root);

        // The same fallback applies to the background, which defaults to black.
        if (Intrinsics.areEqual(this.model.getBgColor(), "")) {
            color = "#000000";
        } else {
            color = this.model.getBgColor();
        }

        rootLayout.setBackgroundColor(Color.parseColor(color));
        TextView textView = (TextView) this.findCachedView(barrageId);
        textView.setTextSize(this.model.getFontSize());
        textView = (TextView) this.findCachedView(barrageId);
        textView.setText(this.model.getText());
    }

    // Scrolls the text from the right screen edge until it has left on the left side, until
    // onDestroy cancels it
    private final void startScrolling() {
        float screenWidth = ScreenUtils.getScreenWidth();
        int barrageId = R.id.tv_barrage;
        float[] values = new float[2];
        values[0] = screenWidth;
        TextView barrageView = (TextView) this.findCachedView(barrageId);
        // The end point is minus the view's own width, so the text fully leaves the screen before
        // the loop restarts. The width is only real after layout, which is why init posts this
        // call.
        values[1] = (float) (-barrageView.getWidth());
        animator = ObjectAnimator.ofFloat((TextView) this.findCachedView(barrageId), "translationX", values);

        long duration;
        // Speed -1 gives 6000 ms per pass, 0 gives 4000 ms and any other value 2000 ms. The
        // distance stays the same, so a shorter duration means faster text.
        if (this.model.getSpeed() == -1) {
            duration = 6000L;
        } else {
            if (this.model.getSpeed() == 0) {
                duration = 4000L;
            } else {
                duration = 2000L;
            }
        }

        animator.setDuration(duration);
        // -1 is ObjectAnimator.INFINITE, so each pass restarts from the right edge.
        animator.setRepeatCount(-1);
        animator.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_barrage_full;
    }

    // Looks a view up once and keeps it for later calls
    public View findCachedView(int id) {
        // A null lookup result is stored but still reads back as null, so it is looked up again on
        // the next call.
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
        // 0 requests landscape orientation.
        this.setRequestedOrientation(0);
        this.applyBarrageSettings();
        ((TextView) this.findCachedView(R.id.tv_barrage)).post(new Runnable() {
            @Override
            public final void run() {
                BarrageFullActivity.this.startScrolling();
            }
        });
        ((ImageButton) this.findCachedView(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BarrageFullActivity.this.finish();
            }
        });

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
        if (this.animator != null) {
            this.animator.cancel();
        }
    }
}
