/*
 * Extends a Tangram view holder creator so that each view it creates is tagged with the
 * PageTracker given at construction, stored under a fixed view id for later reads from the view.
 * If creation or the cast fails, the error is logged only when Tangram logging is enabled, and
 * null is returned.
 */
package com.brimevex.mall.business.my.creator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.app.AppResources;
import com.report.PageTracker;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.tmall.wireless.tangram.util.LogUtils;

public class MyViewHolderCreator<T extends ViewHolderCreator.ViewHolder, V extends View> extends ViewHolderCreator<T, V> {

    public static final String TAG = "MyViewHolderCreator";

    PageTracker pageInfo;

    public MyViewHolderCreator(int layout, Class viewClz, Class viewHolderClz, PageTracker pageInfo) {
        super(layout, viewClz, viewHolderClz);
        this.pageInfo = pageInfo;
    }

    @Override
    public V create(@NonNull Context context, ViewGroup parent) {
        V itemView = null;
        try {
            itemView = super.create(context, parent);

            // Casting through viewClz throws ClassCastException when the created view is not of
            // that class, and the catch below turns that into a null result.
            View itemV = viewClz.cast(itemView);
            itemV.setTag(AppResources.ViewIds.myfragment_pageinfo_id, pageInfo);

            itemView = (V) itemV;
        } catch (Exception e) {
            if (TangramBuilder.isPrintLog()) {
                LogUtils.e(TAG, "Exception when inflate layout: "
                        + context.getResources().getResourceName(mLayoutResId) + " stack: "
                        + Log.getStackTraceString(e), e);
            }
            return null;
        }
        return itemView;
    }

}
