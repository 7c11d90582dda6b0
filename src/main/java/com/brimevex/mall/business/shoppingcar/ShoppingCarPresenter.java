/*
 * Runs the shopping cart screen's server calls. Each method builds a request body from cart items,
 * sends it through BusinessApi.service() with the page header, and reports the result back to the
 * view, which may be gone and is null-checked in every callback. Deletions adjust the shared badge
 * counter by the delta the server returns. Quantity edits go through a PublishSubject and a
 * per-sku map and are sent as one batch once a second passes with no new edit. Price
 * recalculations go through a second subject that keeps only the latest request in each 500 ms
 * window and cancels the request still in flight. Failures are turned into text by showMessage.
 */
package com.brimevex.mall.business.shoppingcar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.solrato.base.view.dialog.DialogLoadingHandler;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.badge.BadgeCounter;
import com.brimevex.mall.model.Delta;
import com.brimevex.mall.model.bean.CalPriceParam;
import com.brimevex.mall.model.bean.CalculatePriceResp;
import com.brimevex.mall.model.bean.GoodsIds;
import com.brimevex.mall.model.bean.GoodsPromotionParam;
import com.brimevex.mall.model.bean.GoodsPromotionResp;
import com.brimevex.mall.model.bean.Recommend;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.model.bean.SkuCounts;
import com.brimevex.mall.model.bean.SkuIds;
import com.brimevex.mall.model.net.BusinessApi;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ToastUtils2;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.obvelia.base.net.Response;
import com.obvelia.base.net.ResponseObserver;
import com.obvelia.base.net.RxException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShoppingCarPresenter extends ShoppingCarContract.Presenter {
    /**
     * Entry point for quantity edits: changeSkuCount pushes beans here, and the pipeline built in
     * initChangeSkuCountSubject consumes them. It is set by the field initializer, so it exists
     * before the constructor body builds that pipeline.
     */
    private PublishSubject<ShoppingCartResp.GoodsBean> mSubject = PublishSubject.create();
    /**
     * Holds the latest bean per sku_id for the current batch of count changes. It is written in
     * map() on the thread calling changeSkuCount and copied and cleared together in doOnNext
     * before the batch is submitted. All access is synchronized on the map.
     */
    private ArrayMap<Long, ShoppingCartResp.GoodsBean> cartItemArrayMap = new ArrayMap<>();

    public ShoppingCarPresenter(Context context, @NonNull ShoppingCarContract.View view) {
        super(context, view);
        // Builds the quantity pipeline at construction, so changeSkuCount can be used as soon as
        // the presenter exists.
        initChangeSkuCountSubject();
    }

    @Override
    Observable<Response<ShoppingCartResp>> getCartData(String start_id, String limit) {
        // Returns the paged request unsubscribed; start_id and limit are passed through unchanged.
        return BusinessApi.service().cart(getPageDataHeader(), start_id, limit);
    }

    @Override
    Observable<Response<Recommend>> getRecommendData(String start_id, String limit, String lastGoodsIds) {
        // The argument order differs from this method's: lastGoodsIds goes first, then start_id
        // and limit, then fixed values.
        return BusinessApi.service().recommend(getPageDataHeader(), lastGoodsIds, start_id, limit, "3", "", "", "", "");
    }

    @Override
    void delSku(CartItem cartItem) {
        SkuIds skuIds = CartItem.getSkuId(cartItem);
        // When no sku id can be read from the item, nothing is sent and the view gets no callback.
        if (skuIds == null) {
            return;
        }

        Observable<Response<Delta>> observable = BusinessApi.service()
                .delSku(getPageDataHeader(), skuIds);
        // Passed to subscribe so that a loading dialog accompanies the request.
        DialogLoadingHandler loadingView = new DialogLoadingHandler(getContext());
        subscribe(observable, new ResponseObserver<Delta>() {
            @Override
            public void onNext(Response<Delta> response) {
                super.onNext(response);
                if (getView() != null) {
                    // The view removes the item here. The badge update happens separately, in
                    // onDataNext.
                    getView().delSkuSuccess(cartItem);
                }
            }

            @Override
            public void onDataNext(Delta data) {
                super.onDataNext(data);
                // The badge counter is adjusted by the change the server reports rather than
                // recounted locally.
                BadgeCounter.getInstance().increment(data.delta);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showMessage(throwable);
            }
        }, loadingView);
    }

    @Override
    void delSkus(List<CartItem> cartItems) {
        // All the items' sku ids go in one request. delSkus and delUnable send the same request
        // and differ only in which view callback fires on success.
        SkuIds skuIds = CartItem.getSkuIds(cartItems);
        if (skuIds == null) {
            return;
        }

        Observable<Response<Delta>> observable = BusinessApi.service()
                .delSku(getPageDataHeader(), skuIds);
        DialogLoadingHandler loadingView = new DialogLoadingHandler(getContext());
        subscribe(observable, new ResponseObserver<Delta>() {
            @Override
            public void onNext(Response<Delta> response) {
                super.onNext(response);
                if (getView() != null) {
                    getView().delSkusSuccess(cartItems);
                }
            }

            @Override
            public void onDataNext(Delta data) {
                super.onDataNext(data);
                BadgeCounter.getInstance().increment(data.delta);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showMessage(throwable);
            }
        }, loadingView);
    }

    @Override
    void delUnable(List<CartItem> cartItems) {
        SkuIds skuIds = CartItem.getSkuIds(cartItems);
        if (skuIds == null) {
            return;
        }

        Observable<Response<Delta>> observable = BusinessApi.service()
                .delSku(getPageDataHeader(), skuIds);
        DialogLoadingHandler loadingView = new DialogLoadingHandler(getContext());
        subscribe(observable, new ResponseObserver<Delta>() {
            @Override
            public void onNext(Response<Delta> response) {
                super.onNext(response);
                if (getView() != null) {
                    getView().delUnableSuccess(cartItems);
                }
            }

            @Override
            public void onDataNext(Delta data) {
                super.onDataNext(data);
                BadgeCounter.getInstance().increment(data.delta);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showMessage(throwable);
            }
        }, loadingView);
    }

    /**
     * Runs from the constructor, so the stream is bound to the view's lifetime only if
     * getLifecycleProvider() already returns a provider at that point. Otherwise the pipeline is
     * not bound.
     */
    public void initChangeSkuCountSubject() {
        LifecycleProvider lifecycleProvider = getLifecycleProvider();
        LifecycleTransformer bindUntilEvent = lifecycleProvider != null ? lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW) : null;
        // Collect count changes per sku and submit them together once input settles. Input ends
        // when the view is destroyed; the debounce then submits the pending batch at once.
        Observable<List<ShoppingCartResp.GoodsBean>> observable = (bindUntilEvent != null ? mSubject.compose(bindUntilEvent) : mSubject)
                .map(new Function<ShoppingCartResp.GoodsBean, List<ShoppingCartResp.GoodsBean>>() {
                    @Override
                    public List<ShoppingCartResp.GoodsBean> apply(ShoppingCartResp.GoodsBean goodsBean) throws Exception {
                        List<ShoppingCartResp.GoodsBean> goodsBeanList = new ArrayList<>();
                        synchronized (cartItemArrayMap) {
                            // put replaces any earlier bean for the same sku_id, so repeated edits
                            // to one sku keep only the latest. For example, sku 7 set to 2 and
                            // then to 3, plus sku 9 set to 1, leaves the map holding {7: quantity
                            // 3, 9: quantity 1}.
                            cartItemArrayMap.put(goodsBean.sku_id, goodsBean);
                            goodsBeanList.addAll(cartItemArrayMap.values());
                        }
                        return goodsBeanList;
                    }
                }).debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<List<ShoppingCartResp.GoodsBean>>() {
                    @Override
                    public void accept(List<ShoppingCartResp.GoodsBean> goodsBeans) throws Exception {
                        // Runs on debounce's timer thread, not the caller's, which is why the map
                        // is locked against concurrent changeSkuCount calls. For example, edits at
                        // 0, 400 and 900 ms to skus 7, 9 and 7 give one emission at about 1900 ms,
                        // with a batch holding sku 7's later bean and sku 9's bean.
                        AppLogger.debug("initChangeSkuCountSubject::");
                        // Copied and cleared in one step so the next batch holds only skus changed
                        // after this point, and no change made meanwhile is lost.
                        List<ShoppingCartResp.GoodsBean> batch;
                        synchronized (cartItemArrayMap) {
                            batch = new ArrayList<>(cartItemArrayMap.values());
                            cartItemArrayMap.clear();
                        }
                        submitChangeSkuCount(batch);
                    }
                });
        // Subscribing starts the pipeline. A PublishSubject does not replay, so edits pushed
        // before this point would be lost.
        observable.subscribe();
    }

    /**
     * Sends one request with the latest quantity of every sku in the batch. No loading dialog is
     * shown because it runs in the background after input settles, and the request is not bound to
     * the screen, so a batch submitted as the screen goes still reaches the server.
     */
    private void submitChangeSkuCount(List<ShoppingCartResp.GoodsBean> goodsBeans) {

        // An empty batch sends no request.
        if (CollectionUtils.isEmpty(goodsBeans)) {
            return;
        }

        SkuCounts skuCounts = new SkuCounts();
        skuCounts.sku_count = new ArrayList<>();

        // Each bean becomes one entry carrying its current quantity, goods id and sku id. Price
        // and promotion are not sent.
        for (ShoppingCartResp.GoodsBean goodsBean : goodsBeans) {
            SkuCounts.SkuCount skuCount = new SkuCounts.SkuCount();
            skuCount.quantity = goodsBean.quantity;
            skuCount.goods_id = goodsBean.goods_id;
            skuCount.sku_id = goodsBean.sku_id;
            skuCounts.sku_count.add(skuCount);
        }

        Observable observable = BusinessApi.service()
                .skuCount(getPageDataHeader(), skuCounts);
        subscribe(observable, new ResponseObserver() {
            @Override
            public void onNext(Response response) {
                super.onNext(response);
                if (getView() != null) {
                    // The view is only told that the counts were saved; nothing from the response
                    // is passed on.
                    getView().changeSkuCountSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showMessage(throwable);
            }
        }, null, null);
    }

    @Override
    void changeSkuCount(CartItem cartItem) {
        ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(cartItem);
        // Items without a goods bean are ignored and never reach the batch.
        if (goodsBean == null) {
            return;
        }

        if (mSubject != null) {
            // This only queues the change. The request goes out from the pipeline after a second
            // with no further edits.
            mSubject.onNext(goodsBean);
        }
    }

    @Override
    void preOrder(final List<CartItem> cartItems, String promotion_id) {
        SkuIds skuIds = CartItem.getSkuIds(cartItems);

        if (skuIds == null) {
            return;
        }

        // The chosen promotion travels in the same body as the sku ids.
        skuIds.promotion_id = promotion_id;

        Observable observable = BusinessApi.service()
                .preOrder(getPageDataHeader(), skuIds);
        DialogLoadingHandler loadingView = new DialogLoadingHandler(getContext());
        subscribe(observable, new ResponseObserver() {
            @Override
            public void onNext(Response response) {
                super.onNext(response);
                if (getView() != null) {
                    // The same items the caller passed in are handed back, so the view knows which
                    // selection was pre-ordered.
                    getView().preOrderSuccess(cartItems);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showMessage(throwable);
            }
        }, loadingView);
    }

    @Override
    void goodsLikes(final List<CartItem> cartItems) {
        List<String> goodsIds = CartItem.getGoodsIds(cartItems);

        // With no goods ids there is no request and no view callback.
        if (CollectionUtils.isEmpty(goodsIds)) {
            return;
        }

        GoodsIds ids = new GoodsIds();
        ids.goods_ids = goodsIds;

        Observable observable = BusinessApi.service()
                .goodsLikes(getPageDataHeader(), ids);
        // null is passed in place of a loading dialog, so no dialog accompanies this request.
        subscribe(observable, new ResponseObserver() {

            @Override
            public void onNext(Response response) {
                super.onNext(response);
                if (getView() != null) {
                    getView().goodsLikesSuccess(cartItems);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showMessage(throwable);
            }
        }, null);
    }

    @Override
    void goodsLike(final CartItem cartItem) {
        String goodsId = CartItem.getGoodsId(cartItem);

        if (TextUtils.isEmpty(goodsId)) {
            return;
        }

        Observable observable = BusinessApi.service()
                .goodsLikes(getPageDataHeader(), GoodsIds.getSingleGoodsId(goodsId));
        subscribe(observable, new ResponseObserver() {

            @Override
            public void onNext(Response response) {
                super.onNext(response);
                if (getView() != null) {
                    getView().goodsLikeSuccess(cartItem);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showMessage(throwable);
            }
        }, null);
    }

    /**
     * Created on the first price calculation and reused afterwards, so its throttled subscription
     * is set up only once.
     */
    PublishSubject<Param> publishSubject = null;
    /**
     * The price request in flight, captured in onSubscribe so that a newer calculation can cancel
     * it.
     */
    Disposable requestDisposable;

    @Override
    void calculatePriceAndDiscount(List<CartItem> param, String system_promotion_id, boolean needPromotion) {
        // Checked on every call, before throttling. With no connection the user gets a toast and
        // nothing is queued.
        if (!NetworkUtils2.isConnected()) {
            ToastUtils2.showShortToast("网络异常，请检查后再试");
            return;
        }
        if (publishSubject == null) {
            publishSubject = PublishSubject.create();
            // throttleLast passes on only the most recent Param in each 500 ms window. For
            // example, calls at 0, 100 and 300 ms in one window produce one calculation, using the
            // 300 ms arguments, when that window ends.
            publishSubject.throttleLast(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(param1 -> {
                        List<CartItem> cartItems = param1.cartItems;
                        // An empty selection skips the server and reports a null result to the
                        // view.
                        if (CollectionUtils.isEmpty(cartItems)) {
                            if (getView() != null) {
                                getView().onCalculateSuccess(null);
                            }
                            return;
                        }
                        CalPriceParam calPriceParam = new CalPriceParam();
                        calPriceParam.system_promotion_id = param1.system_promotion_id;
                        // The flag is inverted: the body says whether to leave promotions out.
                        calPriceParam.no_promotion = !param1.needPromotion;
                        calPriceParam.skus = new ArrayList<>();

                        for (CartItem cartItem : cartItems) {
                            if (cartItem == null) {
                                continue;
                            }
                            ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(cartItem);
                            if (goodsBean == null) {
                                continue;
                            }
                            int quantity = goodsBean.quantity;
                            String goodsId = goodsBean.goods_id;
                            int sku_price = goodsBean.sku_price;
                            long skuId = goodsBean.sku_id;

                            // Items whose correlative item does not hold a CartMall have no mall
                            // id and are left out. For example, of items A, B and C where only C's
                            // correlative data is not a CartMall, skus ends up holding A and B.
                            if (cartItem.getCorrelativeItem().data == null
                                    || !(cartItem.getCorrelativeItem().data instanceof ShoppingCartResp.CartMall)) {
                                continue;
                            }

                            long mall_id = ((ShoppingCartResp.CartMall) cartItem.getCorrelativeItem().data).mall_id;
                            String promotion_id = goodsBean.promotion_id;

                            CalPriceParam.Goods goods = new CalPriceParam.Goods();
                            goods.goods_id = goodsId;
                            goods.quantity = quantity;
                            goods.sku_price = sku_price;
                            goods.mall_id = mall_id;
                            goods.sku_id = skuId;
                            goods.promotion_id = promotion_id;

                            calPriceParam.skus.add(goods);
                        }

                        // Cancelling the earlier request stops a slower, older response from
                        // overwriting the view with a result for an outdated selection.
                        if (requestDisposable != null && !requestDisposable.isDisposed()) {
                            requestDisposable.dispose();
                        }
                        subscribe(BusinessApi.service().getGoodsPriceAndDiscount(getPageDataHeader(), calPriceParam), new ResponseObserver<CalculatePriceResp>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                requestDisposable = d;
                            }

                            @Override
                            public void onDataNext(CalculatePriceResp data) {
                                super.onDataNext(data);
                                if (getView() == null) {
                                    return;
                                }
                                getView().onCalculateSuccess(data);
                                // Any tip from the server is toasted after the view has received
                                // the result.
                                if (data != null && !TextUtils.isEmpty(data.getTips())) {
                                    ToastUtils2.showShortToast(data.getTips());
                                }

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                showMessage(throwable);
                                if (getView() != null) {
                                    // The view is told of the failure as well as shown the
                                    // message.
                                    getView().onCalculateFailed();
                                }
                            }
                        }, null);
                    });
        }
        publishSubject.onNext(new Param(param, system_promotion_id, needPromotion));

    }

    /**
     * Bundles one call's three arguments so that the throttle keeps them together as a single
     * latest value.
     */
    static class Param {
        List<CartItem> cartItems;
        String system_promotion_id;
        boolean needPromotion;

        public Param(List<CartItem> cartItems, String system_promotion_id, boolean needPromotion) {
            this.cartItems = cartItems;
            this.system_promotion_id = system_promotion_id;
            this.needPromotion = needPromotion;
        }
    }

    @Override
    void getGoodsPromotion(String goodsId, String promotionId, long skuId, long mallId) {
        GoodsPromotionParam param = new GoodsPromotionParam();
        param.goods_id = goodsId;
        param.promotion_id = promotionId;
        param.sku_id = skuId;
        param.mall_id = mallId;

        // Passed to subscribe so that a loading dialog accompanies the promotion lookup.
        DialogLoadingHandler loadingView = new DialogLoadingHandler(getContext());
        Observable<Response<GoodsPromotionResp>> observable = BusinessApi.service().getGoodsPromotion(getPageDataHeader(), param);
        subscribe(observable, new ResponseObserver<GoodsPromotionResp>() {
            @Override
            public void onDataNext(GoodsPromotionResp data) {
                super.onDataNext(data);
                if (getView() != null) {
                    // The response data goes to the view as received, with no null check here.
                    getView().onGoodsPromotion(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showMessage(throwable);
                if (getView() != null) {
                    // Besides showing the message, onGoodsPromotionFail also fires so the view
                    // learns the lookup failed.
                    getView().onGoodsPromotionFail();
                }
            }
        }, loadingView);
    }


    /**
     * Chooses the text shown for a failure. It starts from a fixed default, switches to a
     * no-connection message when offline, and uses the exception's own message for an RxException,
     * which applies last and so wins even when offline. For example, an RxException raised while
     * offline shows the RxException's message.
     */
    public void showMessage(Throwable e) {
        String message = "哎呀，出错了";
        if (!NetworkUtils2.isConnected()) {
            message = "网络未连接";
        }
        if (e instanceof RxException) {
            message = e.getMessage();
        }
        if (getView() != null) {
            getView().showMessage(message);
        }
    }


}
