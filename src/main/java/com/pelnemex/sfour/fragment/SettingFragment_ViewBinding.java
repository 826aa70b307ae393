/*
 * Binds SettingFragment's view fields and routes clicks on four rows to viewClick, in the style of
 * ButterKnife generated bindings. The notice switch is both a field and a click target. The
 * advice, privacy and user rows are click targets only and are not stored.
 */
package com.pelnemex.sfour.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;

public class SettingFragment_ViewBinding implements Unbinder {

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        
        // The description names both uses, so a missing view reports both the field and the
        // method.
        View qib_user_notice =Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        // castView checks that the found view is an ImageView before it is assigned.
        target.qib_user_notice = Utils.castView(qib_user_notice, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        // DebouncingOnClickListener ignores clicks that follow within the same main-thread pass,
        // so a rapid double tap does not run viewClick twice.
        qib_user_notice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        target.tvProvider = Utils.findRequiredViewAsType(source, R.id.tv_provider, "field 'tvProvider'", TextView.class);

        // Click-only views: each listener passes the clicked view to viewClick, which switches on
        // its id.
        View qib_advice=Utils.findRequiredView(source, R.id.qib_advice, "method 'viewClick'");
        qib_advice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        View qib_private=Utils.findRequiredView(source, R.id.qib_private, "method 'viewClick'");
        qib_private.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });

        View qib_user =Utils.findRequiredView(source, R.id.qib_user, "method 'viewClick'");
        qib_user.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
