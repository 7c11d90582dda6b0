package com.obvelia.base.mvp;

import com.obvelia.base.expand.rx.LoadingHandler;

/**
 * @Describe: MVP 中的view接口
 */

public interface MvpView2 {
    /**
     * @Describe: 显示空布局
     */
    void showEmpty();

    /**
     * @Describe: 显示错误布局
     */
    void showError(Throwable e);

    /**
     * @Describe: 显示内容布局
     */
    void showContent();

    void showMessage(CharSequence toastMessage);

    /**
     * BasePresenter reads this once in its constructor. A null value means subscriptions get no
     * loading handling.
     */
    LoadingHandler loadingHandler();

}
