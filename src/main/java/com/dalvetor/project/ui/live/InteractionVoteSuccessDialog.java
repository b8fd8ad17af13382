/*
 * Shows a dialog with a caller-supplied title and description and a cancel and an ok button. Both
 * buttons route through one private click handler to whichever listener the caller set. Neither
 * button closes the dialog on its own, so a listener must call dismiss() if the dialog should go
 * away.
 */
package com.dalvetor.project.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;

public class InteractionVoteSuccessDialog extends Dialog {
    TextView mTitle;
    TextView mDescription;

    /**
     * The layout must provide views with the ids title, description, cancel and ok. The text is
     * set once, right after the views are looked up.
     */
    public InteractionVoteSuccessDialog(Context context, CharSequence title, CharSequence description) {
        super(context, R.style.grade_dialog);
        setContentView(R.layout.dialog_interaction_vote_success);
        //点击外面区域不会让dialog消失
        setCanceledOnTouchOutside(false);
        //物理返回键可以让dialog消失
        setCancelable(true);
        mTitle = findViewById(R.id.title);
        mDescription = findViewById(R.id.description);
        findViewById(R.id.cancel).setOnClickListener(this::onClick);
        findViewById(R.id.ok).setOnClickListener(this::onClick);
        mTitle.setText(title);
        mDescription.setText(description);
    }

    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnOkClickListener;


    /**
     * Dispatches by view id. When no listener was set for the tapped button, the tap does nothing
     * and the dialog stays open.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onClick(view);

                }
                break;
            case R.id.ok:
                if (mOnOkClickListener != null) {
                    mOnOkClickListener.onClick(view);

                }
                break;
        }
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {

        mOnCancelClickListener = onCancelClickListener;
    }

    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        mOnOkClickListener = onOkClickListener;
    }

}
