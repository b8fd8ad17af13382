/*
 * Hosts three MyPrizesFrag tabs labelled unclaimed, claimed and expired, each told which list to
 * load by an integer "status" argument of 0, 1 or 2. initFragments adds them in that order, and
 * onCreate hides the action bar's own title.
 */
package com.dalvetor.project.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.model.sensorsdata.StatUtils;
import com.dalvetor.project.ui.BaseTabActivity;

public class MyPrizeListUI extends BaseTabActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyPrizeListUI.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // The screen event is named from the activity title, so it follows whatever title the
        // activity carries.
        StatUtils.addAppViewScreenEvent(14, getTitle().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is hidden after super.onCreate, so the action bar set up there is the one
        // affected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_my_prize_list;
    }

    @Override
    protected void initFragments() {
        addFragment(createPrizeFragment(0), "未领取");
        addFragment(createPrizeFragment(1), "已领取");
        addFragment(createPrizeFragment(2), "已过期");
    }

    /**
     * The tab order and these status numbers must match: MyPrizesFrag.iniPresenter reads "status"
     * from these arguments and passes it to its presenter.
     */
    private Fragment createPrizeFragment(int status) {
        Bundle bundle = new Bundle();
        Fragment fragment = new MyPrizesFrag();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }
}
