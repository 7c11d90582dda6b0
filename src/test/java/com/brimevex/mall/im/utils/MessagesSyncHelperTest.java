/*
 * Checks that messageSync keeps storing the history after an image message whose download fails. A
 * chat fragment for shop7 is added to a plain activity. A two-item history is then synced: an
 * image at an unreachable local address, followed by a text message. The test waits until the
 * second message's id appears in the chat client's conversation for shop7.
 */
package com.brimevex.mall.im.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.im.fragment.CustomChatFragment;
import com.brimevex.mall.im.model.MessageItem;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The chat's history is written to the local chat store, item by item. */
@RunWith(RobolectricTestRunner.class)
public class MessagesSyncHelperTest {

    @Test
    public void anImageThatFailsToDownloadDoesNotStopTheLaterMessages() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomChatFragment chat = new CustomChatFragment();
        Bundle args = new Bundle();
        args.putString("extra_service_im_number", "shop7");
        chat.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();

        ArrayList<MessageItem> history = new ArrayList<>();
        // Port 1 on the loopback address, so the image download is expected to fail.
        history.add(item("img", "m1", "http://127.0.0.1:1/lost.png"));
        history.add(item("txt", "m2", null));
        // The chat fragment added above is handed in along with the conversation id.
        MessagesSyncHelper.messageSync("shop7", history, chat);
        LocalApi.idleUntil(() -> {
            // The conversation is scanned on every poll until m2, the message after the failed
            // image, has been stored.
            for (Message m : ChatClient.getInstance().chatManager().getConversation("shop7").getAllMessages()) {
                if ("m2".equals(m.messageId())) return true;
            }
            return false;
        });
    }

    /** A message the shop sent to the user. */
    private static MessageItem item(String type, String id, String data) {
        // Each item is addressed to "me" with the same text; only its type, id and data vary.
        MessageItem item = new MessageItem();
        item.type = type;
        item.message = new MessageItem.Message();
        item.message.id = id;
        item.message.to = "me";
        item.message.msg = "hi";
        item.message.data = data;
        return item;
    }
}
