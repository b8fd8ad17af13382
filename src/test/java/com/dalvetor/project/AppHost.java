package com.dalvetor.project;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.ui.V2TabView;
import com.dalvetor.project.ui.account.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the README's start command: Robolectric runs the app from its launcher
 * against the server stand-in (started in-process) until the main tabs are up, and this prints
 * what the screen shows. Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() {
        TabMainUI main = AppTestSupport.launchMain();
        ViewGroup tabs = main.findViewById(R.id.tab_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((V2TabView) tabs.getChildAt(i)).getTitle().toString());
        }
        System.out.println("Tabs: " + names);
        View root = main.getWindow().getDecorView();
        AppTestSupport.await("the home feed", () -> feed(root) != null && feed(root).getChildCount() > 0);
        RecyclerView feed = feed(root);
        for (int i = 0; i < feed.getChildCount(); i++) {
            List<String> texts = Accounts.texts(feed.getChildAt(i));
            texts.removeIf(String::isEmpty);
            System.out.println("Feed " + (i + 1) + ": " + String.join(" | ", texts));
        }
    }

    private static RecyclerView feed(View v) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = feed(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
