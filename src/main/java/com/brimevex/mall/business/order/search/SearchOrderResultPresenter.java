package com.brimevex.mall.business.order.search;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.order.entity.OrderAllEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.net.BusinessService;
import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.net.Response;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Searches the user's orders for a keyword, 20 a page; the loading view shows only while the
 * page has no results yet.
 */
public class SearchOrderResultPresenter extends SearchOrderContract.Presenter {

    private static final String PAGE_SIZE = "20";

    private boolean haveData;

    public SearchOrderResultPresenter(Context context, @NonNull SearchOrderContract.View view) {
        super(context, view);
    }

    /**
     * False when the shown results were dropped (a new search), so the next load shows loading.
     */
    public void setHaveData(boolean haveData) {
        this.haveData = haveData;
    }

    /**
     * The page at offset pageInfo ("" for the first) of the orders matching key.
     */
    @Override
    void getData(String key, String pageInfo) {
        LoadingHandler loadingHandler = haveData ? null : getLoadingHandler();
        subscribe(RetrofitServiceFactory.createService(BusinessService.class).loadSearchOrder(getPageDataHeader(), key, pageInfo, PAGE_SIZE),
                new Observer<Response<OrderAllEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<OrderAllEntity> response) {
                        OrderAllEntity data = response == null ? null : response.getData();
                        if (data != null) {
                            haveData = true;
                        }
                        getView().showResultDatas(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().requestError(e);
                        getView().requestFinish();
                    }

                    @Override
                    public void onComplete() {
                        getView().requestFinish();
                    }
                }, loadingHandler);
    }
}
