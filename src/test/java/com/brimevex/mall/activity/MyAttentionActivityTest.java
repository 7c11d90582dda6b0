/*
 * Covers the followed-shops page twice: once against LocalApi's canned list answer, once with no
 * LocalApi but a cached copy. The long-press test injects raw MotionEvents at the centre of the
 * shop's name. It advances the main looper's clock by hand so the view's long-press timer fires.
 * Then it checks that a dialog shows and that neither the page nor the application started an
 * activity.
 */
package com.brimevex.mall.activity;

import static com.brimevex.mall.Screen.find;
import static com.brimevex.mall.Screen.showsWithArea;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.entity.response.CollectShopListEntity;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.strategy.StrategyType;
import com.google.gson.Gson;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The followed-shops page lists the shops the user follows; a long press on one offers to unfollow it. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest {

    /**
     * One item and an empty offset; the shop name in it is the text both tests look for on screen.
     */
    private static final String ONE_SHOP = "{\"code\":0,\"data\":{\"offset\":\"\",\"items\":[{\"mall_id\":101,\"mall_name\":\"青禾生活馆\",\"is_open\":true}]}}";

    @Test
    public void aLongPressOnAShopAsksToUnfollowItAndOpensNothing() throws Exception {
        try (LocalApi api = new LocalApi()) {
            LocalApi.onWifi();
            api.answer("/v1/favorite/malls/list", ONE_SHOP);
            MyAttentionActivity page = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
            LocalApi.idleUntil(() -> showsWithArea(page.getWindow().getDecorView(), "青禾生活馆"));

            // A finger held on the shop's name past the long-press timeout, then lifted before the
            // dialog's window has taken the focus.
            View root = page.getWindow().getDecorView();
            View name = find(root, "青禾生活馆");
            int[] at = new int[2];
            name.getLocationInWindow(at);
            // Window coordinates of the name's centre: its location in the window plus half its
            // width and height.
            float x = at[0] + name.getWidth() / 2f, y = at[1] + name.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Idling the main looper for twice the long-press timeout moves its clock past the
            // moment the long-press callback runs, while the finger is still down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
            // The UP event keeps the DOWN time as its down time, so the views treat both events as
            // one gesture.
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(page).getNextStartedActivity());
            // Both the activity and the application are checked, since an activity could be
            // started from either context.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void offlineThePageShowsTheShopsItKeptFromTheLastAnswer() throws Exception {
        CollectShopListEntity saved = new Gson().fromJson(ONE_SHOP, CollectShopListEntity.class);
        // subscribe() runs the wrapper, so the parsed answer is kept under my_attention_cache.
        // This test creates no LocalApi, so the shop is expected to come from that kept copy.
        RxCacheManager.wrapperObservable(Observable.just(saved), "my_attention_cache", CollectShopListEntity.class, StrategyType.FIRST_REMOTE).subscribe();

        MyAttentionActivity page = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();

        LocalApi.idleUntil(() -> showsWithArea(page.getWindow().getDecorView(), "青禾生活馆"));
    }
}
