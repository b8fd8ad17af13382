/*
 * Exposes LiveIndexUI.lotteryDialog as a mutable property reference bound to one LiveIndexUI.
 */
package com.dalvetor.project.ui.live

import com.dalvetor.project.widget.dialog.LotteryDialog

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * The receiver is the ui passed in; get and set cast it back to LiveIndexUI.
 */
internal class LotteryDialogReference(ui: LiveIndexUI) :
    MutablePropertyReference0Impl(ui, LiveIndexUI::class.java, "lotteryDialog",
                                  "getLotteryDialog()Lcom/dalvetor/project/widget/dialog/LotteryDialog;", 0) {
    override fun get(): Any? {
        return (receiver as LiveIndexUI).lotteryDialog
    }

    /**
     * A value that is not a LotteryDialog, null included, fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as LiveIndexUI).lotteryDialog = value as LotteryDialog
    }
}
