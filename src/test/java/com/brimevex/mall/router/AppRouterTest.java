package com.brimevex.mall.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.brimevex.mall.activity.BrowserActivity;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 17: the app's own brimevex:// links go to the route table, web links to the browser. */
@RunWith(RobolectricTestRunner.class)
public class AppRouterTest {

    @Test
    public void brimevexLinkOpensItsPageAndWebLinkTheBrowser() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();

        AppRouter.openUri(current, Uri.parse("brimevex://goods?id=1"), -1);
        assertEquals(GoodsDetailsActivity.class.getName(),
                shadowOf(current).getNextStartedActivity().getComponent().getClassName());

        AppRouter.openUri(current, Uri.parse("https://app.shop.example/x/a"), -1);
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(current).getNextStartedActivity().getComponent().getClassName());
    }
}
