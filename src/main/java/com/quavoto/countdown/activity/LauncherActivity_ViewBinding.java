/*
 * Looks up the required splash container view by id in the given root and assigns it to the
 * activity's field; unbind does nothing.
 */
package com.quavoto.countdown.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavoto.countdown.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container,
                "field 'mSplashContainer'", FrameLayout.class);
    }

}
