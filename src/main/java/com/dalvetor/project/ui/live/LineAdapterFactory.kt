/*
 * Singleton producer that builds a new LiveLinesAdapter on every invoke call.
 */
package com.dalvetor.project.ui.live

internal object LineAdapterFactory : () -> LiveLinesAdapter {
    override fun invoke(): LiveLinesAdapter {
        return LiveLinesAdapter()
    }
}
