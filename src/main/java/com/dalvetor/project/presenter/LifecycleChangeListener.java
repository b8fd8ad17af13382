package com.dalvetor.project.presenter;

/**
 * view 生命周期监听
 */
public interface LifecycleChangeListener {

    /**
     * Called when the view is created, before its content view exists.
     */
    void onCreate();

    /**
     * Called once the view's own view has been created.
     */
    void onViewCreated();

    /**
     * view 的onDestroyView()对应该方法
     */
    void onDestroyView();

    /**
     * view 的onDestroy()对应该方法
     */
    void onDestroy();

    /**
     * view 的onResume()对应该方法
     */
    void onResume();

    /**
     * view 的onPause()对应该方法
     */
    void onPause();

    /**
     * view 的onStart()对应该方法
     */
    void onStart();

    /**
     * view 的onRestart()对应该方法
     */
    void onRestart();

    /**
     * view 的onStop()对应该方法
     */
    void onStop();
}
