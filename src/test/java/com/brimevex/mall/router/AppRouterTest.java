package com.brimevex.mall.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.brimevex.mall.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web link goes to the browser, not to the route table of the app's own links. */
@RunWith(RobolectricTestRunner.class)
public class AppRouterTest {

    @Test
    public void webLinkOpensTheBrowser() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();

        AppRouter.openUri(current, Uri.parse("https://app.shop.example/x/a"), -1);
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(current).getNextStartedActivity().getComponent().getClassName());
    }
}
