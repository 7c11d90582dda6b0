// Stand-in for Tangram (tmall): inflates a cell's layout and gives it a ViewHolder of the registered class.
package com.tmall.wireless.tangram.structure.viewcreator;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolderCreator<T extends ViewHolderCreator.ViewHolder, V extends View> {
    @LayoutRes
    public final int mLayoutResId;
    public final Class<T> viewHolderClz;
    public final Class<V> viewClz;

    public ViewHolderCreator(@LayoutRes int layoutResId, Class<T> viewHolderClz, Class<V> viewClz) {
        this.mLayoutResId = layoutResId;
        this.viewHolderClz = viewHolderClz;
        this.viewClz = viewClz;
    }

    public V create(@NonNull Context context, ViewGroup parent) {
        try {
            V view = viewClz.cast(LayoutInflater.from(context).inflate(mLayoutResId, parent, false));
            T holder = viewHolderClz.getConstructor(Context.class).newInstance(context);
            holder.onRootViewCreated(view);
            return view;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create the view holder " + viewHolderClz, e);
        }
    }

    public abstract static class ViewHolder {
        protected final Context mContext;

        public ViewHolder(Context context) {
            mContext = context;
        }

        protected abstract void onRootViewCreated(View view);
    }
}
