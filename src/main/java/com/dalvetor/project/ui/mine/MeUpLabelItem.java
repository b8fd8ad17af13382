/*
 * A vertical, centred LinearLayout label with a title under either a description text or an icon,
 * never both. The description setters show the text and hide the icon, and the icon setters do the
 * reverse. XML attributes read in the constructor can set the title, fixed text, text size,
 * colour, style, title top margin and a drawable; the fixed text, when present, wins over the
 * drawable. setCount writes a capped number through the description path. Clicks are forwarded to
 * the MenuView listener.
 */
package com.dalvetor.project.ui.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetor.project.R;

/**
 * 个人中心-上部标签项
 */

public class MeUpLabelItem extends LinearLayout implements MenuView {

    TextView mTitle;
    TextView mDescription;
    ImageView mIcon;
    private OnMenuItemClickListener mItemClickListener;

    public MeUpLabelItem(Context context) {
        this(context, null);
    }

    public MeUpLabelItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeUpLabelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the children into this layout before the finds below, which search them.
        inflate(getContext(), R.layout.view_me_up_lable_item, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mDescription = (TextView) findViewById(R.id.description);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);

        // Without attributes, as from the one-argument constructor, the views keep their layout
        // defaults.
        if (attrs != null) {
            // Indices into R.styleable.MeUpLabelItem
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.MeUpLabelItem, defStyleAttr, defStyleAttr);
            String title = ta.getString(6);
            String fixedText = ta.getString(3);
            // Dimensions come back in pixels, so the fallbacks are 40 px for text size and 24 px
            // for the title's top margin.
            float textSize = ta.getDimension(0, 40);
            int textColor = ta.getColor(2, Color.WHITE);
            // The style value goes to Typeface.create with a null family, giving the default
            // family in that style: 0 normal, 1 bold, 2 italic, 3 bold italic.
            int textStyle = ta.getInt(1, 0);
            float titleTopMargin = ta.getDimension(5, 24);

            Drawable drawable = ta.getDrawable(4);
            // All values are copied out before recycle, since the TypedArray must not be read
            // after it.
            ta.recycle();

            mTitle.setText(title);

            // A non-empty fixed text shows the description and hides the icon, and it also blocks
            // the drawable at the check further down.
            if (!TextUtils.isEmpty(fixedText)) {
                setDescription(fixedText);
            }
            // Size and typeface are set on the TextView paints directly, and title and description
            // share the same size, colour and style.
            mTitle.getPaint().setTextSize(textSize);
            mTitle.setTextColor(textColor);
            mTitle.getPaint().setTypeface(Typeface.create((Typeface)null, textStyle));

            // The cast needs the title to be a direct child of a LinearLayout, such as this view,
            // or it throws.
            LayoutParams layoutParams = (LayoutParams) mTitle.getLayoutParams();
            layoutParams.topMargin = (int)titleTopMargin;
            mTitle.setLayoutParams(layoutParams);

            mDescription.getPaint().setTextSize(textSize);
            mDescription.setTextColor(textColor);
            mDescription.getPaint().setTypeface(Typeface.create((Typeface)null, textStyle));

            // The drawable is applied only when no fixed text was given, keeping text and icon
            // exclusive.
            if (drawable != null && TextUtils.isEmpty(fixedText)) {
                setIcon(drawable);
            }
        }

        // With no listener set, clicks do nothing.
        setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onMenuItemClick(this);
            }
        });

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
        // Shows the text and hides the icon; call setIcon afterwards to switch back.
        mDescription.setText(description);
        mDescription.setVisibility(View.VISIBLE);
        mIcon.setVisibility(View.GONE);
        return this;
    }

    public MenuView setCount(int count) {
        String text = String.valueOf(count);
        // Worked values: 42 shows "42", 9999 shows "9999", and 12000 shows "9999+". Negative
        // values are shown as they are.
        if (count > 9999) {
            text = "9999+";
        }
        setDescription(text);
        return this;
    }

    @Override
    public MenuView setDescription(int resId) {
        mDescription.setText(resId);
        mDescription.setVisibility(View.VISIBLE);
        mIcon.setVisibility(View.GONE);
        return this;
    }

    @Override
    public CharSequence getDescription() {
        return mDescription.getText();
    }

    @Override
    public MenuView setIcon(Drawable drawable) {
        // Shows the icon and hides the description text, the reverse of setDescription.
        mIcon.setImageDrawable(drawable);
        mIcon.setVisibility(View.VISIBLE);
        mDescription.setVisibility(View.GONE);
        return this;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public MenuView setIcon(int resId) {
        mIcon.setImageResource(resId);
        mIcon.setVisibility(View.VISIBLE);
        mDescription.setVisibility(View.GONE);
        return this;
    }

    @Override
    public MenuView setVisible(boolean visible) {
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
