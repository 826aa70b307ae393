/*
 * Cancel action for the text-window permission dialog; it only dismisses the dialog and starts
 * nothing.
 */
package com.pelnemex.sfour.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object TextOverlayCancelListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
