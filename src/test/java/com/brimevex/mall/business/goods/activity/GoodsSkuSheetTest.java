package com.brimevex.mall.business.goods.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.entity.SpecView;
import com.brimevex.mall.business.goods.view.sku.ProductSkuDialog;
import com.brimevex.mall.business.goods.view.sku.SkuItemPicAndTextView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 32: tapping "buy now" on a goods item with several SKUs opens the SKU sheet with one option per spec value. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSkuSheetTest {

    @Test
    public void orderingOpensTheSheetListingEachSpecValue() throws Exception {
        try (LocalApi api = new LocalApi()) {
            GoodsDetailsActivity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                    new Intent().putExtra("goods_id", "g1")).setup().get();
            GoodsDetailsEntity goods = new GoodsDetailsEntity();
            goods.setGoods_id("g1");
            goods.setSkus(Arrays.asList(sku(1, "红"), sku(2, "蓝")));
            page.mGoodsDetailsEntity = goods;

            // The user taps the buy button's label, which lies in the button.
            ((View) page.findViewById(R.id.group_buy_lable).getParent()).performClick();

            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof ProductSkuDialog && sheet.isShowing());
            List<String> options = new ArrayList<>();
            collectOptions(sheet.getWindow().getDecorView(), options);
            assertEquals(Arrays.asList("红", "蓝"), options);
        }
    }

    private static Sku sku(int id, String colour) {
        Sku sku = new Sku();
        sku.setSku_id(id);
        sku.setQuantity(5);
        sku.setSpecs(Collections.singletonList(new Gson().fromJson(
                "{\"spec_key\":\"颜色\",\"spec_value\":\"" + colour + "\",\"spec_id\":" + id + "}", SpecView.class)));
        return sku;
    }

    private static void collectOptions(View view, List<String> out) {
        if (view instanceof SkuItemPicAndTextView) {
            out.add(((TextView) view.findViewById(R.id.sku_item_text)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectOptions(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
