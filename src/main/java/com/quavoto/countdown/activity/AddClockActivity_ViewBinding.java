/*
 * Assigns AddClockActivity's top bar and banner container from the given root view.
 * findRequiredViewAsType throws if an id is missing or has the wrong type. unbind is empty, so
 * both fields stay set.
 */
package com.quavoto.countdown.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;

public class AddClockActivity_ViewBinding implements Unbinder {
    public AddClockActivity_ViewBinding(AddClockActivity addClockActivity, View view) {
        addClockActivity.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        addClockActivity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {

    }
}
