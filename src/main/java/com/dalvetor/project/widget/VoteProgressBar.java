/*
 * Draws one vote option as a row made of a name, a progress bar, a count and a voted marker. The
 * chainable setters only store values, and nothing on screen follows them until refreshUI()
 * applies them. refreshUI() picks a voted, a closed or an open look and then places the name
 * against the progress bar, so setters are chained first and refreshUI() is called last.
 */
package com.dalvetor.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvetor.project.R;

public class VoteProgressBar extends ConstraintLayout {

    TextView mName;

    ProgressBar mProgressBar;

    TextView mCount;

    View mVoted;

    private int mMax;

    private int mProgress;

    private boolean mIsVoted = false;

    private boolean mCanVote = true;

    private boolean nameOnLeft = false;

    public VoteProgressBar(Context context) {
        this(context, null);
    }

    public VoteProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_vote_progressbar, this);
        mName = findViewById(R.id.name);
        mProgressBar = findViewById(R.id.progress_bar);
        mCount = findViewById(R.id.count);
        mVoted = findViewById(R.id.voted);
    }

    /**
     * Enables or disables the name, bar and count directly and shows or hides the voted marker
     * with the same flag. A later refreshUI() overrides all of these.
     */
    public void setEnable(boolean enable) {
        mProgressBar.setEnabled(enable);
        mName.setEnabled(enable);
        mCount.setEnabled(enable);
        setmVotedShow(enable);
    }

    public VoteProgressBar setNameOnLeft(boolean nameOnLeft) {
        this.nameOnLeft = nameOnLeft;
        return this;
    }

    public void setmVotedShow(boolean show) {
        mVoted.setVisibility(show ? VISIBLE : GONE);
    }

    public VoteProgressBar setName(CharSequence name) {
        mName.setText(name);
        return this;
    }

    public VoteProgressBar setMax(int max) {
        mMax = max;
        return this;
    }

    public VoteProgressBar setProgress(int progress) {
        mProgress = progress;
        return this;
    }

    public VoteProgressBar setVoted(boolean voted) {
        mIsVoted = voted;
        return this;
    }

    public VoteProgressBar setCanVote(boolean canVote) {
        mCanVote = canVote;
        return this;
    }

    /**
     * mIsVoted wins over mCanVote, so a voted row stays enabled with its marker shown even when
     * voting is closed. Each branch copies mMax and mProgress into the bar and prints the raw
     * progress. With max 10 and progress 3, the bar is three tenths full and the count reads 3.
     */
    public VoteProgressBar refreshUI() {
        LayoutParams layoutParams = (LayoutParams) mName.getLayoutParams();

        if (mIsVoted) {
            mCount.setVisibility(VISIBLE);
            mCount.setEnabled(true);
            mName.setEnabled(true);

            mVoted.setVisibility(VISIBLE);
            mProgressBar.setEnabled(true);
            mProgressBar.setMax(mMax);
            mProgressBar.setProgress(mProgress);
            mCount.setText(String.valueOf(mProgress));

            // When nameOnLeft is false, the progress bar id set below replaces this value.
            layoutParams.rightToRight = 1;
        } else if (!mCanVote) {
            mCount.setVisibility(VISIBLE);
            mCount.setEnabled(false);
            mName.setEnabled(false);
            mVoted.setVisibility(GONE);
            mProgressBar.setEnabled(false);
            mProgressBar.setMax(mMax);
            mProgressBar.setProgress(mProgress);
            mCount.setText(String.valueOf(mProgress));
            mCount.setText(String.valueOf(mProgress));
            layoutParams.rightToRight = 1;
        } else {
            mCount.setVisibility(VISIBLE);
            mCount.setEnabled(true);
            mName.setEnabled(true);
            mVoted.setVisibility(GONE);
            mProgressBar.setEnabled(true);
            mProgressBar.setMax(mMax);
            mProgressBar.setProgress(mProgress);
            mCount.setText(String.valueOf(mProgress));
        }

        // Constrains the name to the left edge of the progress bar, or else to its right edge.
        // requestLayout then applies the changed constraints.
        if (nameOnLeft) {
            layoutParams.leftToLeft = R.id.progress_bar;
        } else {
            layoutParams.rightToRight = R.id.progress_bar;
        }
        requestLayout();
        return this;
    }
}
