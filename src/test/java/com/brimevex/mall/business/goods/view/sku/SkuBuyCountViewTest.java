/*
 * Builds a count view for a SKU with a stock of 1, types 3 into its quantity field, and checks
 * that both the integer and the string readings give back 1.
 */
package com.brimevex.mall.business.goods.view.sku;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.Sku;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SKU dialog's count field keeps a typed count within the stock. */
@RunWith(RobolectricTestRunner.class)
public class SkuBuyCountViewTest {

    @Test
    public void typedCountAboveAStockOfOneFallsBackToOne() {
        Sku sku = new Sku();
        sku.setQuantity(1);
        SkuBuyCountView view = new SkuBuyCountView(RuntimeEnvironment.getApplication(), new GoodsDetailsEntity(), sku);
        view.setSelectedSku(sku);
        ((EditText) view.findViewById(AppResources.IdRes2.et_sku_quantity_input)).setText("3");
        // A stock of 1 makes a cap at the stock and a fall back to 1 the same value, so this
        // proves only that the typed 3 is not kept.
        assertEquals(1, view.getQuantityInt());
        assertEquals("1", view.getQuantityStr());
    }
}
