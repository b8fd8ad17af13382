/*
 * Click handler for the install dialog's confirm button. It opens WebViewActivity on a tutorial
 * page, then dismisses the dialog, clears the show flag and calls closeLebo, as the dismiss
 * handler does.
 */
package com.dalvetor.project.ui.live

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dalvetor.project.ui.WebViewActivity

internal class InstallTutorialClickListener(
    private val handler: LiveIndexHandler,
    private val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val date = Intent(handler.ui, WebViewActivity::class.java)
        val bundle = Bundle().apply {
            // WebViewActivity reads these keys from the Bundle under "data". Both extra screen
            // options are turned off here.
            putString("url", "http://cdn.hpplay.com.cn/h5/app/InstallationTutorial.html")
            putBoolean("showLoading", false)
            putBoolean("showMore", false)
        }
        date.putExtra("data", bundle)
        handler.ui.startActivity(date)
        this@InstallTutorialClickListener.alertDialog.dismiss()
        // With the flag false, message 1 to the handler no longer reopens this dialog.
        handler.ui.isNeedShowDialog = false
        handler.ui.closeLebo()
    }
}
