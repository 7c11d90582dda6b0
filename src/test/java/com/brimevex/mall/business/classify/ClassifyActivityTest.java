/*
 * Shows ClassifyActivity a tab list and per-tab goods without a reachable host. Answers are first
 * put into RxCacheManager under classify_tabs and classify_info_ plus the tab id. The first test
 * checks that both lists show the cached data. The second switches to tab 2, makes the presenter
 * load tab 1 again, and waits for the toast that ends that request. It then checks that tab 2's
 * goods stay on screen. texts flattens a view tree into its texts for the assertions.
 */
package com.brimevex.mall.business.classify;

import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.business.classify.entity.ClassifyInfoEntity;
import com.brimevex.mall.business.classify.entity.ClassifyTabEntity;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.strategy.StrategyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelia.base.net.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;

import io.reactivex.Observable;

/**
 * The classify page lists the category tabs on the left and the first tab's groups and
 * goods on the right. The shop host can't be reached here, so the page shows the copies of both
 * answers that its presenter keeps in the request cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

    @Test
    public void listsTheTabsAndTheFirstTabsGoods() throws Exception {
        // Two tabs, 1 and 2. Only tab 1's goods are cached in this test.
        cache("classify_tabs", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"1\",\"name\":\"居家\"},{\"id\":\"2\",\"name\":\"服饰\"}]}}",
                new TypeToken<Response<ClassifyTabEntity>>() {
                }.getType());
        cache("classify_info_1", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"11\",\"name\":\"收纳\",\"list\":"
                + "[{\"id\":\"1001\",\"name\":\"布艺收纳箱\",\"link\":\"brimevex://goods?id=1001\"}]}]}}",
                new TypeToken<Response<ClassifyInfoEntity>>() {
                }.getType());

        // setup takes the activity to resumed, which starts the presenter's loads.
        ClassifyActivity page = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        View goods = page.findViewById(R.id.classify_recycler_view);
        // Waits until the cached goods are bound into the list.
        LocalApi.idleUntil(() -> texts(goods).contains("布艺收纳箱"));

        // The group name 收纳 must come before its first goods, 布艺收纳箱, in the flattened text.
        assertTrue(texts(goods), texts(goods).startsWith("收纳\n布艺收纳箱\n"));
        String tabs = texts(page.findViewById(R.id.classify_tab_rv));
        assertTrue(tabs, tabs.contains("居家") && tabs.contains("服饰"));
    }

    @Test
    public void aLateAnswerForTheTabLeftIsNotShownUnderTheNewTab() throws Exception {
        cache("classify_tabs", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"1\",\"name\":\"居家\"},{\"id\":\"2\",\"name\":\"服饰\"}]}}",
                new TypeToken<Response<ClassifyTabEntity>>() {
                }.getType());
        cache("classify_info_1", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"11\",\"name\":\"收纳\",\"list\":"
                + "[{\"id\":\"1001\",\"name\":\"布艺收纳箱\",\"link\":\"brimevex://goods?id=1001\"}]}]}}",
                new TypeToken<Response<ClassifyInfoEntity>>() {
                }.getType());
        // Tab 2 gets its own cached answer, so switching to it has goods to show.
        cache("classify_info_2", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"21\",\"name\":\"上衣\",\"list\":"
                + "[{\"id\":\"2001\",\"name\":\"纯棉T恤\",\"link\":\"brimevex://goods?id=2001\"}]}]}}",
                new TypeToken<Response<ClassifyInfoEntity>>() {
                }.getType());

        ClassifyActivity page = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        View goods = page.findViewById(R.id.classify_recycler_view);
        LocalApi.idleUntil(() -> texts(goods).contains("布艺收纳箱"));
        // The tap searches only the tab list, so 服饰 cannot match a text in the goods list.
        assertTrue(tap(page.findViewById(R.id.classify_tab_rv), "服饰"));
        LocalApi.idleUntil(() -> texts(goods).contains("纯棉T恤"));

        // The first tab's request answers only now.
        int toasts = ShadowToast.shownToastCount();
        // Calls the presenter for tab 1 with these arguments while tab 2 is selected.
        page.getPresenter().getClassifyInfoData("1", 0);
        // A rise in the toast count is the sign that this request has finished.
        LocalApi.idleUntil(() -> ShadowToast.shownToastCount() > toasts);

        // Tab 2's goods must remain, and tab 1's goods must not come back.
        assertTrue(texts(goods), texts(goods).contains("纯棉T恤") && !texts(goods).contains("布艺收纳箱"));
    }

    private static void cache(String key, String json, Type type) {
        // Parsed with the same Type that is passed to the cache, so the stored object has the type
        // the page reads back.
        Object answer = new Gson().fromJson(json, type);
        // Subscribing runs the ready answer through RxCacheManager under key. The tests rely on
        // this leaving a copy that the page then shows.
        RxCacheManager.wrapperObservable(Observable.just(answer), key, type, StrategyType.ONLY_REMOTE).subscribe();
    }

    /** The texts the list shows, one a line. */
    private static String texts(View view) {
        // Depth first, each text before its children's, one per line. For cached tab 1 the output
        // starts "收纳\n布艺收纳箱\n".
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
