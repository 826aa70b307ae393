package com.pelnemex.sfour.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.b

/**
 * Cancel only closes the dialog; stored title and image stay unused.
 */
internal object TextOverlayCancelListener : b.b_2 {
        override fun a(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
