/*
 * Builds ChatListBean lists for the conversation screen from three sources: a server conversation
 * list, the local chat SDK conversation map and an ad response. getApiListData maps server items,
 * taking preview text and date from each item's first message. getConversationListData builds
 * beans from local conversations and fills avatar and nick through an IMModel lookup.
 * mergeListData prefers the server list and attaches matching local conversations to it. Unread
 * counts are read from MultiKeFuDataCenter.
 */
package com.brimevex.mall.im.utils;

import android.text.TextUtils;

import com.hyphenate.chat.Conversation;
import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.entity.ChatListBean;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.im.model.ConversationItem;
import com.brimevex.mall.im.model.ImAdverEntity;
import com.brimevex.mall.im.response.ConversationListResponse;
import com.brimevex.mall.im.response.ImAdverRespose;
import com.brimevex.mall.listener.ResponseListener;
import com.brimevex.mall.model.IMModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ConversationListHelper {
    public static List<ChatListBean> getApiListData(ConversationListResponse response) {
        List<ChatListBean> list = new ArrayList<>();
        // A null response, null data or an empty list all give an empty, non-null list.
        if (response == null || response.data == null) {
            return list;
        }
        if (CollectionUtil.isEmpty(response.data.list)) {
            return list;
        }
        List<ConversationItem> items = response.data.list;
        for (ConversationItem item : items) {
            ChatListBean chatListBean = new ChatListBean();
            chatListBean.setIcon(item.avatar);
            chatListBean.setTitle(item.nick);
            chatListBean.setUserId(item.im_id);
            chatListBean.setOffset(item.offset);
            if (!CollectionUtil.isEmpty(item.msgs)) {
                // Only the first entry of msgs is used for the preview text and date.
                ConversationItem.MsgItem msgItem = item.msgs.get(0);
                if (msgItem.message != null) {
                    // Server times are in seconds; multiplying by 1000L gives milliseconds in long
                    // arithmetic, so 90 becomes 90000.
                    chatListBean.setMsgTime(msgItem.message_time * 1000L);
                    if ("txt".equals(msgItem.type)) {
                        chatListBean.setMessage(msgItem.message.msg);
                    } else if ("img".equals(msgItem.type)) {
                        chatListBean.setMessage(msgItem.message.data);
                    } else if (!TextUtils.isEmpty(msgItem.message.filename)){
                        chatListBean.setMessage(msgItem.message.filename);
                    } else if (msgItem.message.length > 0) {
                        chatListBean.setMessage("" + msgItem.message.length);
                    }
                    // Formats in the device's default time zone and locale, with a new formatter
                    // for each item.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String date = format.format(new Date(msgItem.message_time * 1000L));
                    chatListBean.setDate(date);
                }
            }
            list.add(chatListBean);
            // The id is registered with MultiKeFuDataCenter before its unread count is read.
            MultiKeFuDataCenter.register(chatListBean.getUserId());
            chatListBean.setMessageCount(MultiKeFuDataCenter.getUnReadMsgCount(chatListBean.getUserId()));
        }

        return list;
    }

    public static List<ChatListBean> getConversationListData(Map<String, Conversation> map) {
        List<ChatListBean> list = new ArrayList<>();
        if (CollectionUtil.isMapEmpty(map)) {
            return list;
        }
        for (String userId : map.keySet()) {
            // This id is skipped here and in mergeListData.
            if ("testguanfang".equals(userId)) {
                continue;
            }
            Conversation conversation = map.get(userId);
            // The bean is added with its local conversation right away; icon and title are set
            // later inside the callback, so holders of the list see them only once the lookup
            // succeeds with at least one item.
            final ChatListBean newListBean = new ChatListBean(null, "" + userId, conversation);
            newListBean.setUserId(userId);
            IMModel.getInstance().getUsersInfoList(new ResponseListener<ImAccountsEntity>() {
                @Override
                public void onSuccess(int code, ImAccountsEntity response) {
                    // Only the first returned account is used; on failure or an empty result the
                    // bean stays as built.
                    if (newListBean != null &&
                            response != null &&
                            response.getData() != null &&
                            response.getData().getItems() != null &&
                            response.getData().getItems().size() > 0) {
                        newListBean.setIcon(response.getData().getItems().get(0).getAvatar());
                        newListBean.setTitle(response.getData().getItems().get(0).getNick());
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                }
            }, Arrays.asList(conversation.conversationId()));
            list.add(newListBean);
        }
        return list;
    }

    public static List<ChatListBean> mergeListData(List<ChatListBean> listApi, Map<String, Conversation> map) {
        // An empty server list falls back to beans built from local conversations; an empty map
        // returns the server list as is.
        if (CollectionUtil.isEmpty(listApi)) {
            return getConversationListData(map);
        }
        if (CollectionUtil.isMapEmpty(map)) {
            return listApi;
        }
        // Only beans already in listApi are updated: a local conversation with no matching userId
        // is not added, and break stops at the first bean with that id.
        for (String userId : map.keySet()) {
            if ("testguanfang".equals(userId)) {
                continue;
            }
            for (ChatListBean conversation : listApi) {
                if (userId.equals(conversation.getUserId())) {
                    Conversation consersation = map.get(userId);
                    conversation.setMessageCount(MultiKeFuDataCenter.getUnReadMsgCount(conversation.getUserId()));
                    conversation.setEmConversation(consersation);
                    break;
                }
            }
        }
        return listApi;
    }

    public static List<ChatListBean> imAdverToChatList(ImAdverRespose imAdverRespose) {
        if (imAdverRespose == null || imAdverRespose.data == null || CollectionUtil.isEmpty(imAdverRespose.data.items)) {
            // Returns null rather than an empty list when there is no ad data, so callers must
            // check for null.
            return null;
        }
        List<ImAdverEntity> items = imAdverRespose.data.items;
        List<ChatListBean> chatListBeans = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ChatListBean chatListBean = new ChatListBean();
            ImAdverEntity imAdverEntity = items.get(i);
            chatListBean.setIcon(imAdverEntity.logo);
            chatListBean.setLink(imAdverEntity.link);
            chatListBean.setTitle(imAdverEntity.title);
            chatListBean.setMessage(imAdverEntity.subtitle);
            // Each bean is typed ADVERTISEMENT and keeps the ad link and mark, with the subtitle
            // as its message text.
            chatListBean.mark = imAdverEntity.mark;
            chatListBean.setType(ChatListBean.TYPE.ADVERTISEMENT);
            chatListBeans.add(chatListBean);
        }
        return chatListBeans;
    }
}
