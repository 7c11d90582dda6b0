/*
 * Defines the two sides of the category screen: the presenter loads the tab list and then one
 * tab's content, and the view receives each outcome (data with its source, empty, or error)
 * through its own callback. The content callbacks carry the tab id the request was made for, so
 * the view can drop answers for a tab that is no longer selected.
 */
package com.brimevex.mall.business.classify;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brinotia.rxcache.data.DataFromType;
import com.solrato.base.mvp.BasePagePresenter;
import com.brimevex.mall.business.classify.entity.ClassifyTabEntity;
import com.obvelia.base.mvp.MvpView;
import com.obvelia.base.mvp.MvpView2;

import java.util.List;

public interface ClassifyContract {
    interface View extends MvpView2 {

        void showClassifyTabData(List<ClassifyTabEntity.ClassifyTabItem> data, DataFromType type);

        void requestTabsEmpty();

        void requestTabsError(Throwable e);

        void showClassifyInfoData(String tabId, List<MultiItemEntity> data, DataFromType type);

        void requestClassifyInfoEmpty(String tabId);

        void requestClassifyInsError(String tabId, Throwable e);
    }

    abstract class Presenter extends BasePagePresenter<View, MvpView> {

        public Presenter(Context context, @NonNull View myView) {
            super(context, myView);
        }

        abstract void getClassifyTabData();

        /**
         * selectIndex travels with the request, but the content callbacks return only tabId.
         */
        abstract void getClassifyInfoData(String tabId, final int selectIndex);
    }
}
