/*
 * Opens ChannelDetailActivity for channel ch1 against LocalApi, which answers the brick and group
 * paths with fixed JSON and records each request. The group answer lists two options, which should
 * show a 分类 entry. Tapping it should open a menu with 全部 and both options. Picking 杯具 (id 12)
 * should request group 12, show its goods, close the sliding menu, and put the option's name in
 * place of 分类.
 */
package com.brimevex.mall.business.channel;

import static com.brimevex.mall.Screen.find;
import static com.brimevex.mall.Screen.shows;
import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.business.channel.activity.ChannelDetailActivity;
import com.brimevex.mall.utils.ActivityIntents;
import com.brimevex.mall.view.LeftSlidingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job: a channel with sub-categories shows 分类; a tap opens their menu, and a pick loads that sub-channel's goods under its name. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCategoryMenuTest {

    /**
     * Builds a group-list answer with one goods item. Every answer carries the same two options,
     * 11 and 12, so the sub-channel's answer still lists them.
     */
    private static String list(String id, String name) {
        return "{\"code\":0,\"data\":{\"offset\":\"\",\"opts\":[{\"name\":\"收纳\",\"id\":\"11\"},{\"name\":\"杯具\",\"id\":\"12\"}],"
                + "\"items\":[{\"type\":0,\"goods\":{\"goods_id\":\"" + id + "\",\"goods_name\":\"" + name + "\",\"min_price\":2990,\"sales\":5}}]}}";
    }

    @Test
    public void aPickInTheCategoryMenuLoadsThatSubChannel() throws Exception {
        // try-with-resources closes the local responder even when an assertion fails.
        try (LocalApi api = new LocalApi()) {
            api.answer("/v2/channels/bricks/ch1", "{\"code\":0,\"data\":{\"bricks\":[],\"offset\":\"\"}}")
                    .answer("/v2/channels/group/ch1", list("g1", "北欧风布艺收纳箱"))
                    .answer("/v2/channels/group/12", list("g2", "双层玻璃保温杯"));
            Activity page = Robolectric.buildActivity(ChannelDetailActivity.class,
                    ActivityIntents.channelDetailIntent(RuntimeEnvironment.getApplication(), "ch1", null)).setup().get();
            View screen = page.getWindow().getDecorView();
            // Waits for the first goods item to appear before looking for the menu entry.
            LocalApi.idleUntil(() -> shows(screen, "北欧风布艺收纳箱"));

            assertTrue("no 分类 to tap", tap(screen, "分类"));
            LocalApi.idleUntil(() -> shows(screen, "杯具"));
            assertTrue(shows(screen, "全部") && shows(screen, "收纳"));

            assertTrue("no 杯具 to tap", tap(screen, "杯具"));
            LocalApi.idleUntil(() -> shows(screen, "双层玻璃保温杯"));
            // Advances the main looper by the menu's animation length so the closing animation
            // finishes before the menu is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LeftSlidingView.ANIMATION_DURATION));
            assertNull("the menu stays open", find(screen, LeftSlidingView.class));
            assertTrue(shows(screen, "杯具"));
            // The menu entry gives way to the picked name, and the first channel's goods are gone.
            assertFalse(shows(screen, "分类") || shows(screen, "北欧风布艺收纳箱"));
            // Each recorded request starts with its method and path, with the query after '?'. The
            // full list is the failure message.
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.startsWith("GET /v2/channels/group/12?")));
        }
    }
}
