package com.dalvetor.project.views.crouton;

/**
 * Interface to handle the different lifecycle events of a crouton.
 */
public interface LifecycleCallback {
    /**
     * Calls after crouton is displayed
     */
    void onDisplayed();

    /**
     * Calls after crouton is removed
     */
    void onRemoved();
}
