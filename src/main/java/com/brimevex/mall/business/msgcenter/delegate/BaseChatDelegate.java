package com.brimevex.mall.business.msgcenter.delegate;

import com.brimevex.mall.business.msgcenter.model.ChatItem;
import com.obvelia.base.expand.adapter.BaseAdapterItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Base of the message-centre row delegates. A row is claimed by the delegate whose
 * getChatItemType equals the row's type, and its data is handed over already cast to T.
 */
public abstract class BaseChatDelegate<T> extends BaseAdapterItem<ChatItem> {

    /**
     * Row type this delegate draws; -1 (the default) matches none, for delegates that override
     * isForViewType instead.
     */
    int getChatItemType() {
        return -1;
    }

    @Override
    public boolean isForViewType(ChatItem item, int position) {
        return item != null && item.getType() == getChatItemType();
    }

    @Override
    public void convert(ViewHolder holder, ChatItem item, int position) {
        // The cast is unchecked: a row whose data does not fit this delegate fails here.
        chatConvert(holder, item == null ? null : (T) item.getData(), position);
    }

    abstract void chatConvert(ViewHolder holder, T item, int position);
}
