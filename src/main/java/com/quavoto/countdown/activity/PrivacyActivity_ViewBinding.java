/*
 * Finds the required WebView and top bar by id in the given root view and assigns them to the
 * activity's fields; unbind does nothing.
 */
package com.quavoto.countdown.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    /**
     * Each lookup fails with the quoted field name if its view is missing or has the wrong type.
     */
    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView,
                "field 'webView'", WebView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar,
                "field 'topBar'", QMUITopBarLayout.class);
    }

}
