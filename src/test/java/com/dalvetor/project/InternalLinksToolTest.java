/*
 * Tests InternalLinksTool.getLinkIntent against link strings: routable links must give an Intent
 * for the expected screen carrying the expected extras, and the others null. The tests only read
 * the returned Intents; no screen is started.
 */
package com.dalvetor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.dalvetor.project.index.home.TabMainUI;
import com.dalvetor.project.news.article.view.AllListUI;
import com.dalvetor.project.news.article.view.ArticleDetailUI;
import com.dalvetor.project.news.tipoff.TabMainTipOffFrag;
import com.dalvetor.project.ui.ContentActivity;
import com.dalvetor.project.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The link router that banners, ads, pushes, web pages and tabs hand their links to. */
@RunWith(RobolectricTestRunner.class)
public class InternalLinksToolTest {

    /**
     * Robolectric's application serves as the context for building the Intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachLinkTypeOpensItsScreen() {
        // The srcId of an article link comes back as the "id" extra.
        Intent article = InternalLinksTool.getLinkIntent(context, "dalvetor://?type=0&video=0&srcId=1001");
        assertEquals(ArticleDetailUI.class.getName(), article.getComponent().getClassName());
        assertEquals("1001", article.getStringExtra("id"));

        // This type opens ContentActivity, which gets the fragment class in "class" and the query
        // values in the "data" bundle.
        Intent tipOff = InternalLinksTool.getLinkIntent(context, "dalvetor://?type=28&typeCode=3&typeName=x");
        assertEquals(ContentActivity.class.getName(), tipOff.getComponent().getClassName());
        assertEquals(TabMainTipOffFrag.class.getName(), tipOff.getStringExtra("class"));
        assertEquals("3", tipOff.getBundleExtra("data").getString("typeCode"));

        Intent home = InternalLinksTool.getLinkIntent(context, "dalvetor://?type=31&srcId=top1");
        assertEquals(TabMainUI.class.getName(), home.getComponent().getClassName());

        Intent live = InternalLinksTool.getLinkIntent(context, "dalvetor://?type=33&pos=1");
        assertEquals(AllListUI.class.getName(), live.getComponent().getClassName());

        // Spaces around a web address are trimmed before it is stored as "url".
        Intent web = InternalLinksTool.getLinkIntent(context, " https://example.org/a ");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getBundleExtra("data").getString("url"));
    }

    @Test
    public void emptyMalformedAndUnknownLinksOpenNothing() {
        // In turn: an empty string, a type that is not a number, another scheme, a type 0 link
        // without srcId and an unknown type all give null.
        assertNull(InternalLinksTool.getLinkIntent(context, ""));
        assertNull(InternalLinksTool.getLinkIntent(context, "dalvetor://?type=abc"));
        assertNull(InternalLinksTool.getLinkIntent(context, "ftp://example.org"));
        assertNull(InternalLinksTool.getLinkIntent(context, "dalvetor://?type=0"));
        assertNull(InternalLinksTool.getLinkIntent(context, "dalvetor://?type=99&srcId=1"));
    }
}
