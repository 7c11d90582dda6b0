/*
 * Holds two checks of the channel sort row. The first turns on the goods_filter_config switch in
 * SwitchConfigManager's config map and opens ChannelDetailActivity for ch1 against LocalApi. It
 * then swaps the group answer, taps 销量, and expects the new goods plus a group request carrying
 * sort=_sales. The second builds a lone SortDataView, records each sort callback and echoes it
 * back with setSortValue. It then follows the price arrows and the callback arguments through four
 * taps.
 */
package com.brimevex.mall.business.channel;

import static com.brimevex.mall.Screen.shows;
import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.channel.activity.ChannelDetailActivity;
import com.brimevex.mall.business.channel.view.SortDataView;
import com.brimevex.mall.utils.ActivityIntents;
import com.manager.SwitchConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Job: on a channel page with the goods filter switch on, the sort row's tabs reload the channel's goods in their order. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSortTest {

    /**
     * A group-list answer with one goods item and an empty offset.
     */
    private static String list(String id, String name) {
        return "{\"code\":0,\"data\":{\"offset\":\"\",\"items\":[{\"type\":0,\"goods\":{\"goods_id\":\"" + id
                + "\",\"goods_name\":\"" + name + "\",\"min_price\":2990,\"sales\":5}}]}}";
    }

    @Test
    public void aSalesTapReloadsTheChannelListBySales() throws Exception {
        Map<String, Object> switches = SwitchConfigManager.getInstance().getConfigMap();
        // The singleton's map is changed in place, so the entry is removed in finally and later
        // tests do not see the switch on.
        switches.put("goods_filter_config", Collections.singletonMap("is_on", true));
        try (LocalApi api = new LocalApi()) {
            api.answer("/v2/channels/bricks/ch1", "{\"code\":0,\"data\":{\"bricks\":[],\"offset\":\"\"}}")
                    .answer("/v2/channels/group/ch1", list("g7", "陶瓷马克杯"));
            Activity page = Robolectric.buildActivity(ChannelDetailActivity.class,
                    ActivityIntents.channelDetailIntent(RuntimeEnvironment.getApplication(), "ch1", null)).setup().get();
            View screen = page.getWindow().getDecorView();
            LocalApi.idleUntil(() -> shows(screen, "陶瓷马克杯"));

            // The same path now answers with other goods, so seeing them proves the tap made a new
            // request.
            api.answer("/v2/channels/group/ch1", list("g9", "热卖保温杯"));
            assertTrue("no 销量 to tap", tap(screen, "销量"));
            LocalApi.idleUntil(() -> shows(screen, "热卖保温杯"));
            // The old list must be replaced, not added to.
            assertFalse(shows(screen, "陶瓷马克杯"));
            assertTrue(api.requests.toString(), api.requests.stream()
                    .anyMatch(r -> r.startsWith("GET /v2/channels/group/ch1?") && r.contains("sort=_sales")));
        } finally {
            // Runs even when an assertion fails, and after the local responder has closed.
            switches.remove("goods_filter_config");
        }
    }

    /** The price title toggles ascending and descending with its arrows; another tab resets it, so price starts ascending again. */
    @Test
    public void priceTitleTogglesItsOrderAndAnotherTabResetsIt() {
        SortDataView row = SortDataView.newInstance(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        // Each callback is recorded as sort/priceType/which for the comparison at the end.
        row.setOnSortClickListener((sort, priceType, which) -> {
            calls.add(sort + "/" + priceType + "/" + which);
            row.setSortValue(sort, priceType); // as the channel page echoes the choice back
        });
        // The arrows' drawables show which price order is current.
        ImageView up = row.findViewById(AppResources.ViewIds.sort_up);
        ImageView down = row.findViewById(AppResources.ViewIds.sort_down);

        // The first price tap asks for ascending: the callback gets price/1/3 and the up arrow
        // takes its pressed drawable.
        assertTrue("no 价格 to tap", tap(row, "价格"));
        assertEquals(AppResources.DrawableRes3.ic_up_pre, shadowOf(up.getDrawable()).getCreatedFromResId());
        assertEquals(AppResources.DrawableRes3.ic_down, shadowOf(down.getDrawable()).getCreatedFromResId());
        // A second tap flips to descending, _price/2/3, and moves the pressed drawable to the down
        // arrow.
        assertTrue(tap(row, "价格"));
        assertEquals(AppResources.DrawableRes3.ic_up, shadowOf(up.getDrawable()).getCreatedFromResId());
        assertEquals(AppResources.DrawableRes3.ic_down_pre, shadowOf(down.getDrawable()).getCreatedFromResId());
        // The sales tab reports _sales/0/2, with price type 0, and leaves the down arrow
        // unpressed.
        assertTrue(tap(row, "销量"));
        assertEquals(AppResources.DrawableRes3.ic_down, shadowOf(down.getDrawable()).getCreatedFromResId());
        // Because the sales tab reset the price state, this tap gives price/1/3 again, not
        // _price/2/3.
        assertTrue(tap(row, "价格"));
        assertEquals("[price/1/3, _price/2/3, _sales/0/2, price/1/3]", calls.toString());
    }
}
