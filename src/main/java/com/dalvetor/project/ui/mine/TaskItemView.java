/*
 * A white FrameLayout row that inflates view_task_item and implements MenuView over its icon,
 * title and description, plus a task action button and a coin text. When inflated from XML it
 * reads styled attributes for icon, title, description and button text. In code, TaskCenterFrag
 * fills it with setTaskInfo and setTaskAction. A row click goes to the MenuView listener, while an
 * action button click goes to the listener from setTaskAction.
 */
package com.dalvetor.project.ui.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.TaskInfo;

public class TaskItemView extends FrameLayout implements MenuView {

    ImageView mIcon;
    TextView mTitle;
    TextView mDescription;
    Button mActionBtn;
    TextView mCoinText;

    private OnMenuItemClickListener mItemClickListener;

    public TaskItemView(Context context) {
        this(context, null);
    }

    public TaskItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs first so the child views exist when attributes are applied. Without attrs, as from
     * the one-argument constructor, the row keeps init's defaults with the icon hidden.
     */
    public TaskItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();

        if (attrs == null) {
            return;
        }

        // Attributes are read by position in the R.styleable.TaskItemView array: 4 icon flag, 3
        // icon, 2 title, 1 description, 0 action text.
        TypedArray titlteSta = context.obtainStyledAttributes(attrs, R.styleable.TaskItemView, defStyle, 0);

        // A flag of 0, or no flag since 0 is the default, hides the icon. Any other integer shows
        // it, and the image is set only when a drawable was given.
        if (titlteSta.getInteger(4, 0) == 0) {
            mIcon.setVisibility(View.GONE);
        } else {
            mIcon.setVisibility(View.VISIBLE);
            Drawable temp = titlteSta.getDrawable(3);
            if (temp != null) {
                mIcon.setImageDrawable(temp);
            }
        }

        String title = titlteSta.getString(2);
        mTitle.setText(title);

        String description = titlteSta.getString(1);
        mDescription.setText(description);

        String action = titlteSta.getString(0);
        // An empty or missing action keeps the button text from the layout.
        if (!TextUtils.isEmpty(action)) {
            mActionBtn.setText(action);
        }

        titlteSta.recycle();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views as children, which is why
        // findViewById on this finds them next.
        inflate(getContext(), R.layout.view_task_item, this);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        mDescription = (TextView) findViewById(R.id.description);
        mActionBtn = (Button) findViewById(R.id.action_btn);
        mCoinText = (TextView) findViewById(R.id.add_coin_text);

        mIcon.setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onMenuItemClick(TaskItemView.this);
                }
            }
        });
        setBackgroundColor(Color.rgb(255, 255, 255));
    }

    @Override
    public MenuView setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public void setCompleted(boolean completed) {
        // Completed tasks get a disabled button with the completed text and open ones an enabled
        // button, so a reused row never keeps an old state.
        mActionBtn.setEnabled(!completed);
        mActionBtn.setText(completed ? "已完成" : "做任务");
    }

    /**
     * Also tags the button with the task, which TaskCenterFrag's TaskAction reads on click.
     */
    public void setTaskAction(View.OnClickListener onClickListener, TaskInfo data) {
        mActionBtn.setOnClickListener(onClickListener);
        mActionBtn.setTag(data);
    }

    /**
     * Leaves the tag alone, so the TaskInfo set by setTaskInfo stays on the button.
     */
    public void setTaskAction(View.OnClickListener onClickListener) {
        mActionBtn.setOnClickListener(onClickListener);
    }

    @Override
    public MenuView setTitle(int title) {
        mTitle.setText(title);
        return this;
    }

    @Override
    public CharSequence getTitle() {
        return mTitle.getText();
    }

    @Override
    public MenuView setDescription(CharSequence title) {
        // Null or empty text hides the description. Unlike setDescription(int), this also shows it
        // again for non-empty text.
        if (TextUtils.isEmpty(title)) {
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setVisibility(View.VISIBLE);
            mDescription.setText(title);
        }

        return this;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        setTitle(taskInfo.getName());
        setCompleted(taskInfo.isCompleted());
        setDescription(taskInfo.getDescription());
        mActionBtn.setTag(taskInfo);
        // Example: a reward of 10 coins is shown as +10.
        mCoinText.setText(String.format("+%s", taskInfo.getRewardCoin()));
    }

    @Override
    public MenuView setDescription(int title) {
        mDescription.setText(title);
        return this;
    }

    @Override
    public CharSequence getDescription() {
        return mDescription.getText();
    }

    @Override
    public MenuView setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        return this;
    }

    @Override
    public MenuView setIcon(int iconResId) {
        mIcon.setImageResource(iconResId);
        return this;
    }

    @Override
    public MenuView setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public MenuView setOnMenuItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
        return this;
    }

    @Override
    public View getRootView() {
        return super.getRootView();
    }

    @Override
    public boolean isChecked() {
        // Rows have no checked state, so this is always false.
        return false;
    }
}
