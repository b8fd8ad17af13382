/*
 * Opens the 爆料 bottom tab and checks the tip-off list and a tip-off's detail. openTipOffTab clicks
 * the tab and waits for its fragment. find walks the fragment tree, awaitRow locates a row through
 * the adapter's data and scrolls to it, and hasText searches shown text in a view tree. The tests
 * go from list row to TipoffDetailUI, check the comment count, a one-time support and heat, and
 * then send or cancel a report. The server's state is checked by building a second detail activity
 * from the first one's intent.
 */
package com.dalvetor.project.news.tipoff;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.model.entity.TipOffInfo;
import com.dalvetor.project.ui.V2TabView;
import com.dalvetor.project.widget.LikeButtonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The tip-off tab lists the seeded tip-offs; a row opens its detail (comment count, support, heat, report). */
@RunWith(RobolectricTestRunner.class)
public class TipOffListTest {

    /** Clicks the bottom tab whose link is type 28 and returns its tip-off home. */
    static TabMainTipOffFrag openTipOffTab(TabMainUI main) {
        // Every child of tab_list is cast to V2TabView, and each tab titled 爆料 gets its eventView
        // clicked.
        LinearLayout tabs = main.findViewById(R.id.tab_list);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            V2TabView tab = (V2TabView) tabs.getChildAt(i);
            if ("爆料".contentEquals(tab.getTitle())) {
                tab.findViewById(R.id.eventView).performClick();
            }
        }
        TabMainTipOffFrag[] home = new TabMainTipOffFrag[1];
        // The one-slot array carries the found fragment out of the lambda; the wait also needs its
        // view, so callers can read it at once.
        await("the tip-off tab", () -> (home[0] = find(main, TabMainTipOffFrag.class)) != null
                && home[0].getView() != null);
        return home[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager().getFragments(), cls);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            // Only added fragments are descended into, since getChildFragmentManager throws for a
            // fragment that has no host.
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The row of the tip-off list that shows text, scrolled into view once the list holds it. */
    static View awaitRow(Fragment frag, int recyclerId, String text) {
        View[] row = new View[1];
        // The row is looked up in the adapter's data rather than among the views. The first item
        // whose content contains text is scrolled to, and its bound holder must show the text. If
        // that holder is not laid out yet, the poll returns false and tries again.
        await("a row showing " + text + " in " + frag.getClass().getSimpleName(), () -> {
            if (frag.getView() == null) {
                return false;
            }
            RecyclerView rows = frag.requireView().findViewById(recyclerId);
            // The cast makes the list's adapter a TipOffAdapter a precondition.
            List<TipOffInfo> data = ((TipOffAdapter) rows.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getContent().contains(text)) {
                    rows.scrollToPosition(i);
                    RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
                    row[0] = holder == null ? null : holder.itemView;
                    // Only the first matching item is tried; a later item with the same text is
                    // never considered.
                    return row[0] != null && hasText(row[0], text);
                }
            }
            return false;
        });
        return row[0];
    }

    /**
     * True when a shown TextView in this tree contains text; hidden views are skipped, but unlike
     * NewsViews.find, lists are not scrolled.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static RecyclerView awaitRows(Fragment frag, int recyclerId, int rows) {
        // getChildCount counts the row views laid out in the RecyclerView, not the adapter's
        // items.
        await("rows in " + frag.getClass().getSimpleName(), () -> frag.getView() != null
                && ((RecyclerView) frag.requireView().findViewById(recyclerId)).getChildCount() >= rows);
        return frag.requireView().findViewById(recyclerId);
    }

    @Test
    public void listShowsSeededTipOffsAndOpensDetailWithComments() {
        TabMainUI main = launchMain();
        openTipOffTab(main);
        // The list fragment is looked up once, without a wait, after the tab home has its view.
        TypedHotTipOffFrag list = find(main, TypedHotTipOffFrag.class);
        // The first type (突发) is chosen: its seeded tip-offs show, another type's do not.
        awaitRow(list, R.id.recycler_view, "新开的书店环境不错");
        View row = awaitRow(list, R.id.recycler_view, "xx路口两车相撞");
        // Every loaded item, not only the shown rows, must have content type 1; the content is the
        // failure message.
        for (TipOffInfo info : list.getMAdapter().getData()) {
            assertEquals(info.getContent(), 1, info.getContentType());
        }

        row.performClick();
        TipoffDetailUI detail = follow(main);
        await("the detail with its comment count", () -> hasText(detail.getWindow().getDecorView(), "两车相撞")
                && hasText(detail.getWindow().getDecorView(), "评论(2)"));
        await("the comment rows", () -> hasText(detail.getWindow().getDecorView(), "注意安全"));
    }

    @Test
    public void supportCountsOnceHeatOnceAndReportIsSent() {
        // Here the login comes before the launch.
        login("13800000001", "123456");
        TabMainUI main = launchMain();
        openTipOffTab(main);
        awaitRow(find(main, TypedHotTipOffFrag.class), R.id.recycler_view, "新开的书店环境不错").performClick();
        TipoffDetailUI detail = follow(main);
        LikeButtonView like = detail.findViewById(R.id.like);
        // The detail is ready when the support count reads 1 and the button is enabled.
        await("the detail", () -> "1".contentEquals(like.getText()) && like.isEnabled());

        like.performClick();
        // One click moves the count from 1 to 2 and disables the button, so a support counts once.
        await("the support", () -> "2".contentEquals(like.getText()) && !like.isEnabled());
        detail.findViewById(R.id.recommendTextView).performClick();
        await("the heat", () -> ShadowToast.showedToast("助推成功！"));

        // The server keeps both: opened again, the tip-off can be supported and heated no more.
        TipoffDetailUI again = Robolectric.buildActivity(TipoffDetailUI.class, detail.getIntent()).setup().get();
        LikeButtonView likeAgain = again.findViewById(R.id.like);
        await("the detail again", () -> "2".contentEquals(likeAgain.getText()));
        assertFalse(likeAgain.isEnabled());
        // The heat button's selected state marks that heat was already given.
        assertTrue(again.findViewById(R.id.recommendTextView).isSelected());

        again.findViewById(R.id.reportButton).performClick();
        // Idling the main looper runs the pending fragment transaction, so the report dialog is
        // added before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // requireView throws if the dialog has no view, which fails the test here instead of
        // later.
        View dialog = find(again, ReportInputDialog.class).requireView();
        dialog.<EditText>findViewById(R.id.et_input_editor).setText("内容不实的爆料");
        dialog.findViewById(R.id.tv_input_btn_publish).performClick();
        await("the report", () -> ShadowToast.showedToast("举报成功"));
    }

    /** The report dialog's cancel button closes it (it was never looked up nor listened to). */
    @Test
    public void reportDialogCancelClosesIt() {
        login("13800000001", "123456");
        TabMainUI main = launchMain();
        openTipOffTab(main);
        awaitRow(find(main, TypedHotTipOffFrag.class), R.id.recycler_view, "xx路口两车相撞").performClick();
        TipoffDetailUI detail = follow(main);
        await("the detail", () -> hasText(detail.getWindow().getDecorView(), "两车相撞"));

        detail.findViewById(R.id.reportButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is kept, so its isAdded can be polled once it is closed.
        ReportInputDialog report = find(detail, ReportInputDialog.class);
        View dialog = report.requireView();
        dialog.<EditText>findViewById(R.id.et_input_editor).setText("内容不实的爆料");
        TextView cancel = dialog.findViewById(R.id.tv_input_btn_cancel);
        assertNotNull("the report dialog's cancel button", cancel);
        cancel.performClick();
        // isAdded turns false once the dialog fragment is removed.
        await("the report dialog to close", () -> !report.isAdded());
    }
}
