package com.brimevex.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * RecyclerView that tells registered rows when the list itself is attached to or detached from
 * the window (e.g. the page is left), so rows holding web views can release them. Rows are held
 * weakly and registered again when they attach.
 */
public class MtRecyclerView extends RecyclerView {

    private final Set<AttachCallback> callbacks = Collections.newSetFromMap(new WeakHashMap<AttachCallback, Boolean>());

    public MtRecyclerView(Context context) {
        super(context);
    }

    public MtRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MtRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addAttachCallback(AttachCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void removeAttachCallback(AttachCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (AttachCallback callback : new ArrayList<>(callbacks)) {
            callback.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        List<AttachCallback> current = new ArrayList<>(callbacks);
        callbacks.clear();
        for (AttachCallback callback : current) {
            callback.onDetach();
        }
        super.onDetachedFromWindow();
    }

    public interface AttachCallback {
        void onAttach();

        void onDetach();
    }
}
