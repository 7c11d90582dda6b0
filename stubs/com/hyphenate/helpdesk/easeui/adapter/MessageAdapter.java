// Stand-in for the Easemob helpdesk UI: lists a conversation's messages, using the app's custom
// rows where it gives one and a text summary otherwise.
package com.hyphenate.helpdesk.easeui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Conversation conversation;
    private CustomChatRowProvider rowProvider;
    private List<Message> messages = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setConversation(Conversation conversation, CustomChatRowProvider rowProvider) {
        this.conversation = conversation;
        this.rowProvider = rowProvider;
        reload();
    }

    /**
     * Rereads the conversation on the main thread.
     */
    public void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reload();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    private void reload() {
        messages = conversation == null ? new ArrayList<Message>() : conversation.getAllMessages();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are built fresh for every position, since custom rows differ per message.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        if (rowProvider != null) {
            ChatRow row = rowProvider.getCustomChatRow(message, position, this);
            if (row != null) {
                row.setUpView(message, position);
                return row;
            }
        }
        TextView textView = new TextView(context);
        textView.setText(CommonUtils.getMessageDigest(message, context));
        return textView;
    }
}
