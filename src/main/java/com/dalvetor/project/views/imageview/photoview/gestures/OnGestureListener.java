/*
 * Callbacks a gesture recognizer invokes with drag offsets, fling start point and velocity, or a
 * scale factor around a focal point.
 */
package com.dalvetor.project.views.imageview.photoview.gestures;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX, float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
