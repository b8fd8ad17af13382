/*
 * Dialog fragment that inflates its layout, wires the two buttons and makes its window transparent
 * in onStart. The look button asks findListener for a target at click time. A listener given to
 * the constructor wins; otherwise the parent fragment or the activity serves, if it implements the
 * interface.
 */
package com.dalvetor.project.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BaseDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.dalvetor.project.R;

/**
 * Notice in a live room that the lottery has been drawn: a "look" button, whose action the caller
 * gives (e.g. open the lottery tab), and a close button.
 */
public class LotteryDialog extends BaseDialogFragment {

    private final LotteryDialogListener mListener;

    /**
     * The framework uses the no-argument form when it recreates the fragment, leaving mListener
     * null so findListener falls back to the hosts.
     */
    public LotteryDialog() {
        mListener = null;
    }

    public LotteryDialog(LotteryDialogListener listener) {
        mListener = listener;
    }

    @Nullable
    private LotteryDialogListener findListener() {
        if (mListener != null) {
            return mListener;
        }
        // The parent fragment is checked before the activity, so a dialog shown from a fragment
        // reaches that fragment first.
        if (getParentFragment() instanceof LotteryDialogListener) {
            return (LotteryDialogListener) getParentFragment();
        }
        if (getActivity() instanceof LotteryDialogListener) {
            return (LotteryDialogListener) getActivity();
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lottery, container, false);
        view.findViewById(R.id.lottery_look_btn).setOnClickListener(v -> {
            LotteryDialogListener listener = findListener();
            if (listener != null) {
                // The look button does not dismiss; the listener gets the dialog so it can close
                // it if it wants.
                listener.onLookButtonClick(LotteryDialog.this);
            }
        });
        view.findViewById(R.id.lottery_close_btn).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout draws its own card, so the window itself stays transparent.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public interface LotteryDialogListener {
        void onLookButtonClick(DialogFragment dialog);
    }
}
