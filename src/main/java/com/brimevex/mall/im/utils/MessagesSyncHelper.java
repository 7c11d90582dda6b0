/*
 * Replays server chat history for one service id, kfId, into the local chat stores. messageSync
 * downloads image and voice files first, then picks a writer for each item: items whose to equals
 * kfId are treated as sent by the local user and go to the send writers, and all others go to the
 * receive writers. Each writer builds a chat-client Message carrying the server id and the time in
 * milliseconds. Unless the fragment argument flag is set, the send writers also mark it SUCCESS,
 * add it to the conversation and save a parallel EMMessage. Text items with ext data carry order
 * info that ChatRowOrder later renders.
 */
package com.brimevex.mall.im.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.im.fragment.CustomChatFragment;
import com.brimevex.mall.im.model.MessageItem;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import org.reactivestreams.Publisher;

public class MessagesSyncHelper {
    /**
     * kfId must be non-null because kfId.equals is called on it for each item; a null or empty
     * list returns without work.
     */
    public static void messageSync(final String kfId, ArrayList<MessageItem> arrayList, final CustomChatFragment customChatFragment) {
        if (CollectionUtil.isEmpty(arrayList)) {
            return;
        }
        // concatMap handles items one at a time in list order. Downloads run on the io thread and
        // store writes on the main thread. An item whose download fails goes on without a local
        // file, which the writers skip, so later items are still written. An exception in a store
        // write ends the stream, and the error consumer ignores it.
        Flowable.fromIterable(arrayList)
                .concatMap(new Function<MessageItem, Publisher<MessageItem>>() {
                    @Override
                    public Flowable<MessageItem> apply(MessageItem messageItem) throws Exception {
                        // Each item is wrapped in its own one-item stream, so the error fallback
                        // below applies to that item alone.
                        return Flowable.just(messageItem)
                                .map(new Function<MessageItem, MessageItem>() {
                                    @Override
                                    public MessageItem apply(MessageItem messageItem) throws Exception {
                                        if ("img".equals(messageItem.type) ||
                                                "VOICE".equals(messageItem.type)
                                                || "aud".equals(messageItem.type)
                                        ) {
                                            // 先把图片/语音文件下载到本地，再写入会话
                                            FutureTarget<File> target =
                                                    Glide.with(customChatFragment)
                                                            .load(messageItem.message.data)
                                                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                            try {
                                                File file = target.get();
                                                // localPath is set only when the download gives an
                                                // existing file; otherwise it stays as it came, and
                                                // the writers that need it return early.
                                                if (file != null && file.exists()) {
                                                    if (messageItem.message != null) {
                                                        messageItem.message.localPath = file.getPath();
                                                    }
                                                }
                                            } finally {
                                                // Clearing in finally releases the Glide request
                                                // even when get throws.
                                                Glide.with(customChatFragment).clear(target);
                                            }
                                        }
                                        return messageItem;
                                    }
                                })
                                .onErrorReturnItem(messageItem);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageItem>() {
                    @Override
                    public void accept(MessageItem messageItem) throws Exception {
                        if (messageItem == null || messageItem.message == null) {
                            return;
                        }

                        MessageItem.Message serverMessage = messageItem.message;
                        // Only txt, img, VOICE and aud are written on the sent side and only txt
                        // and img on the received side; any other item is dropped without notice.
                        if (kfId.equals(serverMessage.to)) {
                            if ("txt".equals(messageItem.type)) {
                                sendTextMessage(customChatFragment, messageItem, kfId);
                            } else if ("img".equals(messageItem.type)) {
                                sendImageMessage(customChatFragment, messageItem, kfId);
                            } else if ("VOICE".equals(messageItem.type)
                                    || "aud".equals(messageItem.type)
                            ) {
                                sendVoiceMessage(customChatFragment, messageItem, kfId);
                            }
                        } else {
                            if ("txt".equals(messageItem.type)) {
                                createReceiveTxtMessage(kfId, messageItem);
                            } else if ("img".equals(messageItem.type)) {
                                createReceiveImageMessage(customChatFragment, messageItem, kfId);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Builds an incoming text message from kfId to the current user, marked SUCCESS with the
     * server id and time, adds it to the kfId conversation and then saves it.
     */
    public static void createReceiveTxtMessage(String kfId, MessageItem messageItem) {
        if (messageItem == null || messageItem.message == null) {
            return;
        }
        MessageItem.Message serverMessage = messageItem.message;
        Message emMessage = Message.createReceiveMessage(Message.Type.TXT);
        emMessage.setType(Message.Type.TXT);
        emMessage.setFrom(kfId);
        emMessage.setTo(ChatClient.getInstance().currentUserName());
        emMessage.setMessageTime(messageItem.message_time * 1000L);
        emMessage.setStatus(Message.Status.SUCCESS);
        emMessage.setMsgId(messageItem.message.id);
        EMTextMessageBody txtBody = new EMTextMessageBody(serverMessage.msg);
        emMessage.setBody(txtBody);
        ChatClient.getInstance().chatManager().getConversation(kfId).addMessage(emMessage);
        ChatClient.getInstance().chatManager().saveMessage(emMessage);
    }

    public static void sendTextMessage(CustomChatFragment customChatFragment, MessageItem messageItem, String kfId) {
        if (customChatFragment == null || messageItem == null || messageItem.message == null) {
            return;
        }
        String message = messageItem.message.msg;
        // More than 1500 characters shows a toast and skips the item, so a 1501-character text is
        // not stored; a null text passes this check.
        if (message != null && message.length() > 1500) {
            Toast.makeText(customChatFragment.getContext(), R.string.message_content_beyond_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        long messageTime = messageItem.message_time * 1000L;
        Message kefuMessage = Message.createTxtSendMessage(message, kfId);
        // Attributes from the fragment are attached before branching, so both paths carry them.
        customChatFragment.attachMessageAttrs(kefuMessage);
        // With this argument true only the chat-client message is saved, with no status, no
        // conversation add, no EMMessage copy and no ext order data.
        if (customChatFragment.getArguments().getBoolean("wo shi ke fu", false)) {
            kefuMessage.setMsgId(messageItem.message.id);
            kefuMessage.setMessageTime(messageTime);
            ChatClient.getInstance().chatManager().saveMessage(kefuMessage);
        } else {
            Conversation conversation = ChatClient.getInstance().chatManager().getConversation(kfId);
            kefuMessage.setStatus(Message.Status.SUCCESS);
            kefuMessage.setMessageTime(messageTime);
            kefuMessage.setMsgId(messageItem.message.id);
            conversation.addMessage(kefuMessage);

            // A parallel EMMessage with the same text, id and time is saved to EMClient; the ext
            // attributes below go only on kefuMessage.
            EMMessage emMessage = EMMessage.createTxtSendMessage(message, kfId);
            emMessage.setMsgTime(messageTime);
            emMessage.setMsgId(messageItem.message.id);

            if (messageItem.message.ext != null) {
                MessageItem.Ext ext = messageItem.message.ext;
                String title = ext.title;
                String thumbImage = ext.thumbImage;
                String status = ext.status;
                String price = ext.price;
                String orderType = ext.type;
                String orderId = ext.id;
                // Each attribute is set only when its ext value is non-empty; process_status is
                // what ChatRowOrder shows as the status line.
                if (!TextUtils.isEmpty(title)) {
                    kefuMessage.setAttribute("title", title);
                }
                if (!TextUtils.isEmpty(thumbImage)) {
                    kefuMessage.setAttribute("thumbImage", thumbImage);
                }
                if (!TextUtils.isEmpty(price)) {
                    kefuMessage.setAttribute("price", price);
                }
                if (!TextUtils.isEmpty(orderId)) {
                    kefuMessage.setAttribute("id", orderId);
                }
                if (!TextUtils.isEmpty(status)) {
                    kefuMessage.setAttribute("process_status", status);
                }

                // desc holds the id that ChatRowOrder reads as goodsId and posts with the click
                // event.
                OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
                orderInfo.title(title);
                orderInfo.imageUrl(thumbImage);
                orderInfo.desc(orderId);
                orderInfo.price(price);
                // Type 1 is a goods card: orderTitle false makes ChatRowOrder choose goods and
                // hide the id line, and the item URL appends the id to a fixed preview page. Type
                // 2 is an order: orderTitle true shows the id line. Any other type sets no type
                // attribute, orderTitle or item URL.
                if ("1".equals(orderType)) {
                    kefuMessage.setAttribute("type", 1);
                    orderInfo.orderTitle("false");
                    String itemUrl = "https://oms.shop.example/glist/preview?goods_id=" + orderId;
                    orderInfo.itemUrl(itemUrl);
                } else if ("2".equals(orderType)) {
                    kefuMessage.setAttribute("type", 2);
                    orderInfo.orderTitle("true");
                    String itemUrl = "https://third.shop.example/open/YOUR_ORDER_PAGE_ID?order_id=" + orderId;
                    orderInfo.itemUrl(itemUrl);
                }
                kefuMessage.addContent(orderInfo);
            }

            EMClient.getInstance().chatManager().saveMessage(emMessage);
            ChatClient.getInstance().chatManager().saveMessage(kefuMessage);
        }
    }

    /**
     * Writes a sent image from the downloaded file, using the same two paths as sendTextMessage
     * but without ext data.
     */
    public static void sendImageMessage(CustomChatFragment customChatFragment, MessageItem messageItem, String kfId) {
        if (customChatFragment == null || messageItem == null || messageItem.message == null) {
            return;
        }
        // Without a downloaded file there is nothing to attach, so the item is skipped.
        if (TextUtils.isEmpty(messageItem.message.localPath)) {
            return;
        }
        String imagePath = messageItem.message.localPath;
        long messageTime = messageItem.message_time * 1000L;
        Message imageMessage = Message.createImageSendMessage(imagePath, false, kfId);
        customChatFragment.attachMessageAttrs(imageMessage);
        if (customChatFragment.getArguments().getBoolean("wo shi ke fu", false)) {
            imageMessage.setMsgId(messageItem.message.id);
            imageMessage.setMessageTime(messageTime);
            ChatClient.getInstance().chatManager().saveMessage(imageMessage);
        } else {
            Conversation conversation = ChatClient.getInstance().chatManager().getConversation(kfId);
            imageMessage.setMessageTime(messageTime);
            imageMessage.setMsgId(messageItem.message.id);
            imageMessage.setStatus(Message.Status.SUCCESS);
            conversation.addMessage(imageMessage);

            EMMessage emMessage = EMMessage.createImageSendMessage(imagePath, false, kfId);
            emMessage.setMsgTime(messageTime);
            emMessage.setMsgId(messageItem.message.id);

            EMClient.getInstance().chatManager().saveMessage(emMessage);
        }
    }

    public static void sendVoiceMessage(CustomChatFragment customChatFragment, MessageItem messageItem, String kfId) {
        if (customChatFragment == null || messageItem == null || messageItem.message == null) {
            return;
        }

        if (TextUtils.isEmpty(messageItem.message.localPath)) {
            return;
        }
        String localPath = messageItem.message.localPath;
        long messageTime = messageItem.message_time * 1000L;
        // The server length goes unchanged to both the chat-client and the EMMessage voice
        // message.
        int length = messageItem.message.length;
        Message voiceMessage = Message.createVoiceSendMessage(localPath, length, kfId);
        customChatFragment.attachMessageAttrs(voiceMessage);
        if (customChatFragment.getArguments().getBoolean("wo shi ke fu", false)) {
            voiceMessage.setMsgId(messageItem.message.id);
            voiceMessage.setMessageTime(messageTime);
            ChatClient.getInstance().chatManager().saveMessage(voiceMessage);
        } else {
            Conversation conversation = ChatClient.getInstance().chatManager().getConversation(kfId);
            // Time, id and SUCCESS are set before the message joins the conversation, matching the
            // image and text writers.
            voiceMessage.setMessageTime(messageTime);
            voiceMessage.setMsgId(messageItem.message.id);
            voiceMessage.setStatus(Message.Status.SUCCESS);
            conversation.addMessage(voiceMessage);

            EMMessage emMessage = EMMessage.createVoiceSendMessage(localPath, length, kfId);
            emMessage.setMsgTime(messageTime);
            emMessage.setMsgId(messageItem.message.id);

            EMClient.getInstance().chatManager().saveMessage(emMessage);
        }
    }

    /**
     * Builds an incoming image from kfId to the current user, with its body made from the
     * downloaded file, then adds it to the kfId conversation and saves it; an item without
     * localPath is skipped.
     */
    public static void createReceiveImageMessage(CustomChatFragment customChatFragment, MessageItem messageItem, String kfId) {
        if (customChatFragment == null || messageItem == null || messageItem.message == null) {
            return;
        }
        if (TextUtils.isEmpty(messageItem.message.localPath)) {
            return;
        }

        String imagePath = messageItem.message.localPath;
        long messageTime = messageItem.message_time * 1000L;
        Message imageMessage = Message.createReceiveMessage(Message.Type.IMAGE);

        imageMessage.setType(Message.Type.IMAGE);
        imageMessage.setFrom(kfId);
        imageMessage.setTo(ChatClient.getInstance().currentUserName());
        imageMessage.setMessageTime(messageTime);
        imageMessage.setStatus(Message.Status.SUCCESS);
        imageMessage.setMsgId(messageItem.message.id);

        EMImageMessageBody imageMessageBody = new EMImageMessageBody(new File(imagePath));
        imageMessage.addBody(imageMessageBody);

        ChatClient.getInstance().chatManager().getConversation(kfId).addMessage(imageMessage);
        ChatClient.getInstance().chatManager().saveMessage(imageMessage);
    }
}
