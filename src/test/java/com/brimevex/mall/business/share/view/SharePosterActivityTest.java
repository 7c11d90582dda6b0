/*
 * Checks that each page of the poster pager loads the HTML asset bundled with the app. Share
 * params carrying a response with two template strings go in through the intent. After setup and
 * window focus, the test expects two pager children. For each page it reads the web view's last
 * loaded URL, compares the path and opens the matching asset to prove it is non-empty.
 */
package com.brimevex.mall.business.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.business.share.entity.ShareDialogParams;
import com.brimevex.mall.entity.ShareEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;

/** Each poster page loads the poster page the app ships. */
@RunWith(RobolectricTestRunner.class)
public class SharePosterActivityTest {

    @Test
    public void everyPosterPageLoadsTheBundledPosterPage() throws Exception {
        ShareParmasResponse response = new ShareParmasResponse();
        response.data = response.new Data();
        response.data.on = true;
        // Two template strings, so the pager is expected to hold two pages.
        response.data.tpls_str = Arrays.asList("{\"items\":[]}", "{\"items\":[]}");
        response.data.d = new LinkedHashMap<>();
        ShareDialogParams params = new ShareDialogParams();
        params.shareEntity = new ShareEntity();
        params.shareParmasResponse = response;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePosterActivity.class).putExtra("share", params);

        // The activity is also given window focus before its pages are inspected.
        SharePosterActivity activity = Robolectric.buildActivity(SharePosterActivity.class, intent).setup().windowFocusChanged(true).get();

        ViewPager pager = activity.findViewById(AppResources.IdRes2.vp_pager);
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            MTWebView page = ((ViewGroup) pager.getChildAt(i)).findViewById(AppResources.IdRes2.share_wv);
            // Parsing lets the test compare only the path, ignoring any query the page adds to the
            // URL.
            Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
            assertEquals("/android_asset/share_poster/index.html", loaded.getPath());
            // Stripping "/android_asset/" gives the name the asset manager expects, here
            // share_poster/index.html.
            try (InputStream asset = activity.getAssets().open(loaded.getPath().substring("/android_asset/".length()))) {
                // A first byte other than -1 shows the asset exists and is not empty.
                assertTrue(asset.read() != -1);
            }
        }
    }
}
