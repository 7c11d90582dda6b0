/*
 * Loads one page of orders through a cache-wrapped request, and the ad banner for the order list,
 * and hands each result to the attached view. Both loaders subscribe on a new thread and observe
 * on the Android main thread. Each adds its subscription to one shared CompositeDisposable, which
 * onDestroy clears, so callbacks still pending then are dropped. loadBanner takes an
 * OrderDataEntity and, with the ads switch on, loads nothing unless that entity holds order items.
 * getSlotId turns a list position into a slot id string of the kind loadBanner accepts.
 */
package com.brimevex.mall.business.order;

import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.strategy.StrategyType;
import com.manager.SwitchConfigManager;
import com.solrato.base.mvp.presenter.BasePresenter;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.order.entity.AdsEntity;
import com.brimevex.mall.business.order.entity.OrderBannerEntity;
import com.brimevex.mall.business.order.entity.OrderDataEntity;
import com.brimevex.mall.business.order.request.OrderRequest;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class OrderListPresenter extends BasePresenter<IOrderListView> {

  /**
   * Shared by both loaders; clear() disposes every held subscription but leaves the container
   * usable for later loads, unlike dispose().
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  @Override
  public void onDestroy() {
    if (compositeDisposable != null && compositeDisposable.size() > 0) {
      compositeDisposable.clear();
    }
  }

  /**
   * Page size is fixed at "20", and offset is passed through unchanged as a string.
   */
  public void loadOrder(Map<String, String> param, String status, String offset, boolean isRefresh) {
    Observable<OrderDataEntity> observable = RetrofitServiceFactory
      .createService(OrderRequest.class).loadOrderList(param, status, offset, "20");
    // The key holds the status but not the offset, so status "1" gives "order_list1" for every
    // page of that status.
    String key = "order_list" + status;
    // Besides being passed on to the view, isRefresh changes the request only through this cache
    // strategy choice.
    StrategyType strategyType = isRefresh ? StrategyType.FIRST_REMOTE : StrategyType.ONLY_REMOTE;
    Disposable disposable = RxCacheManager
      .wrapperObservable(observable, key, OrderDataEntity.class, strategyType)
      .subscribeOn(Schedulers.newThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<CacheResult<OrderDataEntity>>() {
        @Override
        public void accept(
          CacheResult<OrderDataEntity> orderDataEntityCacheResult) throws Exception {
          // Success needs a non-null result, non-null inner data and code 0; anything else,
          // including a null result, goes to showNoOrderDataView, which may then receive null.
          if (orderDataEntityCacheResult.data != null &&
            orderDataEntityCacheResult.data.getData() != null &&
            orderDataEntityCacheResult.data.getCode() == 0) {
            // from is the CacheResult field passed along beside the data, so the view gets the
            // result's origin together with the refresh flag.
            getMvpView().showOrderListView(orderDataEntityCacheResult.data, isRefresh, orderDataEntityCacheResult.from);
          } else {
            getMvpView().showNoOrderDataView(orderDataEntityCacheResult.data);
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          getMvpView().showOrderErrorView(throwable);
        }
      });
    compositeDisposable.add(disposable);
  }

  public void loadBanner(Map<String, String> param, String slotId, OrderDataEntity orderDataEntity) {
    // with the ads switch on, the banner is only loaded when there are orders
    if (SwitchConfigManager.getInstance().isOn("order_list_ads_switch", false)) {
      if (orderDataEntity == null || orderDataEntity.getData() == null
        || CollectionUtils.isEmpty(orderDataEntity.getData().getOrder_items())) {
        return;
      }
    }
    Disposable disposable = RetrofitServiceFactory
      .createService(OrderRequest.class).getOrderBanner(param, slotId)
      .subscribeOn(Schedulers.newThread())
      .observeOn(AndroidSchedulers.mainThread())
      .map(new Function<Response<AdsEntity>, OrderBannerEntity>() {
        @Override
        public OrderBannerEntity apply(Response<AdsEntity> response) throws Exception {
          if (response.getData() != null) {
            OrderBannerEntity orderBannerEntity = new OrderBannerEntity();
            orderBannerEntity.adsEntity = response.getData();
            return orderBannerEntity;
          } else {
            return new OrderBannerEntity();
          }
        }
      })
      .subscribe(new Consumer<OrderBannerEntity>() {
        @Override
        public void accept(OrderBannerEntity orderBannerEntity) throws Exception {
          // The view may already be detached when the response arrives, so it is checked before
          // use.
          if (getMvpView() != null)
            getMvpView().showBannerView(orderBannerEntity);
        }
      }, new Consumer<Throwable>() {
        // Errors end here with no view call, so a failed banner request leaves the view unchanged.
        @Override
        public void accept(Throwable throwable) throws Exception {
          // banner failures are ignored
        }
      });
    compositeDisposable.add(disposable);
  }

  /**
   * Empty; loading happens only through loadOrder and loadBanner.
   */
  @Override
  public void fetch() {

  }

  /**
   * Positions 0, 1, 4, 5 and 6 map to "7", "8", "9", "10" and "11"; positions 2, 3 and any other
   * fall back to "7", so getSlotId(3) returns "7".
   */
  public String getSlotId(int position) {
    String slotId = "7";
    switch (position) {
      case 0:
        slotId = "7";
        break;
      case 1:
        slotId = "8";
        break;
      case 4:
        slotId = "9";
        break;
      case 5:
        slotId = "10";
        break;
      case 6:
        slotId = "11";
        break;
    }
    return slotId;
  }

}
