/*
 * Hosts two tabs, each a PlayingPrizesFrag that differs only in its "status" argument: 1 for the
 * first tab and 2 for the second.
 */
package com.dalvetor.project.ui.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.ui.BaseTabActivity;

public class PlayingPrizeTabUI extends BaseTabActivity {

    /**
     * Opens this screen with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PlayingPrizeTabUI.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initFragments() {
        addFragment(createPrizeFragment(1), "正在兑换");
        addFragment(createPrizeFragment(2), "已兑完");
    }

    /**
     * Puts the status into the fragment's arguments, where PlayingPrizesFrag reads it under the
     * same key when it creates its presenter.
     */
    private Fragment createPrizeFragment(int playing) {
        Bundle playingBundle = new Bundle();
        Fragment fragment = new PlayingPrizesFrag();
        playingBundle.putInt("status", playing);
        fragment.setArguments(playingBundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_my_prize_list;
    }
}
