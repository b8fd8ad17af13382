/*
 * Wraps a Kotlin function as a View.OnClickListener and passes the clicked view to it.
 */
package com.dalvetor.project.ui.live

import android.view.View

internal class FunctionClickListener(private val function: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        function.invoke(v)
    }
}
