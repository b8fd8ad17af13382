/*
 * Exercises an article's comment list against the stub server. openCommentList opens the article
 * detail, logs in and follows to ArticleCommentListUI. One test posts through CommentInputDialog,
 * first with too short a text, then likes the new row. Another closes the dialog before the post's
 * answer arrives. A third reports a comment through ReBackActivity. Rows are found by their text
 * and then by climbing up to the RecyclerView's direct child, because rows are rebound as answers
 * arrive.
 */
package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static com.dalvetor.project.news.NewsViews.awaitFragment;
import static com.dalvetor.project.news.NewsViews.awaitText;
import static com.dalvetor.project.news.NewsViews.openArticle;
import static com.dalvetor.project.news.NewsViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.live.ReBackActivity;
import com.dalvetor.project.news.article.view.ArticleCommentListUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.article.view.ArticleNewCommentsFrag;
import com.dalvetor.project.news.article.view.CommentInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The article's comment list shows its comments; a logged-in user posts one (too short a text is refused) and likes it; another's comment is reported. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentsTest {

    @Test
    public void commentListShowsAndTakesANewComment() {
        ArticleCommentListUI list = openCommentList();
        ArticleNewCommentsFrag newest = awaitFragment(list, ArticleNewCommentsFrag.class);
        // Waits for a seeded comment so that the list has loaded before the observer is
        // registered.
        awaitText(newest.getView(), "支持！");
        // A post makes the list ask again, and a like redraws the row from the list the answer brings.
        boolean[] listed = {false};
        ((RecyclerView) newest.getView().findViewById(R.id.mRecyclerView)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // Set on any full data change of the adapter, such as the refresh after a
                        // post.
                        listed[0] = true;
                    }
                });

        // Tapping the reply field opens the input dialog.
        list.findViewById(R.id.reply_edit).performClick();
        CommentInputDialog input = awaitFragment(list, CommentInputDialog.class);
        EditText text = input.requireView().findViewById(R.id.content_edit);
        // A one-character text is refused with the empty-content tip.
        text.setText("好");
        input.requireView().findViewById(R.id.action_send_tv).performClick();
        assertEquals(list.getString(R.string.comment_content_no_empty_tip), ShadowToast.getTextOfLatestToast());

        // A longer text is posted.
        text.setText("测试评论：线路规划很合理");
        input.requireView().findViewById(R.id.action_send_tv).performClick();
        await("the post", () -> ShadowToast.showedToast("评论成功！"));
        // After the success toast, the adapter must signal a data change before the like is tried,
        // so that the new row is present.
        await("the list asked again", () -> listed[0]);
        // The like tap goes to the row that holds this text.
        likeOf(newest.getView(), "测试评论：线路规划很合理").performClick();
        // The list rebinds its rows, so the row is looked up again each time.
        await("the like counted", () -> {
            TextView like = likeOf(newest.getView(), "测试评论：线路规划很合理");
            // The like counts once: the count reads "1" and the button is disabled.
            return "1".contentEquals(like.getText()) && !like.isEnabled();
        });
    }

    /**
     * Climbs from the comment's text view to the RecyclerView's direct child, which is the whole
     * row, then returns that row's like button.
     */
    private static TextView likeOf(View list, String comment) {
        View row = awaitText(list, comment);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.like_btn);
    }

    /** A post's answer that comes after the user closed the input resets the closed dialog without a crash. */
    @Test
    public void answerAfterTheInputClosedDoesNotCrash() {
        ArticleCommentListUI list = openCommentList();
        awaitText(awaitFragment(list, ArticleNewCommentsFrag.class).getView(), "支持！");

        list.findViewById(R.id.reply_edit).performClick();
        CommentInputDialog input = awaitFragment(list, CommentInputDialog.class);
        input.requireView().<EditText>findViewById(R.id.content_edit).setText("测试评论：发完就关");
        // Sends and cancels in the same turn, so the server's answer reaches a dialog that is
        // already closed.
        input.requireView().findViewById(R.id.action_send_tv).performClick();
        // The user closes the input at once, before the server answers the post.
        input.requireView().findViewById(R.id.action_cancel).performClick();
        // Runs the dismissal now, so the dialog's view is gone before the answer comes.
        list.getSupportFragmentManager().executePendingTransactions();
        // A null view shows that the dialog was torn down.
        assertNull("the input still open", input.getView());
        // The late answer must still be handled and show its success toast.
        await("the post", () -> ShadowToast.showedToast("评论成功！"));
    }

    @Test
    public void reportOfAnotherUsersCommentSends() {
        ArticleCommentListUI list = openCommentList();
        // Climbs from the comment's text up to its row in the list.
        View row = awaitText(awaitFragment(list, ArticleNewCommentsFrag.class).getView(), "希望早日落实");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The row's more button starts the report sheet activity.
        row.findViewById(R.id.item_comment_more).performClick();

        ReBackActivity sheet = follow(list);
        sheet.findViewById(R.id.re_back_report_text).performClick();
        // Picks a reason from the sheet's list; the report must end with the success toast.
        tap(awaitText(sheet.findViewById(R.id.recycler_view), "垃圾广告"));
        await("the report", () -> ShadowToast.showedToast("举报成功"));
    }

    /** Opens the article's comment list from its detail, logged in as 13800000001. */
    private static ArticleCommentListUI openCommentList() {
        ArticleDetailUI detail = openArticle(launchMain(), "市政府召开年中工作会议");
        View open = detail.findViewById(R.id.comment_btn_layout);
        // The button must be enabled before it is tapped. Login happens only afterwards, so the
        // detail itself is opened logged out.
        await("comments enabled", open::isEnabled);
        login("13800000001", "123456");
        open.performClick();
        // Returns the activity that the detail starts.
        return follow(detail);
    }
}
