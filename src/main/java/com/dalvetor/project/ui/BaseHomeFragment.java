/*
 * Abstract base for home-page fragments; it adds nothing beyond forwarding hidden-state changes to
 * BaseFragment.
 */
package com.dalvetor.project.ui;

import com.dalvetor.project.activity.BaseFragment;

/**
 * Base主页Fragment
 */
public abstract class BaseHomeFragment extends BaseFragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
