/*
 * Click events of a message row: the row itself, a tap or long press on its bubble, the sender's
 * avatar, and resend.
 */
package com.brinotia.innotechchat.callback;

import android.view.View;

import com.brinotia.innotechchat.data.Msg;

public interface MsgItemClickListener {

    void onItemClick(Msg msg, View view, int position, long itemId);

    void onBubbleClick(Msg msg, int position, long itemId);

    void onBubbleLongClick(Msg msg, int position, long itemId);

    void onUserAvatarClick(Msg msg, int position, long itemId);

    void onResendClick(Msg msg);
}
