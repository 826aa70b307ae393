/*
 * Connects TimerFragment's annotated fields and its onClick method to views in the inflated
 * layout. Each lookup goes through ButterKnife's Utils helpers, which throw when a required id is
 * missing or the view has the wrong type. The reset, start and qib_set views all forward clicks to
 * the same onClick, which tells them apart by view id.
 */
package com.pelnemex.sfour.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;

public class TimerFragment_ViewBinding implements Unbinder {

    @UiThread
    public TimerFragment_ViewBinding(final TimerFragment target, View source) {
        target.showtime = Utils.findRequiredViewAsType(source, R.id.showtime, "field 'showtime'", TextView.class);
        target.setTime = Utils.findRequiredViewAsType(source, R.id.settime, "field 'setTime'", TextView.class);
        View view;
        // The reset view is both a field and a click source, so it is looked up once, cast into
        // the field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.reset, "field 'reset' and method 'onClick'");
        target.reset = Utils.castView(view, R.id.reset, "field 'reset'", QMUIAlphaTextView.class);
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
        target.start = Utils.castView(view, R.id.start, "field 'start'", QMUIAlphaTextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        // qib_set has no field on the fragment; only its click is wired, and dispatchPendingClick
        // opens the time picker for that id.
        Utils.findRequiredView(source, R.id.qib_set, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nothing is released here, so the bound fields and listeners stay in place after this call.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
