/*
 * Checks MTWebView's host check and page loading under Robolectric. safeHost is called statically
 * on URLs of each kind. loadUrl and doCallback are judged through the shadow's last loaded URL and
 * its registered JavaScript interfaces. Each test builds a fresh MTWebView on a new activity, and
 * CommonModel's shared entity is reset to null after each one so that a configured h5 domain list
 * does not carry over. The back test also drives BindActionProcessor and advances the main
 * looper's clock.
 */
package com.brimevex.mall.business.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.webview.process.action.BindActionProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The in-app H5 container: which hosts get the AndroidJS bridge, and the common
 * parameters every page load carries.
 */
@RunWith(RobolectricTestRunner.class)
public class MTWebViewTest {

    private MTWebView webView;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new MTWebView(activity);
    }

    @After
    public void tearDown() {
        // The h5 domain test sets a shared CommonEntity. Clearing it here keeps the other tests on
        // the built-in host list alone.
        CommonModel.getInstance().setCommonEntity(null);
    }

    @Test
    public void ownHostsAndLocalPagesAreTrusted() {
        // All of these pass: an upper-case scheme, a javascript: URL, a file: URL and a bare
        // relative name. The HTTP case shows that the scheme match ignores case.
        assertTrue(MTWebView.safeHost("https://app.mall.example/order.html"));
        assertTrue(MTWebView.safeHost("HTTP://chat.mall.example/x"));
        assertTrue(MTWebView.safeHost("javascript:JSBridge.OnCallBack(1,'c')"));
        assertTrue(MTWebView.safeHost("file:///data/h5/index.html"));
        assertTrue(MTWebView.safeHost("order.html"));
    }

    @Test
    public void lookAlikeHostsAndOtherSchemesAreNot() {
        // All of these fail: the empty string, a host that ends in the same letters without a dot
        // boundary, a host that has the app's host as the start of a longer name, and ftp: or
        // intent: schemes even with the app's host.
        assertFalse(MTWebView.safeHost(""));
        assertFalse(MTWebView.safeHost("https://evilmall.example/"));
        assertFalse(MTWebView.safeHost("https://app.mall.example.evil.test/"));
        assertFalse(MTWebView.safeHost("ftp://app.mall.example/"));
        assertFalse(MTWebView.safeHost("intent://app.mall.example/#Intent;end"));
    }

    @Test
    public void configuredH5DomainsAreTrusted() {
        // The partner host fails before the entity is set, so the passes after it come from the
        // configured list.
        assertFalse(MTWebView.safeHost("https://pay.partner.test/"));
        CommonEntity entity = new CommonEntity();
        // Entries with and without a leading dot match the domain and its subdomains, such as
        // m.shop.test. The empty entry does not let every host pass, as notshop.test and
        // partner.test.evil show.
        entity.setH5_domain(Arrays.asList(".partner.test", "shop.test", ""));
        CommonModel.getInstance().setCommonEntity(entity);

        assertTrue(MTWebView.safeHost("https://pay.partner.test/"));
        assertTrue(MTWebView.safeHost("https://shop.test/a"));
        assertTrue(MTWebView.safeHost("https://m.shop.test/a"));
        assertFalse(MTWebView.safeHost("https://notshop.test/a"));
        assertFalse(MTWebView.safeHost("https://partner.test.evil/"));
    }

    @Test
    public void bridgeIsRemovedForUntrustedPagesAndRestoredForTrustedOnes() {
        // The AndroidJS interface is present from construction. It is taken off when a page with
        // another host loads and added back when an app host loads again.
        assertNotNull(shadowOf(webView).getJavascriptInterface("AndroidJS"));
        webView.loadUrl("https://elsewhere.test/page.html");
        assertNull(shadowOf(webView).getJavascriptInterface("AndroidJS"));
        webView.loadUrl("https://app.mall.example/page.html");
        assertNotNull(shadowOf(webView).getJavascriptInterface("AndroidJS"));
    }

    @Test
    public void commonParamsReplaceThoseThePageBrings() {
        // The page's own uid_h and tk values are replaced, not duplicated. Exactly one uid_h
        // remains, neither value is the page's spoofed one, and the page's id=7 is kept.
        webView.loadUrl("https://app.mall.example/order.html?id=7&uid_h=spoofed&tk=spoofed");
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("7", loaded.getQueryParameter("id"));
        assertEquals(1, loaded.getQueryParameters("uid_h").size());
        assertFalse("spoofed".equals(loaded.getQueryParameter("uid_h")));
        assertFalse("spoofed".equals(loaded.getQueryParameter("tk")));
        assertTrue(loaded.getQueryParameterNames().containsAll(
                Arrays.asList("x_device", "exp_ids", "openid", "app_session_id")));
    }

    @Test
    public void otherHostsGetNoCommonParams() {
        // For a host that fails safeHost, the URL keeps its own query and gains neither x_device
        // nor tk.
        webView.loadUrl("https://elsewhere.test/page.html?id=7");
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("7", loaded.getQueryParameter("id"));
        assertFalse(loaded.getQueryParameterNames().contains("x_device"));
        assertFalse(loaded.getQueryParameterNames().contains("tk"));
    }

    @Test
    public void javascriptCallbacksAreNotRewritten() {
        // With a result, doCallback loads exactly JSBridge.OnCallBack(<result as a JSON
        // string>,'<id>'), with no common params appended. With only an id, it returns false.
        assertTrue(webView.doCallback("cb1", "done"));
        assertEquals("javascript:JSBridge.OnCallBack(\"done\",'cb1')", shadowOf(webView).getLastLoadedUrl());
        assertFalse(webView.doCallback("cb2"));
    }

    @Test
    public void aBackThePageNeverAnswersNoLongerSwallowsTheNextOne() {
        Map<String, String> bind = new HashMap<>();
        bind.put("event", "back");
        bind.put("handler", "onBack");
        // As the page binds its back handler through the bridge.
        new BindActionProcessor().process(webView, bind, null);
        assertTrue(webView.back(false));
        webView.loadUrl("https://app.mall.example/order.html");

        // The page never calls backIntercept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five seconds of looper time with no backIntercept call, a second back still
        // returns true. It also loads a script naming onBack, so the unanswered first back does
        // not hold up later ones.
        assertTrue(webView.back(false));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"onBack\""));
    }
}
