package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ServerUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.net.URI;

/** The older chat screen looks up the shop's customer-service account before it opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static Intent chatWith(String imNumber) {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("extra_service_im_number", imNumber);
    }

    @Test
    public void aFailedAccountLookupShowsItsError() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.stop();
            Robolectric.buildActivity(ChatActivity.class, chatWith("shop_lookup_fails")).setup();
            LocalApi.idleUntil(() -> ShadowToast.getLatestToast() != null);

            // The toast has its own view, so its text is read from that view's toast_msg TextView
            // rather than a plain toast message.
            assertEquals("获取客服信息失败", ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(AppResources.IdRes2.toast_msg)).getText().toString());
        }
    }

    @Test
    public void anAccountAnswerAfterTheScreenSavedItsStateOpensTheChatOnReturn() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/im/accounts", "{\"code\":0,\"data\":{\"items\":[{\"im_id\":\"shop_in_background\",\"nick\":\"青禾客服\"}]}}");
            ActivityController<ChatActivity> chat;
            // A first connection that sends nothing keeps the stand-in busy, so the lookup is
            // answered only once the user has put the screen in the background.
            URI host = URI.create(ServerUrls.apiUrl);
            try (Socket busy = new Socket(host.getHost(), host.getPort())) {
                chat = Robolectric.buildActivity(ChatActivity.class, chatWith("shop_in_background")).setup();
                chat.pause().saveInstanceState(new Bundle()).stop();
            }
            // The title taking the nick shows the answer reached the stopped screen.
            LocalApi.idleUntil(() -> "青禾客服".contentEquals(chat.get().mTitleBarView.getTitleView().getText()));

            chat.restart().resume();
            assertNotNull(chat.get().getSupportFragmentManager().findFragmentById(R.id.container));
        }
    }
}
