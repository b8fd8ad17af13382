/*
 * A FrameLayout menu entry with an icon, a title and a count label, built from view_me_label. The
 * MenuView setters return this so calls can be chained. The description methods are no-ops here.
 * The count label is hidden at zero and capped at "99+". A click on the whole item is forwarded to
 * the listener set through setOnMenuItemClickListener.
 */
package com.dalvetor.project.ui.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvetor.project.R;

public class MeLabelItem extends FrameLayout implements MenuView{
    TextView mCountText;
    TextView mTitle;
    ImageView mIcon;
    /**
     * Holds the raw count last passed to setCount, even when the label shows "99+".
     */
    int mCount;
    private OnMenuItemClickListener mItemClickListener;
    public MeLabelItem(@NonNull Context context) {
        this(context, null);
    }

    public MeLabelItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeLabelItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this view before the lookups, because the finds search the children just
        // added.
        inflate(getContext(), R.layout.view_me_label, this);
        mIcon = findViewById(R.id.icon);
        mTitle = findViewById(R.id.title);
        mCountText = findViewById(R.id.count_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (mItemClickListener != null){
                    mItemClickListener.onMenuItemClick(MeLabelItem.this);
                }
            }
        });
    }

    @Override
    public MenuView setDescription(CharSequence description) {
        return this;
    }

    @Override
    public MenuView setDescription(int resId) {
        return this;
    }

    @Override
    public CharSequence getDescription() {
        return "";
    }

    @Override
    public MenuView setIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
        return this;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public MenuView setIcon(int resId) {
        mIcon.setImageResource(resId);
        return this;
    }

    @Override
    public MenuView setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    @Override
    public MenuView setTitle(int resId) {
        mTitle.setText(resId);
        return this;
    }

    @Override
    public CharSequence getTitle() {
        return mTitle.getText();
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count){
        mCount = count;
        // Zero or negative hides the label. Worked values: 5 shows "5", 99 shows "99", and 150
        // shows "99+" while getCount still returns 150.
        if (count > 0){
            String text = String.valueOf(count);
            if (mCount > 99){
                text = "99+";
            }
            mCountText.setVisibility(VISIBLE);
            mCountText.setText(text);
        }else{
            mCountText.setVisibility(GONE);
        }
    }

    @Override
    public MenuView setVisible(boolean visible) {
        // Hidden uses GONE, so the item takes no space in its parent's layout.
        setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public MenuView setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }
}
