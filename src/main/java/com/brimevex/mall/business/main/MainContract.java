/*
 * Pairs the main screen's view and presenter: the View shows mission and stay dialogs and tab
 * badges, and the Presenter fetches mission and stay data and makes those calls on it.
 */
package com.brimevex.mall.business.main;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solrato.base.mvp.BasePagePresenter;
import com.brimevex.mall.model.bean.MissionBean;
import com.brimevex.mall.model.bean.StayInfo;
import com.obvelia.base.mvp.MvpView;
import com.obvelia.base.mvp.MvpView2;

public interface MainContract {
    interface View extends MvpView2 {
        void showMissionDialog(String mission);

        void updateTabNotify(int tabCode, MissionBean.NotifyBean notifyBean);

        void showBackDialog(StayInfo stayInfo);

        void showNoBackDialogMsg();
    }

    abstract class Presenter extends BasePagePresenter<View, MvpView> {

        public Presenter(Context context, @NonNull View view) {
            super(context, view);
        }

        /**
         * These abstract methods are package-private, so only classes in this package can
         * implement or call them.
         */
        abstract void getMission(boolean through_login);

        abstract void resetMissionStatus();

        abstract void checkShowBackDialog();

        abstract void perLoadDialogRes();

    }
}
