package com.brimevex.mall.business.mine;

import static com.brimevex.mall.Screen.find;
import static com.brimevex.mall.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.business.main.MainActivity;
import com.brimevex.mall.business.my.view.MyOrderView;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.frgt.MyFrgt;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.obvelia.base.view.badge.BadgeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in user opens the Mine tab, whose user-centre request carries the page's headers,
 * and sees the modules the server lists, with the nickname, the coin balance, a badge per order
 * status and the count of unused coupons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so every module of the list is laid out
public class MyFragmentTest {

    @Test
    public void signedInMineTabShowsNicknameCoinsOrderBadgesAndCouponCount() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/user_center/modules", "{\"code\":0,\"data\":{\"items\":[{\"type\":\"sys_my_account\"},"
                    + "{\"type\":\"sys_my_fund\"},{\"type\":\"sys_my_order\"},{\"type\":\"sys_my_coupon\"},{\"type\":\"sys_my_tools\"}]}}");
            api.answer("/v1/users/me", "{\"code\":0,\"data\":{\"nickname\":\"橙子小姐\"}}");
            api.answer("/v1/user_center/fund", "{\"code\":0,\"data\":{\"capacities\":[{\"title\":\"推币\",\"balance\":1280,\"money_type\":1}]}}");
            api.answer("/v1/order_category", "{\"code\":0,\"data\":{\"list\":[{\"OrderStatus\":1,\"Quantity\":1},"
                    + "{\"OrderStatus\":4,\"Quantity\":0},{\"OrderStatus\":5,\"Quantity\":2},{\"OrderStatus\":6,\"Quantity\":1,\"Hint\":\"1\"}]}}");
            api.answer("/v1/users/unread", "{\"code\":0,\"data\":{\"unread_refund\":1}}");
            api.answer("/v1/user_coupon/overview", "{\"code\":0,\"data\":{\"user_unused_coupon_count\":2}}");
            LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
            user.setToken("token");
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.setItemSelect(5);
            View root = main.getWindow().getDecorView();
            LocalApi.idleUntil(() -> find(root, MyOrderView.class) != null && shows(root, "橙子小姐")
                    && shows(root, "1280") && shows(root, "共2张")
                    && "2".equals(badge(find(root, MyOrderView.class).getPendingReceived())));

            MyOrderView orders = find(root, MyOrderView.class);
            assertEquals("1", badge(orders.getPendingPayment()));
            assertEquals("", badge(orders.getPendingDelivery()));
            assertEquals("1", badge(orders.getPendingEvaluate()));
            assertEquals("1", badge(orders.getReturnExchange()));
            // The user-centre request carries the Mine page's id and the user's token.
            String modules = api.heads.stream().filter(h -> h.startsWith("GET /v1/user_center/modules")).findFirst().orElse("");
            assertTrue(modules, modules.contains("\nX-Page-Id: personal_") && modules.contains("\nX-Token: token"));
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
    }

    /** A fund list with an empty entry still shows the other funds. */
    @Test
    public void fundListWithAnEmptyEntryShowsTheOtherFunds() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/user_center/modules", "{\"code\":0,\"data\":{\"items\":[{\"type\":\"sys_my_fund\"}]}}");
            api.answer("/v1/user_center/fund", "{\"code\":0,\"data\":{\"capacities\":[null,{\"title\":\"推币\",\"balance\":1280,\"money_type\":1}]}}");
            LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
            user.setToken("token");
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.setItemSelect(5);
            View root = main.getWindow().getDecorView();
            LocalApi.idleUntil(() -> shows(root, "推币") && shows(root, "1280"));
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
    }

    /** A signed-in user without a bound phone sees the prompt to bind one on the older Mine page. */
    @Test
    public void olderMinePageShowsTheBindPhonePromptToAUserWithoutAPhone() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/users/me", "{\"code\":0,\"data\":{\"nickname\":\"橙子小姐\",\"mobile\":\"\"}}");
            api.answer("/v1/order_category", "{\"code\":0,\"data\":{\"list\":[]}}");
            api.answer("/v1/refund_category", "{\"code\":0,\"data\":{\"list\":[]}}");
            LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
            user.setToken("token");
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);

            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFrgt()).commitNow();
            View root = host.getWindow().getDecorView();
            LocalApi.idleUntil(() -> shows(root, "橙子小姐"));

            assertTrue(shows(root, "绑定手机号领推币"));
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
    }

    /** A profile that comes after the user has left the older Mine page is kept, and nothing is drawn. */
    @Test
    public void aProfileThatComesAfterTheOlderMinePageLeftDrawsNothing() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/users/me", "{\"code\":0,\"data\":{\"nickname\":\"橙子小姐\"}}");
            api.answer("/v1/order_category", "{\"code\":0,\"data\":{\"list\":[]}}");
            api.answer("/v1/refund_category", "{\"code\":0,\"data\":{\"list\":[]}}");
            LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
            user.setToken("token");
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);
            UserInfoModel.getInstance().setUserProfile(null);

            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MyFrgt mine = new MyFrgt();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
            LocalApi.idleUntil(() -> UserInfoModel.getInstance().getUserProfile().getData() != null);
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
    }

    /** A page of recommended goods is announced at the rows it fills, before the load-more row. */
    @Test
    public void aGoodsPageIsAnnouncedAtItsRows() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/user_center/modules", "{\"code\":0,\"data\":{\"items\":[{\"type\":\"sys_my_tools\"}]}}");
            api.answer("/v1/recommend", "{\"code\":0,\"data\":{\"title\":\"为你推荐\",\"offset\":\"\",\"items\":"
                    + "[{\"goods_id\":\"1001\",\"goods_name\":\"布艺收纳箱\"},{\"goods_id\":\"1002\",\"goods_name\":\"纯棉T恤\"}]}}");
            LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
            user.setToken("token");
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.setItemSelect(5);
            main.getSupportFragmentManager().executePendingTransactions();
            MyFragment mine = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyFragment) mine = (MyFragment) f;
            }
            RecyclerView.Adapter rows = mine.recyclerView.getAdapter();
            List<int[]> inserts = new ArrayList<>();
            rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserts.add(new int[]{positionStart + itemCount, rows.getItemCount() - 1});
                }
            });
            LocalApi.idleUntil(() -> !inserts.isEmpty());

            // The inserted rows end where the load-more row, the last one, stands.
            assertEquals(inserts.get(0)[1], inserts.get(0)[0]);
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
    }

    private static String badge(MyOrderView.ViewHolder tile) {
        return BadgeHelper.with(tile.getImgIcon()).getText();
    }
}
