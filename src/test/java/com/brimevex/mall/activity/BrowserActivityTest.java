/*
 * Checks AppRouter.openUrl from a bare Activity. A path-only link becomes a BrowserActivity start
 * whose "url" extra carries the app host. The browser's MTWebView then loads that address with the
 * same path and query plus an x_device parameter. A link with __modal=1 starts no activity and
 * shows no dialog straight away.
 */
package com.brimevex.mall.activity;

import static com.brimevex.mall.Screen.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.router.AppRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An H5 link opens the in-app browser, or a modal when it asks for one. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * A plain Activity with no layout stands for the current page; its shadow records what it
     * starts.
     */
    private Activity current;

    @Before
    public void setUp() {
        current = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void relativeLinkOpensTheAppPageInTheBrowser() {
        AppRouter.openUrl(current, "/order.html?id=3", null);
        Intent intent = shadowOf(current).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://app.shop.example/order.html?id=3", intent.getStringExtra("url"));

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        MTWebView webView = find(browser.getWindow().getDecorView(), MTWebView.class);
        assertNotNull(webView);
        // Parsed, not compared whole, because the loaded URL carries added query parameters such
        // as x_device whose values the test doesn't fix.
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("app.shop.example", loaded.getHost());
        assertEquals("/order.html", loaded.getPath());
        assertEquals("3", loaded.getQueryParameter("id"));
        assertTrue(loaded.getQueryParameterNames().contains("x_device"));
    }

    @Test
    public void modalLinkStaysHiddenOverTheCurrentPageUntilItAsks() {
        AppRouter.openUrl(current, "https://app.mall.example/gift.html?__modal=1", null);
        // Both checks run right after the call: the modal neither starts a page nor shows at once.
        assertNull(shadowOf(current).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
