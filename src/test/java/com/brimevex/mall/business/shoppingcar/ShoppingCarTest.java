/*
 * Exercises the shopping cart activity against cart JSON placed in RxCache under the key
 * cache_cart before the page is built. A login token is set before each test and cleared after.
 * The tests check three things. Lines are shown under their shop with their price, and selecting a
 * line and raising its quantity updates the total. Two quick taps on the promotion picker open a
 * single dialog. A quantity change made just before the activity is destroyed still reaches the
 * count endpoint, found through the HTTP client's log tag.
 */
package com.brimevex.mall.business.shoppingcar;

import static com.brimevex.mall.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.strategy.StrategyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.base.net.Response;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/** The cart lists its lines grouped by shop with each SKU's price; the total follows the selected lines. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCarTest {

    /**
     * One shop (101) with one line: sku_price 4190 at quantity 2 with stock 9. Prices are in
     * hundredths, so 4190 shows as ¥41.9.
     */
    static final String CART = "{\"code\":0,\"data\":{\"offset\":\"\",\"length\":1,\"items\":[{\"mall_id\":101,\"mall_name\":\"Tea shop\","
            + "\"goods\":[{\"goods_id\":\"7\",\"sku_id\":71,\"mall_id\":101,\"goods_name\":\"Tea cup\",\"sku_desc\":\"blue\","
            + "\"sku_price\":4190,\"quantity\":2,\"stock\":9,\"status\":0}]}],\"disabled_goods\":[]}}";

    @Before
    public void setUp() {
        // The cart runs for a logged-in user. The token lives on a singleton, which is why
        // tearDown clears it again.
        LoginAndRefreshTokenEntity token = new LoginAndRefreshTokenEntity();
        token.setToken("t1");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(token);
    }

    @After
    public void tearDown() {
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
    }

    @Test
    public void listsTheLinesByShopWithTheirPriceAndTheQuantityOfASelectedLineChangesTheTotal() throws Exception {
        // The cache must be filled before the activity is built, since the page reads it as it
        // loads.
        cached(CART);
        Activity page = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Tea cup"));
        assertTrue(shows(page.getWindow().getDecorView(), "Tea shop"));
        // The unit price: 4190 / 100 = 41.9.
        assertTrue(shows(page.getWindow().getDecorView(), "¥41.9"));

        // Selecting the line puts it into the total: 2 × 41.90 = 83.80.
        page.findViewById(R.id.goods_check).performClick();
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "¥ 83.80"));
        // One more unit makes the quantity 3, so the total becomes 3 × 41.90 = 125.70.
        page.findViewById(R.id.btn_plus).performClick();

        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "¥ 125.70"));
        assertEquals("3", ((TextView) page.findViewById(R.id.edit_count)).getText().toString());
    }

    @Test
    public void aQuickSecondTapOnThePromotionPickerOpensOneDialog() throws Exception {
        // Gives the single goods entry a chosen promotion p1 and two options, so the picker has a
        // list to open.
        cached(CART.replace("\"status\":0}", "\"status\":0,\"promotion_id\":\"p1\",\"promotions\":["
                + "{\"promotion_id\":\"p1\",\"name\":\"Off 8\"},{\"promotion_id\":\"p2\",\"name\":\"Off 20\"}]}"));
        FragmentActivity page = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Tea cup"));

        page.findViewById(R.id.selectPromotionLayout).performClick();
        // The second tap comes before any dialog has been added, which is the case the
        // single-dialog check covers.
        page.findViewById(R.id.selectPromotionLayout).performClick();
        LocalApi.idleUntil(() -> dialogs(page) > 0);
        assertEquals(1, dialogs(page));
    }

    @Test
    public void aQuantityChangedJustBeforeLeavingTheCartIsStillSent() throws Exception {
        cached(CART);
        // The controller is kept so the test can drive the rest of the lifecycle by hand.
        ActivityController<ShoppingCarActivity> cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup();
        LocalApi.idleUntil(() -> shows(cart.get().getWindow().getDecorView(), "Tea cup"));
        cart.get().findViewById(R.id.btn_plus).performClick();

        // Back within the second the cart waits for more changes.
        cart.get().finish();
        // Pausing, stopping and destroying run whatever the activity does as it goes away, which
        // is when the pending count change must be sent.
        cart.pause().stop().destroy();
        LocalApi.idleUntil(() -> requested("/v1/cart/sku_count"));
    }

    /** The app's HTTP client notes each call's path as it goes out. */
    private static boolean requested(String path) {
        // Each outgoing call leaves a line under this tag; the whole log is scanned, not just the
        // latest entry.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("ApiEventInterceptor")) {
            // The trailing comma keeps a longer path that shares this prefix from matching.
            if (line.msg.contains("path:" + path + ",")) {
                return true;
            }
        }
        return false;
    }

    private static int dialogs(FragmentActivity page) {
        int count = 0;
        // Only SelectPromotionDialogFrgt instances are counted, so other fragments on the page
        // don't affect the result.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectPromotionDialogFrgt) {
                count++;
            }
        }
        return count;
    }

    /** The cart reads remote-first; with no server reachable it shows the copy it keeps. */
    private static void cached(String json) {
        // The anonymous subclass keeps the full generic type Response<ShoppingCartResp> for both
        // Gson and the cache.
        Type type = new TypeToken<Response<ShoppingCartResp>>() {
        }.getType();
        // Nothing reaches the cache until the wrapped observable is consumed, hence the
        // subscribe(). The key must match the one the cart page reads.
        RxCacheManager.wrapperObservable(Observable.just(new Gson().<Response<ShoppingCartResp>>fromJson(json, type)), "cache_cart", type,
                StrategyType.FIRST_REMOTE).subscribe();
    }
}
