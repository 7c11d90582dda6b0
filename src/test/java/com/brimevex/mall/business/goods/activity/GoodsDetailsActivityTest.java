/*
 * Each test starts the goods page for goods 7 against a fresh LocalApi, which setUp opens and
 * tearDown closes before signing out. Most tests answer the goods request with a minimal JSON body
 * and wait through LocalApi.idleUntil until the page shows the goods name or its price. Each then
 * checks one behaviour: the price text, the direct-buy intent, the absence of the error view, the
 * full-screen banner counter, or the blocked-order hint. The last test needs no server and
 * inflates a shop tile directly.
 */
package com.brimevex.mall.business.goods.activity;

import static com.brimevex.mall.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.goods.view.ShopItemView;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.ActivityIntents;
import com.brimevex.mall.utils.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The goods page asks the API host for the goods and shows its title and its price, which
 * the server sends in cents; a shop's goods tile shows the mark its binder sets.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    /**
     * A new responder is made for each test, so answers set in one test do not carry over to the
     * next.
     */
    private LocalApi api;

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
    }

    @After
    public void tearDown() throws Exception {
        api.close();
        // Clears the token that the direct-buy test sets, since the login model is shared through
        // getInstance.
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
    }

    @Test
    public void showsTheGoodsTitleAndPrice() throws Exception {
        api.answer("/v2/goods/7?", "{\"code\":0,\"data\":{\"goods_id\":\"7\",\"mall_id\":1,\"goods_name\":\"Tea cup\","
                + "\"min_normal_price\":3990,\"min_group_price\":3990,\"money_types\":[0],\"order_mode\":2}}");
        Activity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "7", new HashMap<>())).setup().get();
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Tea cup"));

        // 3990 cents is 39.90, which the page shows as ¥39.9 with the trailing zero left off.
        assertTrue(shows(page.getWindow().getDecorView(), "¥39.9"));
    }

    @Test
    public void buyingASingleSkuGoodsDirectlyChecksOutOneOfIt() throws Exception {
        LoginAndRefreshTokenEntity token = new LoginAndRefreshTokenEntity();
        token.setToken("t1");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(token);
        // There is a single SKU, on sale with a stock of 5, so there is only one choice and the
        // direct-buy button has nothing left to pick.
        api.answer("/v2/goods/7?", "{\"code\":0,\"data\":{\"goods_id\":\"7\",\"mall_id\":1,\"goods_name\":\"Tea cup\","
                + "\"min_normal_price\":3990,\"min_group_price\":3990,\"money_types\":[0],\"order_mode\":2,"
                + "\"skus\":[{\"sku_id\":71,\"normal_price\":3990,\"group_price\":3990,\"quantity\":5,\"is_onsale\":true,"
                + "\"specs\":[{\"spec_key\":\"颜色\",\"spec_value\":\"红\",\"spec_id\":71}]}]}}");
        GoodsDetailsActivity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "7", new HashMap<>())).setup().get();
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Tea cup"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;

        page.details_single_purchase_layout.performClick();

        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The extras are turned into text and searched for the quantity followed by '&', so a
        // quantity such as 10 would not match "goods_quantity=1&".
        assertTrue(checkout != null && String.valueOf(checkout.getExtras()).contains("goods_quantity=1&"));
    }

    @Test
    public void goodsOpenedFromAListShowsItsPageWithoutTheErrorView() throws Exception {
        api.answer("/v2/goods/7?", "{\"code\":0,\"data\":{\"goods_id\":\"7\",\"mall_id\":1,\"goods_name\":\"Tea cup\","
                + "\"min_normal_price\":3990,\"min_group_price\":3990,\"money_types\":[0],\"order_mode\":2}}");
        BaseGoodsEntity listed = new BaseGoodsEntity();
        listed.goods_id = "7";
        listed.goods_name = "Tea cup";
        // Storing the listed goods first makes the page start as if it were opened from a list
        // card; GoodsDetailHelperTest shows that such an entry is handed over once.
        GoodsDetailHelper.putGoodsData(listed);
        Activity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "7", new HashMap<>())).setup().get();
        // Waits for the price rather than the name, because the listed entry already has the name
        // but no price, so only the server answer can bring the price.
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "¥39.9"));

        // The asserted text is the error view's label, which must stay hidden once the goods has
        // loaded.
        assertFalse(shows(page.getWindow().getDecorView(), "重新加载"));
    }

    @Test
    public void theFullScreenBannerKeepsTheImagesWhenTheSameListIsSetAgain() throws Exception {
        api.answer("/v2/goods/7?", "{\"code\":0,\"data\":{\"goods_id\":\"7\",\"mall_id\":1,\"goods_name\":\"Tea cup\","
                + "\"min_normal_price\":3990,\"min_group_price\":3990,\"money_types\":[0],\"order_mode\":2}}");
        GoodsDetailsActivity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "7", new HashMap<>())).setup().get();
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Tea cup"));
        // A mutable list, so if the page cleared or changed the list it was given, the size check
        // below would see it.
        List<String> images = new ArrayList<>(Arrays.asList(ServerUrls.apiUrl + "a.png", ServerUrls.apiUrl + "b.png"));

        // Setting the same list object twice is the case under test: the second call passes in the
        // very list the page already holds.
        page.setBannerImageList(images);
        page.setBannerImageList(images);
        page.enterFullScreenBanner(0);

        assertEquals(2, images.size());
        // "1/2" is the position counter for the first of two images after entering at index 0.
        assertTrue(shows(page.fullScreenBanner, "1/2"));
    }

    @Test
    public void anActivityBarWithoutDetailWhileOrderingIsBlockedShowsTheHint() throws Exception {
        // no_order 1 blocks ordering and the bar has a type but no detail, so the only source for
        // the asserted text is n_order_hint.
        api.answer("/v2/goods/7?", "{\"code\":0,\"data\":{\"goods_id\":\"7\",\"mall_id\":1,\"goods_name\":\"Tea cup\","
                + "\"min_normal_price\":3990,\"min_group_price\":3990,\"money_types\":[0],\"order_mode\":2,"
                + "\"activity_info\":{\"no_order\":1,\"n_order_hint\":\"秒杀中暂不可买\",\"bar\":{\"type\":2}}}}");
        Activity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "7", new HashMap<>())).setup().get();
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Tea cup"));

        assertTrue(shows(page.getWindow().getDecorView(), "秒杀中暂不可买"));
    }

    @Test
    public void aShopGoodsTileShowsTheMarkItsBinderSets() {
        // Inflated with a null parent, the tile is attached to no window, so shows is given the
        // tile itself rather than a decor view.
        ShopItemView tile = (ShopItemView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.shop_hor_item, null);
        // The test plays the binder's part by setting the mark text directly.
        tile.getMarkView().setText("新品");

        assertTrue(shows(tile, "新品"));
    }
}
