/*
 * Renders an expandable thread-group header in the chat list as item type 11. Its arrow follows
 * the group's open state.
 */
package com.brimevex.mall.business.msgcenter.delegate;

import com.solrato.libs.arrow.Arrow;
import com.brimevex.mall.R;
import com.brimevex.mall.business.msgcenter.model.ChatThreadGroupData;
import com.obvelia.base.recyclerview.ViewHolderUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ThreadGroupDelegate extends BaseChatDelegate<ChatThreadGroupData> {
    @Override
    int getChatItemType() {
        return 11;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_thread_group;
    }

    @Override
    void chatConvert(ViewHolder holder, ChatThreadGroupData item, int position) {
        ViewHolderUtils.prepare(holder);
        Arrow arrow = holder.getView(R.id.arrow);
        // An open group shows the arrow pointing up and a closed one pointing down. The direction
        // is set on every bind, so a reused holder never keeps another group's arrow.
        arrow.setDirection(item.isOpen() ? "up" : "down");
    }
}
