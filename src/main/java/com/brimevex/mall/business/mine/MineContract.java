/*
 * Pairs an abstract presenter for the personal page with the view interface it drives: the
 * presenter loads the module configuration and pages of recommended goods, and hands each result
 * back through the view's three callbacks.
 */
package com.brimevex.mall.business.mine;

import android.content.Context;
import android.support.annotation.NonNull;

import com.solrato.base.mvp.BasePagePresenter;
import com.obvelia.base.mvp.MvpView;
import com.obvelia.base.mvp.MvpView2;

import java.util.List;

public interface MineContract {

    abstract class MinePresenter extends BasePagePresenter<MineIView, MvpView> {

        public MinePresenter(Context mContext, @NonNull MineIView mvpView) {
            super(mContext, mvpView);
        }

        /**
         * When refresh is true, the implementation drops any pending request and restarts paging
         * from offset "0".
         */
        abstract void getRecommendGoods(boolean refresh);

        abstract void getModuleConfig();
    }


    interface MineIView extends MvpView2{

        void changeReportStatus(boolean statues);

        void onModuleConfig(List<MineItem> items);

        void onGoodsList(String title, List<MineItem> items, boolean hasMore);
    }
}
