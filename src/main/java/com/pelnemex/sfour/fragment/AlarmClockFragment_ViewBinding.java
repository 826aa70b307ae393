/*
 * Binds the five view fields of AlarmClockFragment from the inflated layout by resource id, in the
 * style of ButterKnife generated bindings.
 */
package com.pelnemex.sfour.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.pelnemex.sfour.view.CustomListView;
import com.quavoto.countdown.R;

public class AlarmClockFragment_ViewBinding implements Unbinder {

    @UiThread
    public AlarmClockFragment_ViewBinding(AlarmClockFragment target, View source) {
        // findRequiredViewAsType throws when the id is missing or the view has another type and
        // names the field in its message, so a layout change fails here at bind time rather than
        // later.
        target.clockItmesList = Utils.findRequiredViewAsType(source, R.id.clockItmesList, "field 'clockItmesList'", CustomListView.class);
        target.tvtime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", TextView.class);
        target.tvclock = Utils.findRequiredViewAsType(source, R.id.tvclock, "field 'tvclock'", TextView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topbar'", QMUITopBarLayout.class);
        target.fl_feed= Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
    }

    @Override
    public void unbind() {

    }
}
