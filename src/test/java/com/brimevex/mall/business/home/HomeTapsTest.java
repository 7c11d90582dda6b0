/*
 * Drives the home screen's tap paths through Robolectric: a danmu bubble placed straight into a
 * plain activity, a HomePageFragment fed by LocalApi's stubbed answers, and StatusUpdateHelper's
 * flash sale tab handler called directly on hand-built bricks and rows. The two screen tests idle
 * the main looper after acting, so that posted layout and click work has run before anything is
 * asserted. The not-interested test also writes a negative_config entry into SwitchConfigManager's
 * shared config map and removes it in finally. The two flash sale tests need no activity and work
 * on plain lists.
 */
package com.brimevex.mall.business.home;

import static com.brimevex.mall.Screen.find;
import static com.brimevex.mall.Screen.hasArea;
import static com.brimevex.mall.Screen.shows;
import static com.brimevex.mall.Screen.showsWithArea;
import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.event.FlashSaleTabCheckEvent;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.utils.BrickDataProcessor;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.home.adapter.HomePageAdapter;
import com.brimevex.mall.business.home.fragment.HomePageFragment;
import com.brimevex.mall.business.home.utils.StatusUpdateHelper;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.brimevex.mall.entity.response.RecommendDanmuResp;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.view.DanmuView;
import com.manager.SwitchConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * On 首页, a tap on the floating bubble's words opens the goods it names, a card's not-interested button opens its panel,
 * and a flash sale tab swaps in its series' goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so a whole goods card is laid out
public class HomeTapsTest {

    @Test
    public void aTapOnTheBubblesWordsOpensTheBoughtGoods() {
        ActivityStack.finishAll();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout floatContainer = new RelativeLayout(home);
        home.setContentView(floatContainer);
        RecommendDanmuResp.Item bought = new RecommendDanmuResp.Item();
        bought.msg = "橙***姐 购买了 双层玻璃保温杯 350ml";
        bought.link = "brimevex://goods?id=1002";
        // As HomeFrgt's timer shows each bubble.
        new DanmuView(home, 0).show(bought, floatContainer, 4 * 1000, true);
        // Idling runs the work that show posted to the main looper, so the bubble is laid out
        // before its area is checked.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = home.getWindow().getDecorView();
        // showsWithArea requires the words to be on screen with a real area. tap then returns
        // false when no view around them takes the click, which is the case the failure message
        // names.
        assertTrue(showsWithArea(screen, bought.msg));
        assertTrue("no listener around the bubble's words", tap(screen, bought.msg));
        // The bubble's link carries id 1002, which is expected to reach GoodsDetailsActivity as
        // the goods_id extra. The start is read from the application's shadow rather than the home
        // activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("goods_id"));
    }

    @Test
    public void aTapOnACardsNotInterestedButtonOpensThePanel() throws Exception {
        // Builds one not-interested option in the shape the panel reads from the switch config: an
        // id, the label 不感兴趣 that the last assertion looks for, an icon and an icon ratio of 1.0.
        Map<String, Object> dislike = new HashMap<>();
        dislike.put("negative_id", "dislike");
        dislike.put("negative_tap", "不感兴趣");
        dislike.put("negative_icon", "https://files.shop.example/img/negative-dislike.png");
        dislike.put("negative_icon_ratio", 1.0);
        // The option is put straight into the map that getConfigMap returns, nested as
        // negative_config, then extra, then config_list, then the single option. The finally block
        // removes it so that other tests see the map without it.
        Map<String, Object> switches = SwitchConfigManager.getInstance().getConfigMap();
        switches.put("negative_config", Collections.singletonMap("extra",
                Collections.singletonMap("config_list", Collections.singletonList(dislike))));
        try (LocalApi api = new LocalApi()) {
            // Home bricks come back empty, so the only goods card comes from the mid-nav's 精选 tab.
            // That tab holds one type-0 goods item, g7 陶瓷马克杯.
            api.answer("/v2/home/bricks", "{\"code\":0,\"data\":{\"bricks\":[],\"offset\":\"\"}}")
                    .answer("/v2/home/mid-nav", "{\"code\":0,\"data\":{\"navs\":[{\"label\":\"精选\",\"value\":\"all\",\"offset\":\"\",\"items\":["
                            + "{\"type\":0,\"goods\":{\"goods_id\":\"g7\",\"goods_name\":\"陶瓷马克杯\",\"min_price\":2990,\"sales\":5}}]}]}}");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment at once, so its views exist before idleUntil starts
            // waiting on the stubbed requests.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePageFragment()).commitNow();
            View screen = host.getWindow().getDecorView();
            // Idles until the goods name is laid out with an area. The h2000dp qualifier leaves
            // room for the whole card, feedback button included.
            LocalApi.idleUntil(() -> showsWithArea(screen, "陶瓷马克杯"));
            // find returns the first view under the decor view whose id is bt_user_feedback, or
            // null, which the next assertion reports.
            View button = find(screen, v -> v.getId() == AppResources.IdRes.bt_user_feedback);

            assertTrue("the not-interested button has no area", button != null && hasArea(button));
            // A finger on the button's centre, through the window.
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // Gives the centre in window coordinates. For example, a button at (500, 900) that is
            // 60 by 40 gets its touch at (530, 920).
            float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // Sends a down and then an up at the same point 50 ms apart to the decor view. The
            // event therefore goes through real hit-testing, not performClick.
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Opening the panel is posted work, so idling lets it show before its label is looked
            // for.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shows(screen, "不感兴趣"));
        } finally {
            switches.remove("negative_config");
        }
    }

    @Test
    public void aFlashSaleTabWhoseSeriesHasNoGoodsTakesTheOldGoodsOff() {
        // Sets up a flash sale fs1 with one empty series. The shown rows hold a single goods
        // entity with the same id, as the goods an earlier tab would have laid out.
        FlashSaleConfModel conf = new FlashSaleConfModel();
        conf.id = "fs1";
        conf.series = new ArrayList<>(Collections.singletonList(new FlashSaleConfModel.Series()));
        BrickResponse.Brick brick = new BrickResponse.Brick();
        brick.targetModel = conf;
        FlashSaleGoodsEntity shown = new FlashSaleGoodsEntity();
        shown.id = "fs1";
        List<ItemModel> rows = new ArrayList<>(Collections.singletonList(shown));
        FlashSaleTabCheckEvent secondTab = new FlashSaleTabCheckEvent();
        secondTab.id = "fs1";
        // checkedId 2 picks the second tab. The assertion expects every fs1 row to be gone when
        // that tab has no goods, rather than the earlier goods staying.
        secondTab.checkedId = 2;

        // As HomePageFragment hands each tab check on.
        StatusUpdateHelper.updateFlashSaleWhenTabChecked(new HomePageAdapter(), Collections.singletonList(brick), rows, secondTab);
        assertTrue(rows.isEmpty());
    }

    @Test
    public void aFlashSaleTabWithGoodsAfterOneWithoutBringsItsGoodsBack() {
        // conf.items holds the one goods entity the final assertion expects back. conf.id stays
        // unset, and the tab event copies it, so both carry the same id.
        FlashSaleConfModel conf = new FlashSaleConfModel();
        conf.items = new ArrayList<>(Collections.singletonList(new FlashSaleGoodsEntity()));
        conf.series = new ArrayList<>(Collections.singletonList(new FlashSaleConfModel.Series()));
        BrickResponse.Brick brick = new BrickResponse.Brick();
        brick.brick_type = 4;
        brick.layout = 2;
        brick.targetModel = conf;
        List<ItemModel> rows = new ArrayList<>();
        // As HomePageFragment lays out the bricks: the flash sale's title, then its goods.
        BrickDataProcessor.handleBrick(rows, Collections.singletonList(brick), null);
        FlashSaleTabCheckEvent tab = new FlashSaleTabCheckEvent();
        tab.id = conf.id;

        // Checks tab 2 first, which by the previous test empties the goods rows, then goes back to
        // tab 1. assertSame then requires the very object from conf.items at row 1, just after the
        // title, not merely an equal one.
        tab.checkedId = 2;
        StatusUpdateHelper.updateFlashSaleWhenTabChecked(new HomePageAdapter(), Collections.singletonList(brick), rows, tab);
        tab.checkedId = 1;
        StatusUpdateHelper.updateFlashSaleWhenTabChecked(new HomePageAdapter(), Collections.singletonList(brick), rows, tab);
        assertSame(conf.items.get(0), rows.get(1));
    }
}
