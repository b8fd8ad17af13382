/*
 * Tests the home page's live tab and supplies helpers that the other live tests reuse. withText
 * walks a view tree depth first for a shown TextView with exactly the given text. openLiveList
 * taps the live tab, then polls the fragments nested in the main activity for a LiveListFrag
 * showing a seeded room. row scrolls a RecyclerView one position at a time so that off-screen rows
 * get bound before they are searched. The tests check which rooms are listed, open a live account
 * from the list header, and cut the network to see a failed refresh reported.
 */
package com.dalvetor.project.ui.live;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.NoNetworkTest;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.main.AppManager;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;

/** The home page's live tab lists the seeded rooms, opens a live account's page and answers a failed refresh. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    /** The first view under root showing exactly text, or null. */
    static View withText(View root, String text) {
        // isShown also needs every ancestor to be visible, so matching text in a hidden page or
        // tab is skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        // Children are searched in index order and the first match returns, so the result is the
        // earliest view in a depth-first walk.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Opens the home page's live top tab (contentType 2) and waits for the seeded rooms. */
    static RecyclerView openLiveList(TabMainUI main) {
        SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
        // The tabs fill in after the main screen starts; with no tabs yet the loop below would
        // find nothing to tap.
        await("the home top tabs", () -> tabs != null && tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("直播".contentEquals(tabs.getTitleView(i).getText())) {
                ((View) tabs.getTitleView(i).getParent()).performClick();
            }
        }
        // A one-element array lets the lambda keep the fragment it finds; each poll overwrites it,
        // so the last attached LiveListFrag with a view wins.
        LiveListFrag[] frag = new LiveListFrag[1];
        await("the live rooms", () -> {
            // The live list is a child fragment of a top-level fragment, so both levels of
            // fragment managers are walked.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof LiveListFrag && c.getView() != null) {
                        frag[0] = (LiveListFrag) c;
                    }
                }
            }
            // Waiting for a seeded room's text, and not only for the fragment, makes sure the
            // first load has arrived.
            return frag[0] != null && withText(frag[0].getView(), "足球联赛直播") != null;
        });
        View list = frag[0].getView().findViewById(R.id.recycler_view);
        return (RecyclerView) list;
    }

    /** The list row holding text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int pos = i;
            // A RecyclerView binds only rows near the visible area, so each position is scrolled
            // to and its holder awaited before it is searched.
            list.scrollToPosition(pos);
            await("row " + pos, () -> list.findViewHolderForAdapterPosition(pos) != null);
            View v = list.findViewHolderForAdapterPosition(pos).itemView;
            // Returns the whole row and not the matching text, so a click on the result reaches
            // the row's own listener.
            if (withText(v, text) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void liveTabListsStartedAndEndedRooms() {
        RecyclerView list = openLiveList(launchMain());
        // started and ended rooms are listed, the coming one heads them, the TV channel is not
        assertNotNull(row(list, "城市发展论坛直播"));
        assertNotNull(row(list, "春季招聘会回放"));
        assertNotNull(row(list, "端午龙舟赛预告"));
        assertNull(row(list, "新闻直播间"));
    }

    @Test
    public void accountOfTheListShowsItsRooms() {
        TabMainUI main = launchMain();
        RecyclerView list = openLiveList(main);
        // The header row is found by one account's name, then the other account is looked up
        // inside that row, so the match lies in the header and not in a room row.
        View[] account = {withText(row(list, "新闻频道"), "体育频道")};
        // Climbs from the text to the item that is a direct child of the header's nav list, which
        // is the view that takes the click.
        while (((View) account[0].getParent()).getId() != R.id.home_header_nav_recycler) {
            account[0] = (View) account[0].getParent();
        }
        account[0].performClick();
        LiveAccountUI page = follow(main);
        TextView name = page.findViewById(R.id.live_account_name);
        await("the account", () -> "体育频道".contentEquals(name.getText()));
        assertEquals("本台体育频道", ((TextView) page.findViewById(R.id.description_text)).getText().toString());
        await("the account's rooms", () -> withText(page.findViewById(R.id.mRecyclerView), "足球联赛直播") != null);
        // A room belonging to another account must be absent, so the page lists only this
        // account's rooms.
        assertFalse(withText(page.findViewById(R.id.mRecyclerView), "城市发展论坛直播") != null);
    }

    @Test
    public void aRefreshWhoseHeaderFailsStillTellsTheList() throws IOException {
        TabMainUI main = launchMain();
        RecyclerView list = openLiveList(main);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so that the finally block can put it back for later tests.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        NoNetworkTest.networkGone();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppManager.lastCheckTime = 0;
        try {
            // The header request fails first; the list is reloaded all the same and says so.
            // A pull is ignored while the first load's refresh still shows, so it is repeated.
            PtrFrameLayout ptr = ((View) list.getParent()).findViewById(R.id.ptr_layout3);
            await("the network tip", () -> {
                ptr.autoRefresh();
                return ShadowToast.showedToast(main.getString(R.string.network_error_tip));
            });
        } finally {
            // Restored in finally so that a failed wait does not leave the network down for other
            // tests.
            NoNetworkTest.networkBack();
            shadowOf(cm).setActiveNetworkInfo(connected);
        }
    }
}
