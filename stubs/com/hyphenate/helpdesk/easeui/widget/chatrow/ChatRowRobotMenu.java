// Stand-in for the Easemob helpdesk UI: a robot menu row, shown as its title text.
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.Content;
import com.hyphenate.helpdesk.model.RobotMenuInfo;

public class ChatRowRobotMenu extends ChatRow {

    private TextView textView;

    public ChatRowRobotMenu(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        textView = new TextView(context);
        addView(textView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {
        String title = "";
        for (Content content : message.getContents()) {
            if (content instanceof RobotMenuInfo) {
                title = ((RobotMenuInfo) content).getTitle();
                break;
            }
        }
        textView.setText(title);
    }

    @Override
    protected void onBubbleClick() {
    }
}
