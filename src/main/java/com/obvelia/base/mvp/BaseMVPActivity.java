/*
 * Activity base that creates its presenter lazily on the first getPresenter call. After the
 * activity's own onDestroy it releases that presenter. A presenter that was never requested is
 * never created.
 */
package com.obvelia.base.mvp;

import com.obvelia.base.DelegateActivity;

public abstract class BaseMVPActivity<T extends BasePresenter> extends DelegateActivity implements MvpView2 {
    T mPresenter;

    public T getPresenter() {
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        return mPresenter;
    }


    public abstract T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
