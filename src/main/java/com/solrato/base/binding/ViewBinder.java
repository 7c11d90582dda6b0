package com.solrato.base.binding;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.BaseItem;

/**
 * A binder whose model need not be a {@link BaseItem}. Called directly it binds any M; used as a
 * list binder, the item it is handed is passed on as M.
 */
public abstract class ViewBinder<V extends View, M> extends BaseBinder<V, BaseItem> {

    public abstract void bind(V view, M model);

    @SuppressWarnings("unchecked")
    @Override
    public void bind(V view, BaseItem item) {
        bind(view, (M) item);
    }
}
