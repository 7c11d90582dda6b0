package com.solrato.base.view.controller;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Owns one view inflated from {@link #layoutId()}. The view is inflated and its ButterKnife
 * fields bound in the constructor, so a subclass can use them as soon as super(context) returns.
 */
public abstract class ViewController {

    protected final Context context;
    private final View view;

    public ViewController(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(layoutId(), null, false);
        ButterKnife.bind(this, view);
    }

    @LayoutRes
    public abstract int layoutId();

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }
}
