/*
 * Builds and attaches a new presenter each time the fragment's view is created, before the layout
 * is inflated. It detaches the presenter when the fragment detaches, which also runs the
 * presenter's onDestroy.
 */
package com.solrato.base.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.mvp.presenter.BasePresenter;

/**
 * @param <P> BasePresenter
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, so a fragment whose view is recreated gets a fresh
        // presenter in place of the old one.
        presenter = createPresenter();
        if(presenter == null){  //没得P
            throw new NullPointerException("mPresenter is null! Do you return null in createPresenter()?");
        }
        presenter.attachView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    protected abstract P createPresenter();
}
