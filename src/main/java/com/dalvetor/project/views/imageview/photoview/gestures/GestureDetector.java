/*
 * Contract for a touch-gesture recognizer that consumes MotionEvents, reports whether scaling is
 * underway and sends results to an OnGestureListener.
 */
package com.dalvetor.project.views.imageview.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
