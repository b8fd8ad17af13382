package com.dalvetor.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dalvetor.project.R;

/**
 * Like button: a like mark beside the like count. A click flips the checked state and reports
 * the new state to the listener; the mark and the count colour follow it. The count itself comes
 * from the caller's data (setCountText) when the item is bound again.
 */
public class LikeButtonView extends AppCompatTextView implements View.OnClickListener {

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public LikeButtonView(Context context) {
        this(context, null);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.like_button_drawable_padding));
        setOnClickListener(this);
        refreshState();
    }

    public void setCountText(int count) {
        setText(String.valueOf(count));
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        refreshState();
    }

    public void setChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!mChecked);
        if (mListener != null) {
            mListener.onCheckedChange(mChecked);
        }
    }

    private void refreshState() {
        setCompoundDrawablesWithIntrinsicBounds(mChecked ? R.drawable.ic_like_checked : R.drawable.ic_like_normal, 0, 0, 0);
        setTextColor(ContextCompat.getColor(getContext(), mChecked ? R.color.like_button_checked : R.color.like_button_normal));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(boolean checked);
    }

    /**
     * Listener for callers that speak of selecting rather than checking; it gets the same change.
     */
    public abstract static class OnSelectChangeListener implements OnCheckedChangeListener {

        @Override
        public final void onCheckedChange(boolean checked) {
            onLikeButtonSelect(checked);
        }

        public abstract void onLikeButtonSelect(boolean isSelect);
    }
}
