/*
 * Binds the dialog's title, gradient panel, preview and grid views to its fields and sends taps on
 * the close icon to onViewClicked. The dialog serves as its own root. The target and the close
 * view are kept so that unbind can null the fields and detach the listener, and a second unbind
 * throws IllegalStateException.
 */
package com.quavoto.countdown.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gzuliyujiang.colorpicker.ColorGradientView;
import com.quavoto.countdown.R;

public class ColorSelectDialog_ViewBinding implements Unbinder {

    private ColorSelectDialog target;
    private View ivCloseView;

    public ColorSelectDialog_ViewBinding(ColorSelectDialog dialog) {
        // The dialog itself is the view tree searched for every id.
        this(dialog, dialog);
    }

    public ColorSelectDialog_ViewBinding(final ColorSelectDialog target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.colorGradientView = Utils.findRequiredViewAsType(source, R.id.color_picker_panel, "field 'colorGradientView'", ColorGradientView.class);
        target.viewSelectColor = Utils.findRequiredView(source, R.id.view_select_color, "field 'viewSelectColor'");
        target.recyclerViewColor = Utils.findRequiredViewAsType(source, R.id.recycler_view_color, "field 'recyclerViewColor'", RecyclerView.class);
        View iv_colseView;
        iv_colseView = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        // Kept so unbind can remove this listener later.
        ivCloseView = iv_colseView;
        iv_colseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ColorSelectDialog target = this.target;
        // target is nulled on the first call, so any repeated call ends in this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.colorGradientView = null;
        target.viewSelectColor = null;
        target.recyclerViewColor = null;

        // Detaching the listener drops its reference to the dialog.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
