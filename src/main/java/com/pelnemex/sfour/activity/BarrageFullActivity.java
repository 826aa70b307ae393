/*
 * Shows a saved barrage text scrolling across a full-screen landscape page in a loop. init reads a
 * BarrageModel from preferences under "barrage" and applies its text, colours and size. It then
 * posts the scroll start so that it runs after layout, when the text view's width is known. The
 * scroll moves translationX from the right screen edge to just past the left edge, with a speed
 * setting that chooses the duration. A small id-to-view cache saves repeated findViewById calls,
 * and onDestroy cancels the animation.
 */
package com.pelnemex.sfour.activity;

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
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.pelnemex.sfour.R;
import com.pelnemex.sfour.ad.AdActivity;
import com.pelnemex.sfour.entity.BarrageModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class BarrageFullActivity extends AdActivity {

    private BarrageModel model;
    /**
     * Maps Integer view ids to Views; findViewCached creates it on first use.
     */
    private HashMap viewCache;
    private ObjectAnimator animation;

    @Override
    protected int getLayoutId() {
        return com.quavoto.countdown.R.layout.activity_barrage_full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the display awake while this window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void init() {
        QMUIDisplayHelper.setFullScreen(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        loadModel();
        // Posting defers startScroll until the view is laid out; before that getWidth would be 0
        // and the text would not scroll fully off screen.
        findViewCached(R.id.tv_barrage).post(new Runnable() {
            public final void run() {
                BarrageFullActivity.triggerScroll(BarrageFullActivity.this);
            }
        });
        findViewCached(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                BarrageFullActivity.this.finish();
            }
        });
        loadAds((FrameLayout) findViewCached(R.id.ad_container_first), (FrameLayout) findViewCached(R.id.ad_container_second));
    }

    private final void loadModel() {
        BarrageModel model;
        // SPUtils returns an empty string when the key is missing, and that case uses a default
        // BarrageModel.
        String json = SPUtils.getInstance().getString("barrage");
        if ("".equals(json)) {
            model = new BarrageModel();
        } else {
            model = new Gson().fromJson(json, BarrageModel.class);
            Intrinsics.checkNotNullExpressionValue(model, "Gson().fromJson(json, BarrageModel::class.java)");
        }
        this.model = model;
        TextView barrageView = (TextView) findViewCached(R.id.tv_barrage);
        BarrageModel current = this.model;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        String fontColor;
        // Empty colours fall back to white text on a black background. A non-empty value goes to
        // Color.parseColor, which throws on a format it does not accept.
        if ("".equals(current.getFontColor())) {
            fontColor = "#ffffff";
        } else {
            fontColor = current.getFontColor();
        }
        barrageView.setTextColor(Color.parseColor(fontColor));

        String bgColor;
        if ("".equals(model.getBgColor())) {
            bgColor = "#000000";
        } else {
            bgColor = model.getBgColor();
        }
        findViewCached(R.id.layout_root).setBackgroundColor(Color.parseColor(bgColor));
        barrageView.setTextSize(model.getFontSize());
        barrageView.setText(model.getText());
    }

    private final void startScroll() {
        float screenWidth = ScreenUtils.getScreenWidth();
        // Runs from screenWidth, just off the right edge, to minus the text width so the text
        // fully leaves on the left; a 1920 px screen with a 600 px text animates from 1920 to
        // -600.
        animation = ObjectAnimator.ofFloat(findViewCached(R.id.tv_barrage), "translationX", screenWidth, (float) (-findViewCached(R.id.tv_barrage).getWidth()));
        Intrinsics.checkNotNullExpressionValue(animation, "ObjectAnimator.ofFloat(\n…width.toFloat()\n        )");
        BarrageModel current = this.model;
        long duration;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        } else if (current.getSpeed() == -1) {
            duration = 6000L;
        } else {
            duration = current.getSpeed() != 0 ? 2000L : 4000L;
        }
        animation.setDuration(duration);
        // An infinite repeat count makes the text loop until onDestroy cancels it.
        animation.setRepeatCount(ObjectAnimator.INFINITE);
        animation.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面销毁时停止滚动动画
        if (animation != null) {
            animation.cancel();
        }
    }

    /**
     * Static entry point that the posted Runnable uses to reach the private startScroll.
     */
    public static final void triggerScroll(BarrageFullActivity activity) {
        activity.startScroll();
    }


    /**
     * A view is looked up once and then served from the map. A null result is stored too, but
     * since get then returns null, the next call repeats the lookup.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
