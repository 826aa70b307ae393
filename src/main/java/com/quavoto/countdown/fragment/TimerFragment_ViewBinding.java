/*
 * Connects TimerFragment's annotated fields to views in the inflated layout and routes clicks on
 * reset, start and qib_set to the fragment's onClick. Each required lookup throws if the id is
 * absent from the layout, and its message names the field or method. The listeners are
 * DebouncingOnClickListener instances, so a rapid second tap is dropped before it reaches onClick.
 */
package com.quavoto.countdown.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;

public class TimerFragment_ViewBinding implements Unbinder {
    
    public TimerFragment_ViewBinding(final TimerFragment target, View source) {

        target.showtime = Utils.findRequiredViewAsType(source, R.id.showtime, "field 'showtime'", TextView.class);

        target.setTime = Utils.findRequiredViewAsType(source, R.id.settime, "field 'setTime'", TextView.class);

        View view;
        // One lookup serves both the field and the click listener, so the view is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.reset, "field 'reset' and method 'onClick'");
        target.reset = Utils.castView(view, R.id.reset, "field 'reset'", QMUIAlphaTextView.class);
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

        // qib_set has no field in the fragment, so only its listener is attached, but the view
        // still has to exist in the layout.
        view = Utils.findRequiredView(source, R.id.qib_set, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        
    }
}
