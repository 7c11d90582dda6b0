/*
 * Wraps a NotificationTipView as the holder of the notification prompt row; getInstance obtains
 * the view through NotificationTipView.getInstance with the given Context and wraps it.
 */
package com.brimevex.mall.business.mine.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.my.view.NotificationTipView;

/**
 * Holder of the "turn on notifications" prompt row.
 */
public class NotificationHolder extends BaseMineViewHolder<NotificationTipView> {

    public NotificationHolder(@NonNull NotificationTipView itemView) {
        super(itemView);
    }

    public static NotificationHolder getInstance(Context context) {
        return new NotificationHolder(NotificationTipView.getInstance(context));
    }
}
