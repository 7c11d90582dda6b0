// Stand-in for the Easemob helpdesk UI: shows notifications for new chat messages. Without the
// chat SDK no message arrives, so no notification is posted.
package com.hyphenate.helpdesk.easeui;

import android.content.Intent;

import com.hyphenate.chat.Message;

import java.util.List;

public class Notifier {

    private NotificationInfoProvider notificationInfoProvider;

    public interface NotificationInfoProvider {
        String getTitle(Message message);

        int getSmallIcon(Message message);

        String getDisplayedText(Message message);

        String getLatestText(Message message, int fromUsersNum, int messageNum);

        Intent getLaunchIntent(Message message);
    }

    public void setNotificationInfoProvider(NotificationInfoProvider provider) {
        this.notificationInfoProvider = provider;
    }

    public void onNewMesg(List<Message> messages) {
    }

    public void onNewMesg(String username, String nick) {
    }
}
