// Stand-in for QMUI's arch module (com.qmuiteam:arch), which no registry here serves: the app only
// initialises it and has no swipe-back screens, so there is nothing to keep.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    public static void init(Application application) {
    }
}
