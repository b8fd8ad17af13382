/*
 * Gives a ViewModelStore on demand: each call first asks the producer for an owner, then returns
 * that owner's store.
 */
package com.dalvetor.project.ui.share

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 从owner中取出ViewModelStore
 */
internal class ViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // The producer runs on every invoke, not once at construction.
        return ownerProducer().viewModelStore
    }
}
