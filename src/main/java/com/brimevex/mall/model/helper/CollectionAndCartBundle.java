/*
 * When the user is logged in, fetches the collection summary on an IO thread, pushes its cart
 * count into the shared badge counter, then replaces the locally stored collected goods ids and
 * shop ids with the server's lists. clearData undoes that state: it zeroes the badge at once and
 * empties both id tables on an IO thread. One instance is shared through a lazily loaded holder.
 */
package com.brimevex.mall.model.helper;

import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.CollectShopId;
import com.brimevex.mall.badge.BadgeCounter;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.bean.CollectionCartBean;
import com.brimevex.mall.model.net.BusinessApi;
import com.brimevex.mall.utils.DaoUtils;
import com.obvelia.base.net.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CollectionAndCartBundle {

    private CollectionAndCartBundle() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * loading makes that creation thread-safe without locks.
     */
    private static class SingletonHolder {
        private static final CollectionAndCartBundle INSTANCE = new CollectionAndCartBundle();
    }

    public static CollectionAndCartBundle getInstance() {
        return CollectionAndCartBundle.SingletonHolder.INSTANCE;
    }

    public void loadData() {
        // A logged-out call returns before any request, so the badge and the stored ids keep
        // whatever they held.
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            return;
        }
        BusinessApi.service().collection()
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<CollectionCartBean>() {
                    @Override
                    public void onDataNext(CollectionCartBean data) {
                        super.onDataNext(data);
                        // No observeOn, so this callback and the database writes after it run on
                        // the io thread; the badge is updated before the tables.
                        BadgeCounter.getInstance().setCount(data.cart_cnt);
                        updateCollectGoods(data);
                        updateCollectMall(data);
                    }
                });
    }

    private void updateCollectGoods(CollectionCartBean data) {
        // A null goods list leaves the stored ids as they are. Any other list, empty included,
        // clears the table and writes the new ids.
        if (data == null || data.goods_ids == null) return;
        DaoUtils.clearCollectGoods();
        for (String id : data.goods_ids) {
            CollectGoodsId entity = new CollectGoodsId();
            entity.setContentId(id);
            DaoUtils.save(entity);
        }
    }

    private void updateCollectMall(CollectionCartBean data) {
        // Shop ids follow the goods rule: null keeps the table, any list including empty clears it
        // first.
        if (data == null || data.mall_ids == null) return;
        DaoUtils.clearCollectShops();
        for (Long id : data.mall_ids) {
            CollectShopId entity = new CollectShopId();
            // The cast unboxes the Long, so a null element throws NullPointerException; 42L is
            // stored as the string "42".
            entity.setContentId(String.valueOf((long) id));
            DaoUtils.save(entity);
        }
    }

    public void clearData() {
        // The badge resets on the caller's thread, while the tables are emptied later on the io
        // thread.
        BadgeCounter.getInstance().setCount(0);
        // The emitted value is ignored; the single item only serves to run both clears on the io
        // scheduler.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        DaoUtils.clearCollectGoods();
                        DaoUtils.clearCollectShops();
                    }
                });
    }

}
