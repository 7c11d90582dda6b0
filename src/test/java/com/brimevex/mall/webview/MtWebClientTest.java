/*
 * Calls MtWebClient.shouldOverrideUrlLoading directly on a fresh client and MTWebView to see which
 * URLs it lets the web view load (false) and which it takes over (true). The tel: and .apk URLs it
 * takes over start an ACTION_VIEW intent from the activity. Before onPageFinished, a link to
 * another host still loads in place. After it, a link on the app's host with __replace stays,
 * while a link to another host, or one without __replace, is taken over.
 */
package com.brimevex.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brimevex.mall.business.home.view.MTWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Which links the in-app browser keeps, hands to the system, or re-routes. */
@RunWith(RobolectricTestRunner.class)
public class MtWebClientTest {

    private Activity activity;
    private MTWebView webView;
    private MtWebClient client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new MTWebView(activity);
        // A new client has not yet seen a page finish, which the first-page case depends on.
        client = new MtWebClient();
    }

    @Test
    public void phoneLinksGoToTheSystem() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
        // The bit test checks FLAG_ACTIVITY_NEW_TASK regardless of any other flags set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void apkDownloadsGoToTheSystem() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://cdn.mall.example/app.apk"));
        assertEquals("https://cdn.mall.example/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void beforeTheFirstPageLoadsLinksStayInPlace() {
        // Before any onPageFinished, even another host's link loads in place.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://elsewhere.test/a.html"));
    }

    @Test
    public void afterLoadOnlyTrustedReplaceLinksStayInPlace() {
        client.onPageFinished(webView, "https://app.mall.example/index.html");
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://app.mall.example/b.html?__replace=1"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.test/b.html?__replace=1"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://app.mall.example/c.html"));
    }
}
