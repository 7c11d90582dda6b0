/*
 * Defines the view and presenter roles for the similar-goods screen. The presenter is given a
 * context and a view, and must supply getListData, which returns one page of recommendations as an
 * Observable of a wrapped Recommend.
 */
package com.brimevex.mall.business.findsimilar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solrato.base.mvp.BasePagePresenter;
import com.brimevex.mall.model.bean.Recommend;
import com.obvelia.base.mvp.MvpView;
import com.obvelia.base.mvp.MvpView2;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

public interface FindSimilarContract {
    interface View extends MvpView2 {

    }
    abstract class Presenter extends BasePagePresenter<FindSimilarContract.View, MvpView> {

        public Presenter(Context context,  @NonNull View view) {
            super(context, view);
        }
        /**
         * Arguments are the page number, the request's own ctx, the stored itemContext from the
         * previous response, and the product id.
         */
        abstract Observable<Response<Recommend>> getListData(int page, String ctx, String itemContext, String goodsId);
    }
}
