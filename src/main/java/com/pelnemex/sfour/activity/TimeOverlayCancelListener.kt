/*
 * Cancel action for the time-window permission dialog; it only dismisses the dialog and starts
 * nothing.
 */
package com.pelnemex.sfour.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object TimeOverlayCancelListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
