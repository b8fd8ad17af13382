/*
 * Dismiss button handler for the install dialog that LiveIndexHandler builds.
 */
package com.dalvetor.project.ui.live

import android.app.AlertDialog
import android.view.View

internal class InstallDismissClickListener(
    private val handler: LiveIndexHandler,
    private val alertDialog: AlertDialog
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Clearing the flag first stops later message 1 from showing the dialog again.
        handler.ui.isNeedShowDialog = false
        this@InstallDismissClickListener.alertDialog.dismiss()
        handler.ui.closeLebo()
    }
}
