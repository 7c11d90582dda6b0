/*
 * Declares the MVP contract for order search results: the view is told when a request finishes,
 * when result data arrives and when an error occurs. The presenter is a paged presenter bound to
 * that view, and it fetches data for a keyword and page info.
 */
package com.brimevex.mall.business.order.search;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solrato.base.mvp.BasePagePresenter;
import com.brimevex.mall.business.order.entity.OrderAllEntity;
import com.obvelia.base.mvp.MvpView;
import com.obvelia.base.mvp.MvpView2;

public interface SearchOrderContract {

    interface View extends MvpView2 {

        void requestFinish();

        void showResultDatas(OrderAllEntity entity);

        void requestError(Throwable t);
    }


    abstract class Presenter extends BasePagePresenter<SearchOrderContract.View, MvpView> {
        public Presenter(Context context, @NonNull View mvpView) {
            super(context, mvpView);
        }

        /**
         * Package-private abstract method, so implementations must live in this package.
         */
        abstract void getData(String key, String pageInfo);
    }
}
