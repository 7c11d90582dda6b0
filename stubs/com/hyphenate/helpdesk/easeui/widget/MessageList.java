// Stand-in for the Easemob helpdesk UI: the scrolling list of a conversation's messages.
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.widget.ListView;

import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;

public class MessageList extends ListView {

    private final MessageAdapter messageAdapter;

    public MessageList(Context context) {
        super(context);
        messageAdapter = new MessageAdapter(context);
        setAdapter(messageAdapter);
    }

    public void init(Conversation conversation, CustomChatRowProvider rowProvider) {
        messageAdapter.setConversation(conversation, rowProvider);
    }

    public void refresh() {
        messageAdapter.refresh();
    }

    public void refreshSelectLast() {
        refresh();
        post(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter.getCount() > 0) {
                    setSelection(messageAdapter.getCount() - 1);
                }
            }
        });
    }

    public void refreshSelectLastDelay(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSelectLast();
            }
        }, delayMillis);
    }

    public void refreshSeekTo(final int position) {
        refresh();
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < messageAdapter.getCount()) {
                    setSelection(position);
                }
            }
        });
    }
}
