/*
 * Adapts a function that takes a nullable View into a View.OnClickListener, passing each clicked
 * view through unchanged.
 */
package com.dalvetor.project.ui.share

import android.view.View

/**
 * 把函数包装成OnClickListener
 */
internal class ViewClickListener(private val function: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        function(v)
    }
}
