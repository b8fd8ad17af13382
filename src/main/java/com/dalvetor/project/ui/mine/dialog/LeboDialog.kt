/*
 * Shows a cancelable dialog from the dialog_install_lebo layout, which is dismissed by its
 * to_close button, a back press or an outside tap.
 */
package com.dalvetor.project.ui.mine.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import com.dalvetor.project.R

class LeboDialog(context: Context) : Dialog(context, R.style.grade_dialog) {
    init {
        setContentView(R.layout.dialog_install_lebo)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        findViewById<Button>(R.id.to_how).setOnClickListener { this.onClick(it) }
        findViewById<Button>(R.id.to_close).setOnClickListener { this.onClick(it) }
    }

    /**
     * Button clicks wired in init arrive here, and only the close and to_close ids dismiss the
     * dialog, so any other id is ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.close, R.id.to_close -> this@LeboDialog.dismiss()
            else -> {
            }
        }
    }
}
