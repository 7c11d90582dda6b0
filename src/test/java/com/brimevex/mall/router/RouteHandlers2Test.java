package com.brimevex.mall.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.utils.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A deep link's route id reaches the page it opens. */
@RunWith(RobolectricTestRunner.class)
public class RouteHandlers2Test {

    @Test
    public void goodsLinkOpensTheGoodsPageWithItsId() {
        ActivityStack.finishAll();
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.openUri(current, Uri.parse("solrato://goods?id=7"), -1);
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("goods_id"));
    }
}
