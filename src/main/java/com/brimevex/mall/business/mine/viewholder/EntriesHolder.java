/*
 * Wraps a MyEntriesView as the tools row's holder; getInstance builds a new view from the Context
 * on each call and passes it in.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.my.view.MyEntriesView;

/**
 * Holder of the tools (entries) row.
 */
public class EntriesHolder extends BaseMineViewHolder<MyEntriesView> {

    public EntriesHolder(@NonNull MyEntriesView itemView) {
        super(itemView);
    }

    public static EntriesHolder getInstance(Context context) {
        return new EntriesHolder(MyEntriesView.newInstance(context));
    }
}
