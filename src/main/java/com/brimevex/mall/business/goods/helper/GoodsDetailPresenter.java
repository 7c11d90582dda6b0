/*
 * Loads and reacts to the data of the goods detail screen: coupon claims, shop or expo info,
 * comments, review articles, discount labels and bubbles, and group orders. Each call is a request
 * run on the io scheduler whose result goes to the attached IGoodsDetailView on the main thread.
 * The page reporter and markParams given to the constructor go with every request, and goodsId
 * with most of them. All subscriptions gather in one CompositeDisposable that onDestroy clears.
 * loadShop needs setGoodsDetailsEntity called first and chooses between the two mall loaders,
 * which share one position counter.
 */
package com.brimevex.mall.business.goods.helper;

import com.solrato.base.mvp.presenter.BasePresenter;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.comment.request.CommentListRequest;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.MallExpoEntity;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.request.GoodsDetailRequest;
import com.brimevex.mall.business.goods.view.IGoodsDetailView;
import com.brimevex.mall.entity.CouponReciveParameters;
import com.brimevex.mall.entity.GoodsArticleResponse;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.GroupOrdersModel;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailPresenter extends BasePresenter<IGoodsDetailView> {
    private GoodsDetailRequest request;

    public PageReporter page;
    public String goodsId;
    private HashMap<String, Object> markParams;
    public GoodsDetailsEntity goodsDetailsEntity;
    /**
     * Next position number for recommended mall goods, shared by loadMallExpo and loadMallInfo and
     * never reset, so numbering runs on across calls: a first load of 3 goods tags mall_goods.1 to
     * 3 and the next load starts at 4.
     */
    private int mallGoodsIndex = 1;

    /**
     * Holds every subscription made here so onDestroy can dispose of the ones still in flight.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public GoodsDetailPresenter(PageReporter page, String goodsId, HashMap<String, Object> markParams) {
        this.page = page;
        this.goodsId = goodsId;
        this.markParams = markParams;
        // The service is built once and used by every loader except loadComment.
        request = RetrofitServiceFactory.createService(GoodsDetailRequest.class);
    }

    @Override
    public void fetch() {

    }

    /**
     * Must be called before loadShop, which does nothing while this is null.
     */
    public void setGoodsDetailsEntity(GoodsDetailsEntity goodsDetailsEntity) {
        this.goodsDetailsEntity = goodsDetailsEntity;
    }

    /**
     * Sends one claim request per coupon id on the SKU, so with N ids the loading toast is
     * dismissed and both view callbacks run N times, once per response. A null SKU returns with no
     * callback at all.
     */
    public void takeCouponAction(final Sku sku, final int position) {
        if (sku == null) return;
        if (sku.coupon_tips != null && !CollectionUtils.isEmpty(sku.coupon_tips.coupon_id_list)) {
            if (isAttachView()) {
                // Shown only while a view is attached; each response below dismisses it.
                LoadingUtils.showToast((GoodsDetailsActivity) getMvpView(), "");
            }
            for (final Long couponId : sku.coupon_tips.coupon_id_list) {
                CouponReciveParameters parameters = new CouponReciveParameters();
                parameters.setCoupon_id(String.valueOf(couponId));
                compositeDisposable.add(request.getCouponInfo(PageReportHelper.addHeaders(null, page), parameters, markParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            LoadingUtils.dismissToast();
                            String msg = "";
                            // The success message is set only for code 1, or for code 0 when
                            // has_useable is true; in every other case the view gets an empty
                            // message.
                            if (entity.data.code == 1 || (entity.data.code == 0 && entity.data.has_useable)) {
                                msg = "已领取最佳优惠，请下单";
                            }
                            if (isAttachView()) {
                                getMvpView().onTakeCouponFinished(sku, position);
                                getMvpView().showTakeCouponResultMsg(msg);
                            }
                        }, throwable -> {
                            LoadingUtils.dismissToast();
                            if (isAttachView()) {
                                getMvpView().onTakeCouponFinished(sku, position);
                                getMvpView().showTakeCouponResultMsg("");
                            }
                        }));
            }
        } else if (isAttachView()) {
            getMvpView().onTakeCouponFinished(sku, position);
            getMvpView().showTakeCouponResultMsg("");
        }
    }

    /**
     * The goodsId passed here is whatever loadShop supplies, which is the UI config's
     * product_information rather than the presenter's own goodsId.
     */
    public void loadMallExpo(String mallId, String goodsId) {
        Disposable disposable = request.getMallExpoInfo(PageReportHelper.addHeaders(null, page), mallId, markParams, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.getData() != null) {
                        MallExpoEntity information = response.getData();
                        if (!CollectionUtils.isEmpty(information.recommend_goods)) {
                            for (BaseGoodsEntity goodsEntity : information.recommend_goods) {
                                // Tags each recommended goods with a posid from the shared counter
                                // before the view gets the data.
                                goodsEntity.posid = "mall_goods." + mallGoodsIndex++;
                            }
                        }
                        getMvpView().showMallExpoView(response.getData());
                    } else {
                        getMvpView().loadMallExpoFail();
                    }
                }, throwable -> {
                    getMvpView().loadMallExpoFail();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Same flow as loadMallExpo, but for the plain shop info, and it draws from the same posid
     * counter.
     */
    public void loadMallInfo(String mallId, String goodsId) {
        Disposable disposable = request.getMallInfo(PageReportHelper.addHeaders(null, page), mallId, markParams, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.getData() != null) {
                        ShopInfoEntity shopInfoEntity = response.getData();
                        if (!CollectionUtils.isEmpty(shopInfoEntity.recommend_goods)) {
                            for (BaseGoodsEntity goodsEntity : shopInfoEntity.recommend_goods) {
                                goodsEntity.posid = "mall_goods." + mallGoodsIndex++;
                            }
                        }
                        getMvpView().showMallInfoView(shopInfoEntity);
                    } else {
                        getMvpView().loadMallInfoFail();
                    }
                }, throwable -> {
                    getMvpView().loadMallInfoFail();
                });
        compositeDisposable.add(disposable);
    }

    public void loadComment() {
        // Builds a CommentListRequest service on each call instead of using the shared request
        // field.
        Disposable disposable = RetrofitServiceFactory.createService(CommentListRequest.class)
                .getObservableGoodsComment(PageReportHelper.addHeaders(null, page), goodsId, markParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null response, null data or an empty item list all show the empty comment
                    // view, just as an error does.
                    if (response == null || response.data == null || CollectionUtils.isEmpty(response.data.items)) {
                        getMvpView().showEmptyCommentView();
                    } else {
                        getMvpView().showCommentListView(response.data);
                    }
                }, throwable -> {
                    getMvpView().showEmptyCommentView();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Shows the bubble only when data is present; errors and empty responses are dropped and the
     * view is not told.
     */
    public void loadDiscountBubbleInfo() {
        Disposable disposable = request.getGoodsOrderInfo(PageReportHelper.addHeaders(null, page), goodsId, markParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.data != null) {
                        getMvpView().showDiscountBubbleView(response);
                    }
                }, throwable -> {
                });
        compositeDisposable.add(disposable);
    }

    public void loadCommentArticle() {
        Disposable disposable = request.getCommentArticle(PageReportHelper.addHeaders(null, page), goodsId, markParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.getData() != null
                            && !CollectionUtils.isEmpty(response.getData().getArticles())) {
                        // Positions are 1-based and restart with each response, so three articles
                        // get posids ending .1, .2 and .3.
                        int index = 0;
                        for (GoodsArticleResponse.GoodsArticleItem.GoodsArticle article : response.getData().getArticles()) {
                            index++;
                            String posid = "goods_detail.evaluation_recommend." + index;
                            article.posid = posid;
                        }
                        response.getData().isRefresh = true;
                        getMvpView().showCommentArticleView(response);
                    }
                    // Called whether or not articles were shown, and on error too, so the view's
                    // next step runs in every case.
                    getMvpView().commentArticleNextAction();
                }, throwable -> {
                    getMvpView().commentArticleNextAction();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Like loadDiscountBubbleInfo, a failure or empty data leaves the discount label untouched.
     */
    public void loadGoodsDiscount() {
        Disposable disposable = request.getGoodsDiscountInfo(PageReportHelper.addHeaders(null, page), goodsId, markParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.data != null) {
                        getMvpView().showDiscountLabelView(response);
                    }
                }, throwable -> {
                });
        compositeDisposable.add(disposable);

    }

    public void loadGroupsOrder() {
        Disposable disposable = request.getGroupOrderInfo(PageReportHelper.addHeaders(null, page), goodsId, markParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Groups are stored only for code 0 with a non-empty groups list; the view
                    // call carries no data, and the groups are held in the GroupOrdersModel
                    // singleton.
                    if (response != null && response.getData() != null
                            && response.getCode() == 0
                            && !CollectionUtils.isEmpty(response.getData().getGroups())) {
                        GroupOrdersModel.getInstance().setGroupOrdersEntity(response.getData());
                        getMvpView().showGroupOrderInfoView();
                    }
                    // Runs on success, on empty results and on error, so the view can always go
                    // on.
                    getMvpView().groupOrderNextAction();
                }, throwable -> {
                    getMvpView().groupOrderNextAction();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Maps keys ext1 to ext10 onto the matching builder fields; any other key is ignored, and a
     * null or empty map sends the event with no ext fields.
     */
    public void reportMtData(PageReporter pageContext, String goodsId, Map<String, String> map) {
        ReportDataUtils.ReportBuilder builder = ReportDataUtils.builder();

        if (!CollectionUtils.isEmpty(map)) {
            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                switch (stringStringEntry.getKey()) {
                    case "ext1":
                        builder.withExt1(stringStringEntry.getValue());
                        break;
                    case "ext2":
                        builder.withExt2(stringStringEntry.getValue());
                        break;
                    case "ext3":
                        builder.withExt3(stringStringEntry.getValue());
                        break;
                    case "ext4":
                        builder.withExt4(stringStringEntry.getValue());
                        break;
                    case "ext5":
                        builder.withExt5(stringStringEntry.getValue());
                        break;
                    case "ext6":
                        builder.withExt6(stringStringEntry.getValue());
                        break;
                    case "ext7":
                        builder.withExt7(stringStringEntry.getValue());
                        break;
                    case "ext8":
                        builder.withExt8(stringStringEntry.getValue());
                        break;
                    case "ext9":
                        builder.withExt9(stringStringEntry.getValue());
                        break;
                    case "ext10":
                        builder.withExt10(stringStringEntry.getValue());
                        break;
                }
            }
        }
        // The event is always sent with action goods_imp and the given page context and goods id.
        builder.withPageContext(pageContext)
                .withAction("goods_imp")
                .withGoodsId(goodsId)
                .send();
    }

    /**
     * 加载店铺信息
     */
    public void loadShop() {
        if (goodsDetailsEntity == null) {
            return;
        }
        // The mall id is turned into a string by appending an empty string.
        String merchantId = goodsDetailsEntity.getMall_id() + "";
        GoodsDetailsEntity.GoodsUiEntity uiConfig = goodsDetailsEntity.ui_elements;
        // Banner type 1 selects the expo view, keyed by product_information; a missing UI config
        // or any other type loads the plain shop info for this goods.
        if (goodsDetailsEntity.ui_elements == null || uiConfig.product_banner_type != 1) {
            loadMallInfo(merchantId, goodsDetailsEntity.getGoods_id());
        } else {
            loadMallExpo(merchantId, uiConfig.product_information);
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes of every held subscription and keeps the container usable, so view
        // callbacks stop after destruction.
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            compositeDisposable.clear();
        }
    }
}
