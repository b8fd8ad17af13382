/*
 * Builds a full-width bottom sheet whose five choice rows are shown or hidden by masking
 * uploadType against each row's bit, and routes every tap through one onClick. The constructor
 * sets the window animation, the bottom gravity and outside-touch cancel; onCreate sets the view
 * and the width. Each choice row carries its bit as its view tag, which is how onClick tells a
 * choice from the untagged cancel row, and that bit is what it reports as the id.
 */
package com.dalvetor.project.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.utils.common.DeviceUtil;

/**
 * Bottom sheet to choose how to add media. The choices shown are the bits set in uploadType:
 * 1 take a photo, 2 pick a photo, 4 record a video, 8 pick a video, 16 record sound. A tap
 * reports the choice's bit as its id; cancel only closes the sheet.
 */
public class HomeFactChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * These are distinct powers of two, so a caller can OR them into uploadType; for example, 1 |
     * 4 = 5 shows take a photo and record a video and hides the rest.
     */
    public static final int ACTION_CAMERA = 1;
    public static final int ACTION_ALBUM = 2;
    public static final int ACTION_RECORD_VIDEO = 4;
    public static final int ACTION_CHOOSE_VIDEO = 8;
    public static final int ACTION_RECORD_VOICE = 16;

    public interface IonActionHomeFactSheetClickListener {
        void onClickItemListener(int id, HomeFactChooseDialog dialog);
    }

    /**
     * Fixed at construction; the visibility of the choices is worked out from it in onCreate.
     */
    private final int mUploadType;
    private View mContentView;
    private boolean mIsInitWidth = false;
    private IonActionHomeFactSheetClickListener mSheetClickListener;

    /**
     * The only constructor, so a theme resource id must always be given.
     */
    public HomeFactChooseDialog(Context context, int themeResId, int uploadType) {
        super(context, themeResId);
        mUploadType = uploadType;
        final Window win = getWindow();
        win.setWindowAnimations(R.style.style_dialog_aniamtion);
        win.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentView == null) {
            mContentView = getLayoutInflater().inflate(R.layout.home_fact_choose_dialog_layout, null);
        }
        setContentView(mContentView);
        if (!mIsInitWidth) {
            Window win = getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = DeviceUtil.getScreenWidth(getContext());
            win.setAttributes(lp);
            mIsInitWidth = true;
        }
        initItem(R.id.home_fact_choose_camera, ACTION_CAMERA);
        initItem(R.id.home_fact_choose_album, ACTION_ALBUM);
        initItem(R.id.home_fact_choose_record_video, ACTION_RECORD_VIDEO);
        initItem(R.id.home_fact_choose_video, ACTION_CHOOSE_VIDEO);
        initItem(R.id.home_fact_choose_voice, ACTION_RECORD_VOICE);
        mContentView.findViewById(R.id.home_fact_choose_cancel).setOnClickListener(this);
    }

    private void initItem(int viewId, int action) {
        TextView item = (TextView) mContentView.findViewById(viewId);
        // The tag is an autoboxed Integer, which onClick checks with instanceof.
        item.setTag(action);
        // With uploadType 5, camera gives 5 & 1 = 1 and shows, while album gives 5 & 2 = 0 and
        // hides; with 0, every choice hides and only cancel is left.
        item.setVisibility((mUploadType & action) != 0 ? View.VISIBLE : View.GONE);
        item.setOnClickListener(this);
    }

    public void setSheetClickListener(IonActionHomeFactSheetClickListener sheetClickListener) {
        mSheetClickListener = sheetClickListener;
    }

    @Override
    public void show() {
        // An exception from showing, or from closing in dismiss, is caught and dropped.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The listener hears the choice before the sheet closes, so a dismiss listener can tell a
        // choice from a plain close.
        if (v.getTag() instanceof Integer && mSheetClickListener != null) {
            mSheetClickListener.onClickItemListener((Integer) v.getTag(), this);
        }
        // Reached on every tap, including cancel, whose row has no tag and so skips the listener.
        dismiss();
    }
}
