package com.brimevex.mall.business.channel.newgoods;

import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.business.channel.newgoods.entity.NewGoodsEntitys;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The new-goods channel shows one tab per release series. (Its requests go through MtApi, whose
 * base url is the production host, so here every request fails and the page is fed its answer.)
 */
@RunWith(RobolectricTestRunner.class)
public class NewGoodsChannleFragmentTest {

    @Test
    public void aTabWhosePageFailedAfterTheUserLeftItIsRequestedAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodsActivity.class).putExtra("id", "s1");
        NewGoodsActivity host = Robolectric.buildActivity(NewGoodsActivity.class, intent).setup().get();
        NewGoodsChannleFragment page = (NewGoodsChannleFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        LocalApi.idleUntil(() -> !page.rWrapper.isLoading());
        page.showAllData(new Gson().fromJson("{\"goods_serie_id\":\"A\",\"offset\":\"o1\","
                + "\"series\":[{\"serie_id\":\"A\",\"title\":\"10点场\"},{\"serie_id\":\"B\",\"title\":\"20点场\"}],"
                + "\"goods\":[{\"goods_id\":\"1001\",\"viewType\":0}]}", NewGoodsEntitys.class));
        LocalApi.idleUntil(() -> true);
        View root = host.getWindow().getDecorView();

        // B's page is asked for, and fails only after the user went back to A.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(tap(root, "20点场"));
        assertTrue(tap(root, "10点场"));
        LocalApi.idleUntil(() -> ShadowToast.shownToastCount() > toasts);

        assertTrue(tap(root, "20点场"));
        assertTrue(page.rWrapper.isLoading());
    }
}
