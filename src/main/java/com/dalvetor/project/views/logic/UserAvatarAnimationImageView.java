/*
 * Animates the avatar between two states: the size and place it had on the previous screen, given
 * to init, and its own laid-out size and place. init waits for layout with post, jumps to the
 * small state with moveToStart, and animates scale and translation back to none. close animates
 * the reverse and finishes the activity when it ends. close uses the activity stored by init, so
 * init must come first.
 */
package com.dalvetor.project.views.logic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The avatar of activity/ShowUserAvatarActivity: it grows from the place and width the avatar had
 * on the screen that opened it (init) to the full width, centred; close() shrinks it back there
 * and then finishes the activity.
 */
public class UserAvatarAnimationImageView extends ImageView {

	private static final long DURATION = 300;

	private Activity mActivity;
	private int mStartWidth;
	private PointF mStartLocation;

	public UserAvatarAnimationImageView(Context context) {
		super(context);
	}

	public UserAvatarAnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, int viewWidth, PointF location) {
		mActivity = activity;
		mStartWidth = viewWidth;
		mStartLocation = location;
		setScaleType(ScaleType.FIT_CENTER);
		// Posted so it runs after layout, when getWidth is known; moveToStart does nothing at
		// width 0.
		post(new Runnable() {
			@Override
			public void run() {
				moveToStart();
				// animate() returns the view's one shared animator, whose listener stays set
				// between runs; clearing it keeps a listener left by close from finishing the
				// activity when this grow ends.
				animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(DURATION).setListener(null);
			}
		});
	}

	/** The bitmap shown, or null while none has loaded. */
	public Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	public void close() {
		// With no start place, or before layout, there is nothing to shrink toward, so the
		// activity finishes at once.
		if (mStartLocation == null || getWidth() == 0) {
			mActivity.finish();
			return;
		}
		// E.g. start width 108px and laid-out width 1080px give scale 0.1.
		float scale = (float) mStartWidth / getWidth();
		// Scaling is about the view's centre, so translating by the gap between the two centres
		// lands it on the start place; the start centre uses mStartWidth for both x and y,
		// treating the start avatar as square.
		animate().scaleX(scale).scaleY(scale)
				.translationX(mStartLocation.x + mStartWidth / 2f - (getLeft() + getWidth() / 2f))
				.translationY(mStartLocation.y + mStartWidth / 2f - (getTop() + getHeight() / 2f))
				.setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mActivity.finish();
					}
				});
	}

	private void moveToStart() {
		if (getWidth() == 0) {
			return;
		}
		// Same numbers as in close, applied at once instead of animated.
		float scale = (float) mStartWidth / getWidth();
		setScaleX(scale);
		setScaleY(scale);
		setTranslationX(mStartLocation.x + mStartWidth / 2f - (getLeft() + getWidth() / 2f));
		setTranslationY(mStartLocation.y + mStartWidth / 2f - (getTop() + getHeight() / 2f));
	}
}
