/*
 * Binds ColorSelectDialog's view fields and its close handler to views found under a source view,
 * and undoes that binding in unbind. Required lookups throw through ButterKnife's Utils when an id
 * is missing or the view has the wrong type. The binding keeps the target and the close view so
 * that unbind can clear the fields, remove the listener and refuse a second call.
 */
package com.pelnemex.sfour.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gzuliyujiang.colorpicker.ColorGradientView;
import com.quavoto.countdown.R;

public class ColorSelectDialog_ViewBinding implements Unbinder {
    private ColorSelectDialog target;

    private View closeView;

    @UiThread
    public ColorSelectDialog_ViewBinding(ColorSelectDialog target) {
        // The dialog is itself a View, so it serves as its own source for the lookups.
        this(target, target);
    }

    @UiThread
    public ColorSelectDialog_ViewBinding(final ColorSelectDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.colorGradientView = Utils.findRequiredViewAsType(source, R.id.color_picker_panel, "field 'colorGradientView'", ColorGradientView.class);
        target.viewSelectColor = Utils.findRequiredView(source, R.id.view_select_color, "field 'viewSelectColor'");
        target.recyclerViewColor = Utils.findRequiredViewAsType(source, R.id.recycler_view_color, "field 'recyclerViewColor'", RecyclerView.class);

        // Kept in a field so unbind can detach its listener later.
        closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        // Debouncing keeps a fast second tap on close from calling onViewClicked again before the
        // first tap is handled.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorSelectDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.colorGradientView = null;
        target.viewSelectColor = null;
        target.recyclerViewColor = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
