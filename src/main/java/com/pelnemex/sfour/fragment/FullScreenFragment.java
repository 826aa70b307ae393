/*
 * Settings screen for the full-screen clock: it previews a vertical and a horizontal clock view
 * and restyles them from settings saved as JSON each time it resumes. The top bar button opens
 * FullScreenSettingActivity. The full-screen button plays an ad, and onAdFinished then opens
 * FullScreenActivity. Views are looked up through findViewCached, whose map is emptied in
 * onDestroyView.
 */
package com.pelnemex.sfour.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelnemex.sfour.App;
import com.pelnemex.sfour.util.Utils;
import com.pelnemex.sfour.activity.FullScreenActivity;
import com.pelnemex.sfour.activity.FullScreenSettingActivity;
import com.pelnemex.sfour.ad.AdFragment;
import com.pelnemex.sfour.entity.FullScreenClockModel;
import com.pelnemex.sfour.view.ClockViewHorizontal;
import com.pelnemex.sfour.view.ClockViewVertical;
import com.quavoto.countdown.R;

import com.google.gson.Gson;

import kotlin.Pair;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

public final class FullScreenFragment extends AdFragment {

    /**
     * Maps a view id to the view found for it; findViewCached creates it on first use.
     */
    private HashMap viewCache;

    /**
     * Static entry used by the full-screen button's listener; it only starts the ad, and the
     * activity opens from onAdFinished.
     */
    public static final void runFullScreenAction(FullScreenFragment fragment) {
        fragment.showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_full_screen;
    }

    @Override
    protected void initWidget() {
        ((QMUITopBarLayout) findViewCached(com.pelnemex.sfour.R.id.topBar)).setTitle("样式设置");
        ((QMUITopBarLayout) findViewCached(com.pelnemex.sfour.R.id.topBar))
                .setTitleGravity(Gravity.START);

        ((QMUITopBarLayout) findViewCached(com.pelnemex.sfour.R.id.topBar))
                .addRightImageButton(R.mipmap.ic_full_screen_icon_1, 0)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Starts FullScreenSettingActivity with no extras, hence the empty Pair array;
                // this fragment rereads the saved style in onResume.
                AnkoInternals.internalStartActivity(
                        FullScreenFragment.this.requireActivity(),
                        FullScreenSettingActivity.class,
                        new Pair[0]
                );
            }
        });

        ((ImageButton) FullScreenFragment.this.findViewCached(com.pelnemex.sfour.R.id.ib_full_screen))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FullScreenFragment.runFullScreenAction(
                        FullScreenFragment.this
                );
            }
        });


        ((ClockViewVertical) FullScreenFragment.this.findViewCached(com.pelnemex.sfour.R.id.clock_view_vertical))
                .updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 36));

        ((ClockViewHorizontal) FullScreenFragment.this.findViewCached(com.pelnemex.sfour.R.id.clock_view_horizontal))
                .updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 36));
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((QMUITopBarLayout) FullScreenFragment.this.findViewCached(com.pelnemex.sfour.R.id.topBar))
                .post(new Runnable() {
            @Override
            public final void run() {
                AnkoInternals.internalStartActivity(
                        FullScreenFragment.this
                                .requireActivity(),
                        FullScreenActivity.class,
                        new Pair[0]
                );
            }
        });
    }

    // Looks up a view once and keeps it in the cache for later calls
    public View findViewCached(int id) {

        if (viewCache == null)
            viewCache = new HashMap();

        // The int id is boxed to an Integer key.
        View view = (View) viewCache.get(id);

        if (view == null) {
            View root = getView();
            // Before the view exists or after it is gone there is nothing to search, so null is
            // returned and nothing is cached.
            if (root == null) return null;

            view = root.findViewById(id);
            // A missing id stores null, which counts as a miss, so the next call searches again.
            viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with the view, so a recreated layout is searched afresh instead of
        // handing out views from the old one.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // SPUtils returns an empty string when the key has never been saved.
        String json = SPUtils.getInstance().getString("full_screen");
        FullScreenClockModel model;
        // With no saved settings the model takes its defaults.
        if ("".equals(json)) {
            model = new FullScreenClockModel();
        } else {
            // Gson builds the model from the saved JSON; malformed JSON makes fromJson throw.
            model = new Gson()
                    .fromJson(
                            json,
                            FullScreenClockModel.class
                    );
        }
        int orientationValue = model.getOrientation();

        // Orientation 1 shows only the vertical view; any other value, such as 0, shows only the
        // horizontal one.
        if (orientationValue == 1) {

            ClockViewVertical clockView =
                    (ClockViewVertical) FullScreenFragment.this
                            .findViewCached(com.pelnemex.sfour.R.id.clock_view_vertical);

            clockView.setVisibility(View.VISIBLE);

            ClockViewHorizontal clockHorizontal =
                    (ClockViewHorizontal) FullScreenFragment.this
                            .findViewCached(com.pelnemex.sfour.R.id.clock_view_horizontal);

            clockHorizontal.setVisibility(View.GONE);

        } else {

            ClockViewVertical clockVertical =
                    (ClockViewVertical) FullScreenFragment.this
                            .findViewCached(com.pelnemex.sfour.R.id.clock_view_vertical);

            clockVertical.setVisibility(View.GONE);

            ClockViewHorizontal clockHorizontal =
                    (ClockViewHorizontal) FullScreenFragment.this
                            .findViewCached(com.pelnemex.sfour.R.id.clock_view_horizontal);

            clockHorizontal.setVisibility(View.VISIBLE);
        }
        int fontColorPos =
                model.getFontColorPos();

        // Position 0 means a custom colour string kept in the model; any other position indexes
        // the preset list, e.g. position 2 takes its third entry. Color.parseColor throws on text
        // it cannot read.
        if (fontColorPos == 0) {

            ClockViewVertical clockView =
                    (ClockViewVertical) FullScreenFragment.this
                            .findViewCached(com.pelnemex.sfour.R.id.clock_view_vertical);

            clockView.updateFontColor(
                    Color.parseColor(
                            model.getFontColor()
                    )
            );

        } else {

            ClockViewVertical clockView =
                    (ClockViewVertical) FullScreenFragment.this
                            .findViewCached(com.pelnemex.sfour.R.id.clock_view_vertical);

            int color =
                    Color.parseColor(
                            (String)
                                    Utils
                                            .getFullScreenFontColorList()
                                            .get(
                                                    model
                                                            .getFontColorPos()
                                            )
                    );

            clockView.updateFontColor(color);

        }

        ClockViewHorizontal clockViewHorizontal =
                (ClockViewHorizontal) FullScreenFragment.this
                        .findViewCached(com.pelnemex.sfour.R.id.clock_view_horizontal);

        // Makes the same choice as above, so both views get the same font colour.
        int horizontalColor =
                Color.parseColor(
                        fontColorPos == 0
                                ? model.getFontColor()
                                : (String)
                                Utils
                                        .getFullScreenFontColorList()
                                        .get(model.getFontColorPos())
                );

        clockViewHorizontal.updateFontColor(horizontalColor);
        ClockViewVertical clockViewVertical =
                (ClockViewVertical) FullScreenFragment.this
                        .findViewCached(com.pelnemex.sfour.R.id.clock_view_vertical);

        // The background list holds colour ints, read through Number; a position past its end
        // throws.
        int bgColor =
                ((Number)
                        Utils
                                .getFullScreenBgList()
                                .get(model.getBgColorPos())
                ).intValue();

        clockViewVertical.updateBgColor(bgColor);

        ClockViewHorizontal clockHorizontal =
                (ClockViewHorizontal) FullScreenFragment.this
                        .findViewCached(com.pelnemex.sfour.R.id.clock_view_horizontal);

        // The horizontal view gets the same background colour, looked up a second time.
        int bgColorHorizontal =
                ((Number)
                        Utils
                                .getFullScreenBgList()
                                .get(model.getBgColorPos())
                ).intValue();

        clockHorizontal.updateBgColor(bgColorHorizontal);

    }
}
