/*
 * Renders a divider row in the chat list as item type 4 from the divider layout. The string item
 * is ignored and only the holder is prepared.
 */
package com.brimevex.mall.business.msgcenter.delegate;

import com.brimevex.mall.R;
import com.obvelia.base.recyclerview.ViewHolderUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class DividerDelegate extends BaseChatDelegate<String> {
    @Override
    int getChatItemType() {
        return 4;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_divider;
    }

    @Override
    void chatConvert(ViewHolder holder, String item, int position) {
        ViewHolderUtils.prepare(holder);
    }
}
