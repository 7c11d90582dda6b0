/*
 * Signs a user in, builds an ITMessageClient whose OkHttp interceptor answers every call with an
 * offline status, and gives it a uid and an api_token whose payload holds a large expire_at.
 * ChatJumpMiddleWare, started from a plain activity with a goods entity, yields the intent that
 * opens NewChatActivity. The test waits until the adapter holds a type 5 row and a type 1002 row,
 * then checks the goods card's receiver and payload and the view holder each type gets. tearDown
 * destroys the screen and clears the shared state, so no later test meets a live chat or a
 * signed-in user.
 */
package com.brinotia.imui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brinotia.imui.R;
import com.brinotia.imui.adapter.MessageAdapter;
import com.brinotia.imui.viewholder.GoodsViewHolder;
import com.brinotia.imui.viewholder.OfflineViewHolder;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Contacting the shop from a goods page opens the chat with the goods card sent, and an offline shop gets its notice row. */
@RunWith(RobolectricTestRunner.class)
public class NewChatActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The chat screen, closed in tearDown even when the test fails: an open one still hears the IM client. */
    private ActivityController<NewChatActivity> screen;

    @After
    public void tearDown() {
        // Runs the rest of the lifecycle; if setup never completed, screen is null and nothing is
        // closed.
        if (screen != null) screen.pause().stop().destroy();
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        UserInfoModel.getInstance().setUserProfile(null);
        // Clears the uid set for the IM client.
        ITMessageClient.setUid(null);
    }

    @Test
    public void chatFromGoodsPageSendsTheGoodsCardAndShowsTheOfflineNotice() throws Exception {
        LoginAndRefreshTokenEntity token = new LoginAndRefreshTokenEntity();
        token.setToken("t1");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(token);
        UserInfoModel.getInstance().setUserProfile(new UserProfile());
        // The IM service answers that the shop's service is offline.
        ITMessageClient.createWithOkHttp(app, new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"err\":0,\"online\":false}")).build()).build(), null);
        // The local user id the client sends as.
        ITMessageClient.setUid("me");
        // A three-part token whose middle part is Base64 JSON with expire_at, so the stored token
        // carries an expiry well ahead of the clock.
        SPUtils.putString(app, "api_token", "h." + Base64.encodeToString("{\"expire_at\":2100000000}".getBytes(), Base64.NO_WRAP) + ".s");

        // Answers the goods lookup with the same goods as the entity built below.
        try (LocalApi api = new LocalApi().answer("/v2/goods/g1",
                "{\"code\":0,\"data\":{\"goods_id\":\"g1\",\"goods_name\":\"Green tea\",\"money_types\":[0],\"min_normal_price\":1990}}")) {
            GoodsDetailsEntity goods = new GoodsDetailsEntity();
            goods.setGoods_id("g1");
            // Mall id 7 becomes the card's to_csid, as asserted below.
            goods.setMall_id(7);
            goods.setGoods_name("Green tea");
            goods.setThumb_url("https://files.shop.example/img/tea.png");
            goods.setMoney_types(new int[]{0});
            goods.setMin_normal_price(1990);
            Activity goodsPage = Robolectric.buildActivity(Activity.class).setup().get();
            ChatJumpMiddleWare.getInstance().with(goodsPage)
                    .withParamMap(ChatJumpMiddleWare.ChatParamBuilder.getInstance().withEntity(goods).withToRole("1").build())
                    .gotoChatAccordingToParams();
            // The middleware starts the chat from goodsPage; that intent is used to build the real
            // screen.
            Intent open = shadowOf(goodsPage).getNextStartedActivity();

            // setup runs create through resume, and screen is kept so tearDown can close it.
            screen = Robolectric.buildActivity(NewChatActivity.class, open).setup();
            NewChatActivity chat = screen.get();
            RecyclerView list = chat.findViewById(R.id.recyclerView);
            MessageAdapter adapter = (MessageAdapter) list.getAdapter();
            // Waits until both the sent goods card (type 5) and the offline notice (type 1002) are
            // in the list, since either may arrive after setup.
            LocalApi.idleUntil(() -> rowOf(adapter, 5) >= 0 && rowOf(adapter, 1002) >= 0);

            Msg card = adapter.getMsgList().get(rowOf(adapter, 5));
            // The card went to csid 7, the entity's mall id, as text.
            assertEquals("7", card.getTo_csid());
            // The card's ext is JSON whose goodsDetail object names goods g1.
            assertEquals("g1", new JSONObject(card.getExt()).getJSONObject("goodsDetail").getString("goods_id"));
            // createViewHolder is called directly with each row type to check the holder class the
            // adapter picks.
            assertTrue(adapter.createViewHolder(list, 5) instanceof GoodsViewHolder);
            assertTrue(adapter.createViewHolder(list, 1002) instanceof OfflineViewHolder);
        }
    }

    /**
     * Index of the first message of the given type, or -1 if none; getMsgList is read on each
     * check, so the list may grow between calls.
     */
    private static int rowOf(MessageAdapter adapter, int type) {
        for (int i = 0; i < adapter.getMsgList().size(); i++) {
            if (adapter.getMsgList().get(i).getType() == type) return i;
        }
        return -1;
    }
}
