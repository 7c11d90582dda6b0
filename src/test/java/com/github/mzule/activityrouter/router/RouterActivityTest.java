/*
 * Resolves a browsable VIEW intent for a brimevex link through the package manager. This checks
 * that the manifest maps the link to RouterActivity and exports it. The test then creates that
 * activity with the intent and checks that it starts GoodsDetailsActivity and finishes itself.
 */
package com.github.mzule.activityrouter.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A brimevex link from outside the app reaches its page through the manifest's RouterActivity. */
@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    @Test
    public void outsideViewLinkOpensItsPageAndFinishes() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("brimevex://goods?id=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0);
        assertEquals(RouterActivity.class.getName(), info.activityInfo.name);
        assertTrue(info.activityInfo.exported);

        // Only create() is run, so the routing and the finish must both happen in onCreate.
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, view).create().get();
        assertTrue(router.isFinishing());
        assertEquals(GoodsDetailsActivity.class.getName(),
                shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }
}
