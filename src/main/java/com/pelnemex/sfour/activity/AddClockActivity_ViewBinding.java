/*
 * Fills AddClockActivity's topbar and bannerView fields from the source view.
 * Utils.findRequiredViewAsType throws if either id is missing or has the wrong type. unbind does
 * nothing, so both fields keep their views.
 */
package com.pelnemex.sfour.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quavoto.countdown.R;

public class AddClockActivity_ViewBinding implements Unbinder {
	@UiThread
	public AddClockActivity_ViewBinding(AddClockActivity target, View source){
		target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
		target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);

	}

	@Override
	public void unbind() {

	}	}
