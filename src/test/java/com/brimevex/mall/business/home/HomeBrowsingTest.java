/*
 * Four tests share one LocalApi, opened before the class and closed after it. Each adds answers
 * for a page's bricks and goods-list paths, then waits until the mug's name appears, or the
 * coupon's name in the coupon test. The home test hosts HomePageFragment in a bare
 * FragmentActivity, while the others start, through start, the activity named in an intent from
 * ActivityIntents. MUG, ROW and NO_BRICKS are shared JSON pieces reused across the answers.
 */
package com.brimevex.mall.business.home;

import static com.brimevex.mall.Screen.shows;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.business.home.fragment.HomePageFragment;
import com.brimevex.mall.utils.ActivityIntents;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home feed, a channel page and a topic page list the goods the server sends. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowsingTest {

    /** One responder for the class: the app's HTTP client keeps the host it was first built with. */
    private static LocalApi api;

    /**
     * One goods with a price of 2990 and 5 sales; the topic list takes it in this bare form.
     */
    private static final String MUG = "{\"goods_id\":\"g7\",\"goods_name\":\"陶瓷马克杯\",\"min_price\":2990,\"sales\":5}";
    /**
     * ROW wraps MUG as a type 0 row, the shape that the home and channel lists take.
     */
    private static final String ROW = "{\"type\":0,\"goods\":" + MUG + "}";
    /**
     * An empty brick list with an empty offset, so on these pages only the goods list has content.
     */
    private static final String NO_BRICKS = "{\"code\":0,\"data\":{\"bricks\":[],\"offset\":\"\"}}";

    @BeforeClass
    public static void openApi() throws Exception {
        api = new LocalApi();
    }

    @AfterClass
    public static void closeApi() throws Exception {
        api.close();
    }

    @Test
    public void theHomeFeedListsItsFirstTabsGoods() throws Exception {
        // answer returns the LocalApi, so answers chain; the mid-nav answer gives one tab whose
        // items hold the mug row.
        api.answer("/v2/home/bricks", NO_BRICKS)
                .answer("/v2/home/mid-nav", "{\"code\":0,\"data\":{\"navs\":[{\"label\":\"精选\",\"value\":\"all\",\"offset\":\"\",\"items\":[" + ROW + "]}]}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its loading has started before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePageFragment()).commitNow();
        LocalApi.idleUntil(() -> shows(host.getWindow().getDecorView(), "陶瓷马克杯"));
    }

    @Test
    public void aChannelPageListsItsGoods() throws Exception {
        api.answer("/v2/channels/bricks/ch1", NO_BRICKS)
                .answer("/v2/channels/group/ch1", "{\"code\":0,\"data\":{\"offset\":\"\",\"items\":[" + ROW + "]}}");
        // The channel tests use different ids, ch1 and ch3, so their answers do not share paths in
        // the shared responder.
        Activity page = start(ActivityIntents.channelDetailIntent(RuntimeEnvironment.getApplication(), "ch1", null));
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "陶瓷马克杯"));
    }

    @Test
    public void aChannelPageShowsItsCouponWithoutADiscount() throws Exception {
        // Brick type 6 carries one coupon with no_take 0 and no discount field, the case named by
        // the test.
        api.answer("/v2/channels/bricks/ch3", "{\"code\":0,\"data\":{\"offset\":\"\",\"bricks\":[{\"brick_type\":6,\"posid\":\"9\","
                        + "\"conf\":{\"items\":[{\"id\":\"c1\",\"name\":\"包邮券\",\"no_take\":0}]}}]}}")
                .answer("/v2/channels/group/ch3", "{\"code\":0,\"data\":{\"offset\":\"\",\"items\":[" + ROW + "]}}");
        Activity page = start(ActivityIntents.channelDetailIntent(RuntimeEnvironment.getApplication(), "ch3", null));
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "包邮券"));
    }

    @Test
    public void aTopicPageListsItsGoods() throws Exception {
        api.answer("/v2/subject_group/bricks/sg1", NO_BRICKS)
                .answer("/v1/subject_group/list/sg1", "{\"code\":0,\"data\":{\"offset\":\"\",\"goods\":[" + MUG + "]}}");
        Activity page = start(ActivityIntents.topicIntent(RuntimeEnvironment.getApplication(), "sg1", null));
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "陶瓷马克杯"));
    }

    /**
     * Loads the activity class named by the intent's component and builds it with that intent, so
     * one helper starts any page ActivityIntents builds; a name that is not an Activity fails with
     * ClassNotFoundException or ClassCastException.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
