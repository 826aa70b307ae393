package com.pelnemex.sfour.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.b

/**
 * Cancel only closes the dialog; the values stored by requestFloatTime stay unused until
 * permission is granted.
 */
internal object TimeOverlayCancelListener : b.b_2 {
        override fun a(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
