package com.brimevex.mall.activity;

import static com.brimevex.mall.Screen.showsWithArea;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.entity.response.CollectGoodsListEntity;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.strategy.StrategyType;
import com.google.gson.Gson;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The favourites page lists the favourite goods under its tab bar. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Test
    public void favouriteGoodsAreListedUnderTheTabs() throws Exception {
        // The goods tab reads its first page remote-first; with no server reachable it shows the
        // copy it keeps from the last answer.
        CollectGoodsListEntity saved = new Gson().fromJson(
                "{\"code\":0,\"data\":{\"offset\":\"\",\"items\":[{\"goods_id\":\"g1\",\"goods_name\":\"Mug\",\"is_onsale\":true}]}}",
                CollectGoodsListEntity.class);
        RxCacheManager.wrapperObservable(Observable.just(saved), "collect_cache", CollectGoodsListEntity.class, StrategyType.FIRST_REMOTE).subscribe();

        MyCollectActivity page = Robolectric.buildActivity(MyCollectActivity.class).setup().get();

        LocalApi.idleUntil(() -> showsWithArea(page.getWindow().getDecorView(), "Mug"));
    }

    @Test
    public void aFirstPageWithoutADataBlockShowsTheEmptyState() throws Exception {
        // The server answers code 0 but sends no data block.
        CollectGoodsListEntity saved = new Gson().fromJson("{\"code\":0}", CollectGoodsListEntity.class);
        RxCacheManager.wrapperObservable(Observable.just(saved), "collect_cache", CollectGoodsListEntity.class, StrategyType.FIRST_REMOTE).subscribe();

        MyCollectActivity page = Robolectric.buildActivity(MyCollectActivity.class).setup().get();

        LocalApi.idleUntil(() -> showsWithArea(page.getWindow().getDecorView(), "暂无关注"));
    }
}
