/*
 * Checks the tip-off tab's second and third pages. The test first waits for the hot list to load,
 * then opens the week ranking page and asserts that its rows' heat values never rise going down
 * the list. It then opens the people ranking page and asserts three rows ranked 1 to 3 with the
 * seeded authors in order. openPage switches pages by clicking the tab strip.
 */
package com.dalvetor.project.news.tipoff;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.news.tipoff.TipOffListTest.awaitRow;
import static com.dalvetor.project.news.tipoff.TipOffListTest.awaitRows;
import static com.dalvetor.project.news.tipoff.TipOffListTest.find;
import static com.dalvetor.project.news.tipoff.TipOffListTest.openTipOffTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tip-off tab's week ranking lists by heat, its people ranking ranks authors by their heat. */
@RunWith(RobolectricTestRunner.class)
public class TipOffRankingsTest {

    /**
     * The SlidingTabLayout's first child holds one view per page, so getChildAt(page) is the tab
     * at that index, with 1 the week page and 2 the people page.
     */
    private static void openPage(TabMainTipOffFrag home, int page) {
        SlidingTabLayout tabs = home.requireView().findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(page).performClick();
    }

    @Test
    public void weekAndPeopleRankingsListInOrder() {
        TabMainUI main = launchMain();
        TabMainTipOffFrag home = openTipOffTab(main);
        // the first page's list has loaded before its page is left (its answer needs the page's view)
        awaitRow(find(main, TypedHotTipOffFrag.class), R.id.recycler_view, "xx路口两车相撞");

        openPage(home, 1);
        WeekListFragment week = find(main, WeekListFragment.class);
        // The week page counts as loaded once its spinner offers 3 weeks.
        await("the weeks", () -> week.getView() != null
                && ((android.widget.Spinner) week.requireView().findViewById(R.id.spinner)).getCount() == 3);
        RecyclerView weekRows = week.requireView().findViewById(R.id.recyclerView);
        // The first row must already have a heat_count view, so placeholder rows are not read as
        // data.
        await("the week's tip-offs", () -> weekRows.getChildCount() > 0 && weekRows.getChildAt(0).findViewById(R.id.heat_count) != null);
        // Starting at MAX_VALUE lets the first row pass; each later heat must be at most the one
        // before, so 120, 95, 95 passes but 95 then 120 fails.
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < weekRows.getChildCount(); i++) {
            // Removing every non-digit leaves only the number from the label, so text around the
            // figure does not affect the parse.
            int heat = Integer.parseInt(((TextView) weekRows.getChildAt(i).findViewById(R.id.heat_count))
                    .getText().toString().replaceAll("\\D", ""));
            assertTrue("heat " + heat + " after " + last, heat <= last);
            last = heat;
        }

        openPage(home, 2);
        FieryPeopleListFragment people = find(main, FieryPeopleListFragment.class);
        // awaitRows waits for at least three rows; textView52 holds the rank text and textView48
        // the author's name.
        RecyclerView rows = awaitRows(people, R.id.recyclerView1, 3);
        String[] names = {"张三", "李四", "王五"};
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), ((TextView) rows.getChildAt(i).findViewById(R.id.textView52)).getText().toString());
            assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.textView48)).getText().toString());
        }
    }
}
