/*
 * Drives two coin screens for a seeded user who is logged in first. The coin records screen is
 * checked against the balance held in DalveTorApplication, then switched to its spending filter.
 * The exchange index, hosted in ContentActivity, is checked for the same balance and a prize, then
 * opens the coin ranking. Every check goes through await because each screen fills in after its
 * requests return.
 */
package com.dalvetor.project.ui.account;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.account.coin.CoinInfoUI;
import com.dalvetor.project.ui.exchange.ExchangeIndexFragNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/** Coin records with their filter, the exchange index with the user's coins and goods, the weekly coin ranking. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Test
    public void coinRecordsShowTheCoinsAndFilterSpending() {
        // Starts from the logged-out state so that login begins a fresh session whatever an
        // earlier test left behind.
        Accounts.loggedOut();
        login("13800000001", "123456");
        CoinInfoUI coins = Robolectric.buildActivity(CoinInfoUI.class,
                new Intent(RuntimeEnvironment.getApplication(), CoinInfoUI.class)).setup().get();
        View root = coins.findViewById(android.R.id.content);
        // Other tests add newer records for this user; its one spending record is the seeded one.
        int coin = DalveTorApplication.getCurrentMatser().getCoin().intValue();
        // The balance is read after login and compared with the whole label, so the label must be
        // exactly the fixed prefix followed by this integer.
        await("the coins", () -> ("当前金币：" + coin).equals(coins.<TextView>findViewById(R.id.coin_info).getText().toString()));

        // FILTER_OUT picks the spending records; the wait needs both the seeded spending entry
        // present and the seeded gift entry gone.
        coins.<Spinner>findViewById(R.id.coin_type_sp).setSelection(CoinInfoUI.FILTER_OUT);
        await("the spending", () -> Accounts.texts(root).contains("兑换：蓝牙耳机") && !Accounts.texts(root).contains("新手礼包"));
    }

    @Test
    public void exchangeIndexShowsCoinsPrizesAndOpensTheRanking() {
        Accounts.loggedOut();
        login("13800000002", "abc12345");
        ContentActivity index = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.getIntent(RuntimeEnvironment.getApplication(), ExchangeIndexFragNew.class, null)).setup().get();
        View root = index.findViewById(android.R.id.content);
        int coin = DalveTorApplication.getCurrentMatser().getCoin().intValue();
        // The label can be absent until the fragment's view is built, hence the null check; only
        // the ending is compared here, so any prefix passes.
        await("the coins", () -> index.findViewById(R.id.coin_info) != null
                && index.<TextView>findViewById(R.id.coin_info).getText().toString().endsWith(String.valueOf(coin)));
        await("the goods", () -> Accounts.texts(root).contains("城市明信片"));

        // Tapping the balance starts another ContentActivity, which follow returns as the ranking
        // screen.
        index.findViewById(R.id.coin_info).performClick();
        ContentActivity rank = follow(index);
        View rankRoot = rank.findViewById(android.R.id.content);
        await("the ranking", () -> Accounts.texts(rankRoot).contains("张三") && Accounts.texts(rankRoot).contains("李四"));
        List<String> t = Accounts.texts(rankRoot);
        // indexOf gives each name's position in the collected texts, so the first seeded name must
        // be ranked above the second.
        assertTrue(t.indexOf("张三") < t.indexOf("李四"));
    }
}
