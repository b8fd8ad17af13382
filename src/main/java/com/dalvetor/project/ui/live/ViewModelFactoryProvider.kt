/*
 * Supplies the activity's default ViewModelProvider.Factory wherever a factory-producing function
 * is expected.
 */
package com.dalvetor.project.ui.live

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    /**
     * Reads the property on each call instead of caching it.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
