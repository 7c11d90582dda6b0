/*
 * Fetches new-goods data, forwards it to the fragment and reports each loaded item as an event.
 * The paged getData calls showContent, showHeaderData and showAllData when data arrives. On null
 * data or failure it calls requestError with the requested series id, and requestFinish follows in
 * both cases. The two-argument getData, guarded by getPreData, shows a loading handler only before
 * the first data and tracks haveData and loadingData. reportLoadData builds event codes from
 * stage, series and list position on a computation thread.
 */
package com.brimevex.mall.business.channel.newgoods;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brimevex.mall.business.channel.newgoods.entity.NewGoodsEntitys;
import com.brimevex.mall.entity.goodsentity.NewGradientPriceGoodsEntity;
import com.brimevex.mall.model.net.MtApi;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReportHelper;
import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.net.Response;
import com.obvelia.base.net.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewGoodsPresenter extends NewGoodsContract.Presenter {

    /**
     * haveData becomes true after the first non-null response of the two-argument getData.
     * loadingData is reset in onComplete and in onError.
     */
    boolean haveData = false;
    /**
     * True from the start of the two-argument getData until its onComplete or onError.
     */
    boolean loadingData = false;

    public NewGoodsPresenter(Context context, @NonNull NewGoodsContract.View view) {
        super(context, view);
    }

    @Override
    void getData(String stair_id, String serie_id) {
        loadingData = true;
        LoadingHandler loadingHandler = null;
        if (!haveData) { // 还没有数据时显示loading
            loadingHandler = getLoadingHandler();
        }
        // Page size and offset go as empty strings; loadingHandler stays null once data has
        // arrived, so later fetches show no loading.
        subscribe(MtApi.service().getNewGoodsData(getPageDataHeader(),stair_id, serie_id, "", ""), new Observer<Response<NewGoodsEntitys>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<NewGoodsEntitys> response) {
                if (response.getData() != null) {
                    getView().showHeaderData(response.getData().header);//刷新头部
                    getView().showAllData(response.getData());//刷新全部数据
                    haveData = true;
                } else {
                    // A response without data shows the empty state and leaves haveData unchanged.
                    getView().showEmpty();
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingData = false;
                getView().showError(e);//刷新错误页面
                getView().requestFinish();
            }

            @Override
            public void onComplete() {
                loadingData = false;
                getView().requestFinish();
            }
        }, loadingHandler);
    }

    @Override
    void getPreData(String stair_id, String serie_id) {
        // Skips the fetch if data already arrived or a fetch is running.
        if (haveData || loadingData) return;
        getData(stair_id, serie_id);
    }

    @Override
    void getData(String stair_id, String serie_id, String offset, String pageSize) {
        // The service takes page size before offset, matching the empty pair passed by the
        // two-argument getData.
        subscribe(MtApi.service().getNewGoodsData(getPageDataHeader(),stair_id, serie_id, pageSize, offset), new ResponseObserver<NewGoodsEntitys>() {
            @Override
            public void onDataNext(NewGoodsEntitys newGoodsEntitys) {
                super.onDataNext(newGoodsEntitys);
                if (newGoodsEntitys != null) {
                    getView().showContent();
                    getView().showHeaderData(newGoodsEntitys.header);//刷新头部
                    getView().showAllData(newGoodsEntitys);//刷新全部数据
                } else {
                    // Null data is turned into an error so the fragment clears the series' loading
                    // flag just as it does on failure.
                    getView().requestError(serie_id, new NullPointerException("数据为空"));
                }
                getView().requestFinish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().requestError(serie_id, e);
                getView().requestFinish();
            }
        }, null);

    }

    @Override
    void reportLoadData(List<NewGradientPriceGoodsEntity> rowsBeans, String stairId, String seiresId) {
        // fromArray emits the whole list as a single item, so accept runs once per page on a
        // computation thread.
        Observable.fromArray(rowsBeans)
                .subscribeOn(Schedulers.computation())
                .subscribe(new Consumer<List<NewGradientPriceGoodsEntity>>() {
                    @Override
                    public void accept(List<NewGradientPriceGoodsEntity> list) throws Exception {
                        int listsize = list.size();

                        int adapterSize = getView().getAdapterSize();
                        int currentIndex = 0;
                        // The page's rows are taken to be the last listsize entries of the
                        // adapter. Example: adapterSize 41 and 20 new rows give currentIndex 22,
                        // so codes end in .22 through .41. When adapterSize is smaller than
                        // listsize, numbering starts at 0.
                        if (adapterSize >= listsize) {
                            currentIndex = adapterSize - listsize + 1;
                        }

                        String eventCodePrefix = "new_goods_publish."
                            + stairId + "." + seiresId + ".waterfall."; // 事件编码前缀

                        for (int k = 0; k < listsize; k++) {
                            String eventCode = eventCodePrefix + (k + currentIndex);
                            ReportDataUtils.reportEvent("new_goods_publish",
                                    eventCode, PageReportHelper.goodsUrl(list.get(k).goods_id));
                        }
                    }
                });

    }

}
