package com.brinotia.imui.callback;

import android.view.View;

import com.brinotia.imui.viewholder.BaseViewHolder;

/**
 * Supplies the row holders for message types the chat list does not know itself.
 */
public interface CustomChatRowProvider {

    /**
     * A holder for the row view of viewType (the message type), or null.
     */
    BaseViewHolder getCustomViewHolder(View itemView, int viewType);
}
