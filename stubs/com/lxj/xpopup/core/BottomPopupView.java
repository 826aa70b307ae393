// Stand-in for XPopup's bottom popup (com.lxj:xpopup), which no registry here serves: the
// subclass's layout slides up at the bottom of a full-screen window over a dimmed shade; a tap on
// the shade or back dismisses it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomPopupView extends FrameLayout {

    public boolean destroyOnDismiss;
    private Dialog dialog;
    private View content;

    public BottomPopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> dismiss());
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Called once the layout is inflated, before the popup is first shown.
     */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public BottomPopupView show() {
        if (content == null) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            // Taps on the content must not reach the shade behind it.
            content.setClickable(true);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this);
            dialog.setOnDismissListener(d -> afterDismiss());
        }
        dialog.show();
        content.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        content.animate().translationY(0).setDuration(250).start();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void afterDismiss() {
        onDismiss();
        if (destroyOnDismiss) {
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
            content = null;
            dialog = null;
        }
    }
}
