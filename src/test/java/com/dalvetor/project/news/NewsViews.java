package com.dalvetor.project.news;

import static com.dalvetor.project.AppTestSupport.await;
import static com.dalvetor.project.AppTestSupport.follow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.R;
import com.dalvetor.project.index.home.IndexFragment;
import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.ui.V2TabView;

import java.util.ArrayList;
import java.util.List;

/** Finds what the news screens show: fragments by class, texts in view trees (scrolling lists). */
public final class NewsViews {

    private NewsViews() {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            if (f.isAdded()) {
                T inner = fragment(f.getChildFragmentManager(), cls);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    public static <T extends Fragment> T awaitFragment(FragmentActivity a, Class<T> cls) {
        List<T> hit = new ArrayList<>(1);
        await(cls.getSimpleName(), () -> {
            T f = fragment(a.getSupportFragmentManager(), cls);
            return f != null && f.getView() != null && hit.add(f);
        });
        return hit.get(0);
    }

    /** The shown TextView holding this text, scrolling the lists under root until one shows it. */
    public static TextView awaitText(View root, String text) {
        List<TextView> hit = new ArrayList<>(1);
        await("\"" + text + "\" on screen", () -> {
            TextView t = find(root, text);
            return t != null && hit.add(t);
        });
        return hit.get(0);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
            if (v instanceof RecyclerView && ((RecyclerView) v).getLayoutManager() != null) {
                v.scrollBy(0, Math.max(100, v.getHeight() / 2));
            }
        }
        return null;
    }

    /** From the main tabs, taps the article of this title in the home feed and opens its detail. */
    static ArticleDetailUI openArticle(TabMainUI main, String title) {
        IndexFragment feed = awaitFragment(main, IndexFragment.class);
        tap(awaitText(feed.getView(), title));
        return follow(main);
    }

    /** Taps the bottom tab of this title on the main screen. */
    static void openTab(TabMainUI main, String title) {
        View tab = awaitText(main.findViewById(R.id.tab_list), title);
        while (!(tab instanceof V2TabView)) {
            tab = (View) tab.getParent();
        }
        tab.findViewById(R.id.eventView).performClick();
    }

    /** Taps the row that holds this view, as a finger on it would. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
