// Stand-in for XPopup's entry point (com.lxj:xpopup), which no registry here serves: the builder
// hands its options to a custom popup, which then shows itself.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

public class XPopup {

    public static class Builder {
        private boolean destroyOnDismiss;

        // The popup shows over its own context, so the builder keeps none.
        public Builder(Context context) {
        }

        /**
         * true: the popup's content is released when it is dismissed and built again on the next show.
         */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public BottomPopupView asCustom(BottomPopupView popupView) {
            popupView.destroyOnDismiss = destroyOnDismiss;
            return popupView;
        }
    }
}
