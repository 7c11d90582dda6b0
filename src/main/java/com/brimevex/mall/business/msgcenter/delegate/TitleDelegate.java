/*
 * Binds a section title row in the chat list as item type 3, using the recommend-title layout.
 */
package com.brimevex.mall.business.msgcenter.delegate;

import android.text.TextUtils;

import com.brimevex.mall.R;
import com.obvelia.base.recyclerview.ViewHolderUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TitleDelegate extends BaseChatDelegate<String> {
    @Override
    int getChatItemType() {
        return 3;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_car_recommend_title;
    }

    @Override
    void chatConvert(ViewHolder holder, String item, int position) {
        ViewHolderUtils.prepare(holder);
        // A null or empty title hides the text block and the top space but keeps the bottom space,
        // so the row shrinks to a gap. Each branch sets all three views' visibility because
        // holders are reused between items.
        if (TextUtils.isEmpty(item)) {
            holder.setVisible(R.id.contentLayout, false);
            holder.setVisible(R.id.title_space, false);
            holder.setVisible(R.id.title_space_bottom, true);
        } else {
            holder.setVisible(R.id.title_space, true);
            holder.setVisible(R.id.contentLayout, true);
            holder.setVisible(R.id.title_space_bottom, true);
            holder.setText(R.id.title, item);
        }
    }
}
