/*
 * Builds, in code, a vertical LinearLayout holding an EditText and, under it, a right-aligned
 * count line. The limit is read once, from the android:maxLength attribute in the constructor.
 * When it is positive, a length filter on the EditText enforces it and the counter shows used/max;
 * otherwise the counter shows only the used count. A text watcher refreshes the counter after each
 * change, whether typed or set through getInputEditText.
 */
package com.dalvetor.project.views.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line input that takes at most android:maxLength characters, when given, and shows how
 * many are used below it ("used/max").
 */
public class LimitedEditText extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private EditText mEditText;
    private TextView mCountView;
    private int mMaxLength;

    public LimitedEditText(Context context) {
        this(context, null);
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only the android-namespace maxLength attribute is read; a missing attribute, or
        // construction from code with no attributes, gives 0, meaning no limit.
        mMaxLength = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 0);
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        mEditText.setMinLines(4);
        if (mMaxLength > 0) {
            // The LengthFilter cuts input past the limit, so with maxLength 200 a paste of 250
            // characters keeps 200.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCountView = new TextView(context);
        mCountView.setGravity(Gravity.RIGHT);
        addView(mCountView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Sets the first text, e.g. "0/200", since the watcher runs only on later changes.
        updateCount();
    }

    private void updateCount() {
        // With 12 characters and limit 200 this shows "12/200"; with no limit just "12".
        mCountView.setText(mMaxLength > 0 ? mEditText.length() + "/" + mMaxLength : String.valueOf(mEditText.length()));
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public EditText getInputEditText() {
        return mEditText;
    }
}
