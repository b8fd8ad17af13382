/*
 * A FrameLayout menu row with an icon, a title, a description and a badge view, built from
 * view_me_menu_item. The MenuView setters return this for chaining. The badge is a plain show or
 * hide driven by a count, with no number. Clicks on the whole row are forwarded to the listener
 * set through setOnMenuItemClickListener.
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

public class MeMenuItem extends FrameLayout
        implements MenuView
{
    ImageView mIcon;
    TextView mTitle;
    TextView mDescription;
    View mBadgeView;
    private OnMenuItemClickListener mItemClickListener;

    public MeMenuItem(@NonNull Context context) {
        this(context, null);
    }

    public MeMenuItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeMenuItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_me_menu_item, this);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        mDescription = (TextView) findViewById(R.id.description);
        // The badge view is only shown or hidden, never given text.
        mBadgeView = findViewById(R.id.badge_view);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (mItemClickListener != null){
                    mItemClickListener.onMenuItemClick(MeMenuItem.this);
                }
            }
        });
    }

    public void setBadge(int count) {
        // Any positive count shows the badge, and zero or below hides it. The number itself is not
        // displayed.
        mBadgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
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

    @Override
    public MenuView setDescription(CharSequence description) {
        mDescription.setText(description);
        return this;
    }

    @Override
    public MenuView setDescription(int resId) {
        mDescription.setText(resId);

        return this;
    }

    @Override
    public CharSequence getDescription() {
        return mDescription.getText();
    }

    @Override
    public MenuView setIcon(Drawable drawable) {
        // Leaves the icon's visibility as it is, unlike the resource overload, which forces it
        // visible.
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
        // Forces the icon visible, so a layout that starts with it hidden shows it once a resource
        // is set.
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public MenuView setVisible(boolean visible) {
        // Hidden uses GONE, so the row takes no space in its parent.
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

    @Override
    public View getRootView() {
        // Only delegates to the framework's root-view lookup.
        return super.getRootView();
    }
}
