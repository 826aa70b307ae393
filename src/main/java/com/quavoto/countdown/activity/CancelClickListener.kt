/*
 * Dialog action listener whose click dismisses the dialog passed to it and does nothing else.
 */
package com.quavoto.countdown.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/** 取消按钮：关闭弹窗 */
internal object CancelClickListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
