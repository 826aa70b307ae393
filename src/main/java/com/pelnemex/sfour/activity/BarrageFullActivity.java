package com.pelnemex.sfour.activity;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.p;
import com.blankj.utilcode.util.q;
import com.qmuiteam.qmui.g.e_2;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.pelnemex.sfour.R$id;
import com.pelnemex.sfour.ad.AdActivity;
import com.pelnemex.sfour.entity.BarrageModel;
import com.quavoto.countdown.R;

import d.b.a.f_2;

import f.c0.d.Intrinsics;

import java.util.HashMap;

public final class BarrageFullActivity extends AdActivity {

    private BarrageModel model;
    private HashMap viewCache;
    private ObjectAnimator animation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_barrage_full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keep-screen-on is set before super.onCreate, so it is already on the window before the
        // base class sets up content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void init() {
        e_2.k(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        loadModel();
        ((TextView) findViewCached(R$id.tv_barrage)).post(new Runnable() {
            public final void run() {
                BarrageFullActivity.triggerScroll(BarrageFullActivity.this);
            }
        });
        ((ImageButton) findViewCached(R$id.btn_back)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                BarrageFullActivity.this.finish();
            }
        });
        loadAds((FrameLayout) findViewCached(R$id.ad_container_first), (FrameLayout) findViewCached(R$id.ad_container_second));
    }

    private final void loadModel() {
        BarrageModel model;
        String json = p.a().d("barrage");
        // An empty stored string falls back to the all-defaults model; any other content must
        // parse as BarrageModel JSON.
        if (Intrinsics.areEqual(json, "")) {
            model = new BarrageModel(null, 0.0f, 0, null, null, 31, null);
        } else {
            Object fromJson = new f_2().i(json, BarrageModel.class);
            Intrinsics.d(fromJson, "Gson().fromJson(json, BarrageModel::class.java)");
            model = (BarrageModel) fromJson;
        }
        this.model = model;
        TextView textView = (TextView) findViewCached(R$id.tv_barrage);
        BarrageModel current = this.model;
        if (current == null) {
            Intrinsics.t("model");
            throw null;
        }
        String fontColor;
        // An empty color string means white text; a non-empty one goes to Color.parseColor, which
        // throws if it is not a valid color.
        if (Intrinsics.areEqual(current.getFontColor(), "")) {
            fontColor = "#ffffff";
        } else {
            BarrageModel current1 = this.model;
            if (current1 == null) {
                Intrinsics.t("model");
                throw null;
            }
            fontColor = current1.getFontColor();
        }
        textView.setTextColor(Color.parseColor(fontColor));

        String bgColor;
        // An empty background string means black; other values must be parseable colors.
        if (Intrinsics.areEqual(model.getBgColor(), "")) {
            bgColor = "#000000";
        } else {
            bgColor = model.getBgColor();
        }
        ((QMUIWindowInsetLayout2) findViewCached(R$id.layout_root)).setBackgroundColor(Color.parseColor(bgColor));
        TextView textView2 = (TextView) findViewCached(R$id.tv_barrage);
        textView2.setTextSize(model.getFontSize());
        TextView textView3 = (TextView) findViewCached(R$id.tv_barrage);
        BarrageModel current3 = this.model;
        textView3.setText(current3.getText());
    }

    private final void startScroll() {
        float screenWidth = q.b();
        // Moves from the right screen edge until the text is fully off the left edge; for example,
        // a 1080 px screen and 500 px text travel 1580 px.
        animation = ObjectAnimator.ofFloat((TextView) findViewCached(R$id.tv_barrage), "translationX", screenWidth, (float) (-((TextView) findViewCached(R$id.tv_barrage)).getWidth()));
        Intrinsics.d(animation, "ObjectAnimator.ofFloat(\n…width.toFloat()\n        )");
        BarrageModel current = this.model;
        long duration;
        if (current == null) {
            Intrinsics.t("model");
            throw null;
        } else if (current.getSpeed() == -1) {
            duration = 6000L;
        } else {
            current = this.model;
            if (current == null) {
                Intrinsics.t("model");
                throw null;
            }
            duration = current.getSpeed() != 0 ? 2000L : 4000L;
        }
        animation.setDuration(duration);
        // -1 is ObjectAnimator's infinite repeat count, so the text loops until onDestroy cancels
        // it.
        animation.setRepeatCount(-1);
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

    public static final void triggerScroll(BarrageFullActivity activity) {
        activity.startScroll();
    }


    /**
     * Caches lookups by id in a lazily created map; a null result is stored too but is looked up
     * again on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View returnFlag = (View) this.viewCache.get(Integer.valueOf(id));
        if (returnFlag == null) {
            returnFlag = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), returnFlag);
        }

        return returnFlag;
    }
}
