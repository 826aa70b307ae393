/*
 * Assigns the fragment's five view fields from the inflated layout by id. Each lookup throws an
 * error naming the field when the view is missing or is of another type.
 */
package com.quavoto.countdown.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;
import com.quavoto.countdown.view.CustomListView;

public class AlarmClockFragment_ViewBinding implements Unbinder {


    public AlarmClockFragment_ViewBinding(AlarmClockFragment target, View source) {
        target.clockItmesList = Utils.findRequiredViewAsType(source, R.id.clockItmesList, "field 'clockItmesList'", CustomListView.class);
        target.tvtime =  Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", TextView.class);
        target.tvclock = Utils.findRequiredViewAsType(source, R.id.tvclock, "field 'tvclock'", TextView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topbar'", QMUITopBarLayout.class);
        target.fl_feed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
    }

    /**
     * Does nothing: every field keeps its view after unbind, and nothing is cleared.
     */
    @Override
    public void unbind() {

    }
}
