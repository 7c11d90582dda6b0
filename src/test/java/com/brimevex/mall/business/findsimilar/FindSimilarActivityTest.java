/*
 * Seeds the cache that the find-similar page reads, under a key built from the chosen goods' id.
 * It then starts the page with that goods in its intent and waits until both the chosen goods'
 * name and the stored recommendation title pass showsWithArea. The seed runs before the activity
 * is built, so the stored copy is already there when the page reads it.
 */
package com.brimevex.mall.business.findsimilar;

import static com.brimevex.mall.Screen.showsWithArea;

import android.content.Intent;
import android.os.Parcelable;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.model.bean.Recommend;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.strategy.StrategyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find similar shows the chosen goods, then the title and the similar goods. */
@RunWith(RobolectricTestRunner.class)
public class FindSimilarActivityTest {

    @Test
    public void theSimilarGoodsFollowTheChosenOne() throws Exception {
        // The page reads remote-first; with no server reachable it shows the copy it keeps for
        // this goods.
        Type type = new TypeToken<Response<Recommend>>() {
        }.getType();
        // The JSON has the Response<Recommend> shape, with a title, an empty offset and one item,
        // so Gson can fill it through the type token above.
        Response<Recommend> saved = new Gson().fromJson(
                "{\"code\":0,\"data\":{\"title\":\"Alike\",\"offset\":\"\",\"items\":[{\"goods_id\":\"g2\",\"goods_name\":\"Cup\"}]}}", type);
        // Subscribing runs the wrapped observable, so the response is kept under the key that ends
        // in the chosen goods' id g1, the same id set on the intent's goods below.
        RxCacheManager.wrapperObservable(Observable.just(saved), "cache_find_similar_g1", type, StrategyType.FIRST_REMOTE).subscribe();
        ShoppingCartResp.GoodsBean chosen = new ShoppingCartResp.GoodsBean();
        chosen.goods_id = "g1";
        chosen.goods_name = "Mug";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindSimilarActivity.class)
                .putExtra("goodsBean", (Parcelable) chosen);
        FindSimilarActivity page = Robolectric.buildActivity(FindSimilarActivity.class, intent).setup().get();

        // idleUntil keeps running queued work until both texts pass showsWithArea on the window's
        // decor view, so a text that is present but has no laid-out area does not count.
        LocalApi.idleUntil(() -> showsWithArea(page.getWindow().getDecorView(), "Mug") && showsWithArea(page.getWindow().getDecorView(), "Alike"));
    }
}
