/*
 * Activity showing a coin header line above a list of coin records, with a spinner that picks
 * among all, income and spending filters. Each spinner selection swaps in a CoinRecordFrag for
 * that filter and rewrites the header from the master info cached by MasterManager. The activity
 * registers on the EventBus in initData and unregisters in onDestroy. While registered, a
 * load-user-info event refreshes the header for whatever filter is currently selected.
 */
package com.dalvetor.project.ui.account.coin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.event.UserEvent;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.ui.BaseToolbarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinInfoUI extends BaseToolbarActivity {
    /**
     * These three values double as spinner positions and as the "type" argument passed to
     * CoinRecordFrag, so they must match the order of the coin_filer_items array.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_IN = 1;
    public static final int FILTER_OUT = 2;
    Spinner mCoinTypeSp;
    TextView mTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_coin_info_list;
    }

    @Override
    protected void addListener() {
        // One selection does two things: it replaces the record list and rewrites the header. Both
        // are keyed by the same position.
        mCoinTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                addFragment(position);
                showCoinTitle(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initView() {
        mCoinTypeSp = (Spinner) findViewById(R.id.coin_type_sp);
        mTextView = (TextView) findViewById(R.id.coin_info);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // The initial all-records fragment is added 50 ms later on the UI thread instead of
        // inline, so it is added after initData has returned.
        Dispatcher.delayRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                addFragment(FILTER_ALL);
            }
        },50);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.coin_filer_items, R.layout.item_spinner_white);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        mCoinTypeSp.setAdapter(adapter);
        showCoinTitle(FILTER_ALL);
        // Passing a null callback means nothing here consumes the result directly. Any header
        // update comes only through onEventMainThread.
        MasterManager.getInteractor().getUserCoin(null);
    }


    /**
     * Chooses the header text from the spinner position. The current coin is shown for all records
     * and the total allcoin for income. Spending is derived as allcoin minus coin, so allcoin 500
     * and coin 120 shows 380. If the master info is null, or the position is outside 0..2, the
     * text is left unchanged. If building a text throws, 0 is shown instead.
     */
    private void showCoinTitle(int position){
        MasterInfo info = MasterManager.getInteractor().getMasterInfo();
        if (info != null) {
            if (position == FILTER_ALL) {
                try {
                    mTextView.setText(String.format("当前金币：%s", info.getCoin()));
                } catch (Exception e) {
                    mTextView.setText(String.format("当前金币：%s", 0));
                }
            } else if (position == FILTER_IN) {
                try {
                    mTextView.setText(String.format("收入金币：%s", info.getAllcoin()));
                } catch (Exception e) {
                    mTextView.setText(String.format("收入金币：%s", 0));
                }
            } else if (position == FILTER_OUT) {
                try {
                    mTextView.setText(String.format("支出金币：%s", (info.getAllcoin() - info.getCoin())));
                } catch (Exception e) {
                    mTextView.setText(String.format("支出金币：%s", 0));
                }
            }
        }
    }

    private void addFragment(int index) {
        // The tag is the class name plus the filter index, so a fragment still held by the manager
        // for the same filter is reused rather than recreated.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(CoinRecordFrag.class.getName() + index);
        if (frag == null) {
            frag = new CoinRecordFrag();
        }
        Bundle bundle = new Bundle();
        // CoinRecordFrag.iniPresenter reads "type" to decide which records its presenter loads.
        bundle.putInt("type", index);
        frag.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, frag, CoinRecordFrag.class.getName() + index).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent e) {
        // Only load-user-info events matter here. The header is rebuilt for the spinner's current
        // position, so it stays consistent with the visible list.
        if (e.getWhat() == UserEvent.EVENT_LOAD_USER_INFO){
            showCoinTitle(mCoinTypeSp.getSelectedItemPosition());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
