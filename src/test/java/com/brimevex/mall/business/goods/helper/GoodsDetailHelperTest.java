/*
 * Exercises GoodsDetailHelper's static calls against a BaseActivity and a goods entity built fresh
 * in setUp: goods g1 of mall 77 with money type 0 and one group with id 12, plus SKU 5 priced 30
 * normal and 20 group. checkout calls toCheckOrder with quantity 2 and parses the url extra of the
 * activity it starts. The favourite test works on the local collect table through DaoUtils. The
 * footmark test polls the history table rather than reading it once.
 */
package com.brimevex.mall.business.goods.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.Groups;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.utils.DaoUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The goods page's entry link, checkout link, favourite and footmark. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailHelperTest {

    private BaseActivity page;
    private GoodsDetailsEntity goods;
    private Sku sku;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        goods = new GoodsDetailsEntity();
        goods.setGoods_id("g1");
        goods.setMall_id(77);
        goods.setMoney_types(new int[] {0});
        // Groups is filled from JSON because the test needs only group_id; that 12 becomes
        // goods_group_id in group checkouts.
        goods.setGroups(Collections.singletonList(new Gson().fromJson("{\"group_id\":12}", Groups.class)));
        sku = new Sku();
        sku.setSku_id(5);
        sku.setNormal_price(30.0);
        sku.setGroup_price(20.0);
    }

    @Test
    public void aFeedCardOpensTheGoodsRouteAndHandsItsDataOverOnce() {
        BaseGoodsEntity card = new BaseGoodsEntity();
        card.goods_id = "g1";
        card.sku_id = 5;

        // Building the url also stores the card under its goods id for the page to pick up.
        assertEquals("brimevex://goods?id=g1&skuId=5", GoodsDetailHelper.buildGoodsUrl(card));
        assertSame(card, GoodsDetailHelper.getGoodsData("g1"));
        // A second read returns null, so the stored card is handed over once and then dropped.
        assertNull(GoodsDetailHelper.getGoodsData("g1"));
    }

    /**
     * Starts checkout with quantity 2 and returns the started activity's url extra, parsed so that
     * query parameters can be read one by one.
     */
    private Uri checkout(boolean alone, GroupOrdersEntity.GroupOrdersItem joined) {
        GoodsDetailHelper.toCheckOrder(page, goods, sku, alone, 2, joined);
        Intent started = shadowOf(page).getNextStartedActivity();
        return Uri.parse(started.getStringExtra("url"));
    }

    @Test
    public void joiningAGroupChecksOutAtTheGroupPriceWithTheGroupIds() {
        // GroupOrdersItem is an inner class, so it is created through an outer GroupOrdersEntity
        // instance.
        GroupOrdersEntity.GroupOrdersItem joined = new GroupOrdersEntity().new GroupOrdersItem();
        joined.setGroup_order_id("GO9");
        Uri url = checkout(false, joined);

        assertTrue(url.toString(), url.toString().contains("order_checkout.html"));
        assertEquals("g1", url.getQueryParameter("goods_id"));
        assertEquals("5", url.getQueryParameter("goods_sku_id"));
        assertEquals("2", url.getQueryParameter("goods_quantity"));
        assertEquals("12", url.getQueryParameter("goods_group_id"));
        assertEquals("GO9", url.getQueryParameter("group_order_id"));
        // 0 comes from money_types {0} set in setUp.
        assertEquals("0", url.getQueryParameter("money_type"));
    }

    @Test
    public void buyingAloneChecksOutWithoutAGroup() {
        GroupOrdersEntity.GroupOrdersItem open = new GroupOrdersEntity().new GroupOrdersItem();
        open.setGroup_order_id("GO9");
        // An open group order is passed, but alone is true, so both group ids must be left out of
        // the url.
        Uri url = checkout(true, open);

        assertEquals("g1", url.getQueryParameter("goods_id"));
        assertNull(url.getQueryParameter("goods_group_id"));
        assertNull(url.getQueryParameter("group_order_id"));
    }

    @Test
    public void onlyAnAcceptedAnswerChangesTheLocalFavourite() {
        // Clears the collect table first, so a row left by another test cannot make the first
        // assertFalse fail.
        DaoUtils.clearCollectGoods();
        // Code 500 is a rejected answer: the true flag asks to collect, but nothing is stored.
        GoodsDetailHelper.handleCollectRespone(page, "{\"code\":500}", true, goods);
        assertFalse(DaoUtils.isGoodsCollected("g1"));

        GoodsDetailHelper.handleCollectRespone(page, "{\"code\":0}", true, goods);
        assertTrue(DaoUtils.isGoodsCollected("g1"));

        // With code 0 and the flag false, the same goods is removed again.
        GoodsDetailHelper.handleCollectRespone(page, "{\"code\":0}", false, goods);
        assertFalse(DaoUtils.isGoodsCollected("g1"));
    }

    @Test
    public void viewingTheSameGoodsTwiceKeepsOneFootmark() throws Exception {
        GoodsDetailHelper.addGoodsToDB(goods);
        LocalApi.idleUntil(() -> DaoUtils.queryHistory("g1", "77").size() == 1);
        // The first footmark's create time is kept, and the 5 ms sleep lets a later write carry a
        // larger time.
        long first = DaoUtils.queryHistory("g1", "77").get(0).getCreateTime();
        Thread.sleep(5);

        GoodsDetailHelper.addGoodsToDB(goods);
        // Waits until the row shows a newer create time, so the second write has landed before the
        // rows are counted.
        LocalApi.idleUntil(() -> DaoUtils.queryHistory("g1", "77").get(0).getCreateTime() > first);
        List<HistoryGoodsId> rows = DaoUtils.queryHistory("g1", "77");
        // The second view leaves a single row for g1 in mall 77, with the newer time, rather than
        // two rows.
        assertEquals(1, rows.size());
    }
}
