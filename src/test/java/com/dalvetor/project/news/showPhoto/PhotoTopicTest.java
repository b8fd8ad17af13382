/*
 * Starts ShowPhotoListUI directly with a "tId" extra and walks through a photo topic: its two
 * lists, a photo detail whose like count rises by one, the likers list, and search by number with
 * a hit and a miss. shown and texts collect every shown view with a given id across a whole
 * window, in view-tree order. This is how several lists are read at once, and the h1600dp
 * qualifier gives them a tall screen.
 */
package com.dalvetor.project.news.showPhoto;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;
import static com.dalvetor.project.AppTestSupport.launchMain;
import static com.dalvetor.project.AppTestSupport.login;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.TabMainUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A photo topic lists its photos by new and hot, a photo's detail takes a like that the
 * server keeps and lists its likers, search by number finds a photo. Nothing in the app opens
 * ShowPhotoListUI, so the tests start it with the intent its own code reads ("tId").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PhotoTopicTest {

    /**
     * Depth-first, adds each view with this id whose isShown holds, meaning it and all its
     * ancestors are visible. It returns out so the result can be used directly.
     */
    static List<View> shown(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
        return out;
    }

    /**
     * Each match is cast to TextView, so the id must belong to text views; the order follows the
     * view tree.
     */
    static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View v : shown(a.getWindow().getDecorView(), id, new ArrayList<>())) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    @Test
    public void topicListsPhotosAndADetailTakesALike() {
        TabMainUI main = launchMain();
        login("13800000001", "123456");
        Intent intent = new Intent(main, ShowPhotoListUI.class).putExtra("tId", "501");
        Activity topic = Robolectric.buildActivity(ShowPhotoListUI.class, intent).setup().get();
        await("the topic", () -> "我眼中的城市".contentEquals(topic.<TextView>findViewById(R.id.theme_name).getText()));
        // both tabs laid out: the newest first, then the most liked first
        await("the new and hot photos", () -> texts(topic, R.id.no_text).size() == 10);
        assertEquals("编号：5", texts(topic, R.id.no_text).get(0));
        assertEquals("编号：2", texts(topic, R.id.no_text).get(5));

        // From the label 编号：3, the loop climbs to the direct child of the RecyclerView, the item
        // view whose click opens the detail; the last such label found wins.
        View photo3 = null;
        for (View v : shown(topic.getWindow().getDecorView(), R.id.no_text, new ArrayList<>())) {
            if (((TextView) v).getText().toString().equals("编号：3")) {
                photo3 = (View) v.getParent();
                while (!(photo3.getParent() instanceof RecyclerView)) {
                    photo3 = (View) photo3.getParent();
                }
            }
        }
        photo3.performClick();
        Activity detail = follow(topic);
        await("the photo", () -> texts(detail, R.id.content_text).contains("雨后的珠江"));
        TextView like = detail.findViewById(R.id.like_btn);
        // The count is read as shown and the check is relative, so it holds for any starting
        // number of likes.
        int before = Integer.parseInt(like.getText().toString());
        like.performClick();
        // The wait compares text, e.g. a count of 7 before must read "8" after the click.
        await("the like", () -> Integer.toString(before + 1).contentEquals(like.getText()));

        detail.findViewById(R.id.like_layout).performClick();
        Activity likers = follow(detail);
        await("the likers", () -> texts(likers, R.id.user_name_text).contains("张三"));
    }

    @Test
    public void searchByNumberFindsThePhotoOrSaysNone() {
        TabMainUI main = launchMain();
        Intent intent = new Intent(main, ShowPhotoListUI.class).putExtra("tId", "501");
        Activity topic = Robolectric.buildActivity(ShowPhotoListUI.class, intent).setup().get();
        topic.findViewById(R.id.search_layout).performClick();
        Activity search = follow(topic);
        await("the search screen", () -> search.findViewById(R.id.search_view) != null);
        SearchView box = search.findViewById(R.id.search_view);
        // Passing true submits the query as a search key press would.
        box.setQuery("4", true);
        // Exactly one shown number label, reading 编号：4, must be on the search screen.
        await("the photo found", () -> texts(search, R.id.no_text).equals(Collections.singletonList("编号：4")));

        box.setQuery("99", true);
        // The miss waits for both the list to empty and the tip to show, so a still-visible
        // earlier hit cannot pass the check.
        await("no photo", () -> texts(search, R.id.no_text).isEmpty() && !texts(search, R.id.empty_tip).isEmpty());
        assertEquals("作品不存在", texts(search, R.id.empty_tip).get(0));
    }
}
