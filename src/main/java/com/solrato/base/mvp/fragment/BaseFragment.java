/*
 * Inflates the fragment's view from the layout id that a subclass supplies.
 */
package com.solrato.base.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrato.base.mvp.presenter.BasePresenter;

/**
 * V层 Fragment的抽象实现<br>（MvpFragment）
 */
public abstract class BaseFragment<V,T extends BasePresenter<V>> extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container still supplies the layout params.
        return inflater.inflate(getLayoutId(),container,false);
    }

    public abstract int getLayoutId();

}
