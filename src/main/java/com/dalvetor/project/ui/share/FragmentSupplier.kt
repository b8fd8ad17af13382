/*
 * Wraps one fixed Fragment in a no-argument function that returns that same instance on every
 * call.
 */
package com.dalvetor.project.ui.share

import androidx.fragment.app.Fragment

/**
 * 返回给定的Fragment，作为ViewModel的owner
 */
internal class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
