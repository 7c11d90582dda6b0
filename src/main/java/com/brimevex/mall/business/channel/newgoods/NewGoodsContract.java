/*
 * Pairs the callbacks the new-goods fragment implements with the presenter operations it calls.
 * The fragment asks for pages through the four-argument getData, and the presenter answers through
 * showAllData, requestError and requestFinish. getAdapterSize lets the presenter number reported
 * items by their list position.
 */
package com.brimevex.mall.business.channel.newgoods;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solrato.base.mvp.BasePagePresenter;
import com.brimevex.mall.business.channel.newgoods.entity.NewGoodsEntitys;
import com.brimevex.mall.entity.goodsentity.NewGradientPriceGoodsEntity;
import com.obvelia.base.mvp.MvpView;
import com.obvelia.base.mvp.MvpView2;

import java.util.List;

public interface NewGoodsContract {

    interface View extends MvpView2 {

        void showAllData(NewGoodsEntitys newGoodsEntitys);

        void showHeaderData(NewGoodsEntitys.HeaderBean headerBean);

        void showListData(List<NewGradientPriceGoodsEntity> gradientPriceGoodsList);

        void showTabsData(List<NewGoodsEntitys.SeriesBean> seriesList);

        /**
         * serieId is the series id the failed page was requested for.
         */
        void requestError(String serieId, Throwable e);

        void requestFinish();

        int getAdapterSize();
    }

    abstract class Presenter extends BasePagePresenter<View, MvpView> {

        public Presenter(Context context, @NonNull View view) {
            super(context, view);
        }

        /**
         * Fetches without paging; the implementation sends empty page size and offset.
         */
        abstract void getData(String stair_id, String serie_id);

        abstract void getPreData(String stairId, String mSeriesId);

        /**
         * offset is the paging cursor from the wrapper and is empty for a first page; pageSize is
         * a number passed as a string.
         */
        abstract void getData(String stairId, String mSeriesId, String offset, String pageSize);

        abstract void reportLoadData(List<NewGradientPriceGoodsEntity> rowsBeans,  String stairId, String seiresId);

    }

}
