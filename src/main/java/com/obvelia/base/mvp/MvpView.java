package com.obvelia.base.mvp;

/**
 * The model side of a BasePresenter; BasePresenter.onDestroy releases it through onDestroy.
 */
public interface MvpView {
    void onDestroy();
}
