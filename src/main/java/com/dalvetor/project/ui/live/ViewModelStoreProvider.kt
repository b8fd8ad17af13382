/*
 * Supplies the activity's ViewModelStore wherever a store-producing function is expected, reading
 * it on each call.
 */
package com.dalvetor.project.ui.live

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
