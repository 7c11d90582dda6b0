/*
 * Adds a goods item to the shopping cart from outside its details page, through one shared
 * instance created lazily by a holder class. loadSkusAndAddToCart first resets the previous run,
 * then stores the caller's context, reporter and tracking values in fields, and fetches the goods'
 * SKUs. The response callback either opens a ProductSkuDialog or, for goods with one in-stock
 * single-spec SKU, adds that SKU directly. Both routes end in addToCart, which needs a logged-in
 * user, builds a ShopCartRequestBody with tracking extras and passes it to
 * GoodsDetailHelper.addShopToCart. An activity-lifecycle callback bound to the stored context
 * calls reset when that activity is destroyed, which also unregisters the callback.
 */
package com.brimevex.mall.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.goods.entity.ExtraEntity;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.ShopCartRequestBody;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.business.goods.request.GoodsSkusRequest;
import com.brimevex.mall.business.goods.response.GoodsDetailResponse;
import com.brimevex.mall.business.goods.view.sku.ProductSkuDialog;
import com.brimevex.mall.business.share.helper.ShareManager;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.LoadingUtils;
import com.report.PageReportHelper;
import com.report.PageReporter;

/**
 * All state of the current run lives in fields of the one shared instance, so calls from different
 * screens read and replace the same state.
 */
public class GoodsAddToCartHelper {
    private String posId;
    private String tData;
    private Sku selectedSku;
    private int addCount;
    private Context context;
    private PageReporter tracker;
    private ProductSkuDialog skuDialog;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Passed unchanged to the ProductSkuDialog constructor; nothing in this class changes it.
     */
    private boolean dialogFlag = true;
    /**
     * Set by the response callback and cleared by reset; showSkuDialog and addToCart do nothing
     * while it is null.
     */
    public GoodsDetailsEntity goodsDetails; //goodsID请求到的数据
    private String activityId;

    /**
     * Handed to the dialog through setFromType and never reassigned here.
     */
    private int fromType = 3;
    private OnAddSuccessListener addListener;
    private ExtraEntity extraEntity;    //外层curPageInfo, ref_page_info, out_source, posId

    public interface OnAddSuccessListener {
        void addSuccessed(int goodsID);
    }


    private static class InstanceHolder {
        private static final GoodsAddToCartHelper instance = new GoodsAddToCartHelper();
    }

    public static GoodsAddToCartHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取数据
     */
    public void loadSkusAndAddToCart(final Context context, final PageReporter tracker, String posId, String tData, String goodsID, OnAddSuccessListener addListener,String activityId) {
        // Runs before the Activity check, so even a rejected call dismisses the earlier dialog and
        // unregisters the earlier lifecycle callback.
        reset();
        if (!(context instanceof Activity)) {
            return;
        }

        this.context = context;
        this.tracker = tracker;
        this.posId = posId;
        this.tData = tData;
        this.addListener = addListener;
        this.activityId = activityId;
        // The loading indicator is dismissed on both the success and the failure path.
        LoadingUtils.showToast((Activity) this.context, "");
        RetrofitServiceFactory
                .createService(GoodsSkusRequest.class)
                .getGoodsSkus(PageReportHelper.addHeaders(null, tracker), goodsID)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((GoodsDetailResponse)result);
                    }

                    @Override
                    public void onFailure(String message) {
                        LoadingUtils.dismissToast();
                        ToastUtils2.showShortToast(message);
                    }

                    public void handleResponse(GoodsDetailResponse response) {
                        LoadingUtils.dismissToast();

                        if (response != null && response.getData() != null) {
                            goodsDetails = response.getData();
                            // The dialog opens when there is not exactly one SKU, when that SKU
                            // has no spec list or more than one spec, or when its quantity is 0 or
                            // less.
                            if (!hasSingleSpecSku(goodsDetails)) {  //非单规格商品，弹出sku选择框
                                showSkuDialog();
                            } else {
                                //是单规格商品，直接加购
                                registerDestroyCallback();
                                // This path registers its own destroy callback, since the dialog
                                // path, which registers one in showSkuDialog, is skipped.
                                if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                                    addFirstSkuToCart();
                                } else {
                                    ActivityNavigator.openLogin(GoodsAddToCartHelper.this.context, GoodsAddToCartHelper.this.tracker);
                                }
                            }
                        } else if (response != null) {
                            ToastUtils2.showShortToast(response.getMessage());
                        }
                    }
                });
    }

    /**
     * 显示sku选择框
     */
    public void showSkuDialog() {
        // Both values come from loadSkusAndAddToCart, so calling this before a successful load, or
        // after reset, does nothing.
        if (context == null || goodsDetails == null) {
            return;
        }
        skuDialog = new ProductSkuDialog(context, dialogFlag);
        skuDialog.setFromType(fromType);
        skuDialog.setIpvPage(tracker);
        skuDialog.setPosId(posId);
        skuDialog.setTdata(tData);
        skuDialog.setData(goodsDetails, new ProductSkuDialog.Callback() {
            @Override
            public void addCart(Sku sku, int quantity) {
                // The chosen SKU and quantity are kept in fields before addToCart, which dismisses
                // the dialog once the request is built.
                selectedSku = sku;
                addCount = quantity;
                addToCart(selectedSku, addCount);
            }

            @Override
            public void onAdded(Sku sku, int quantity) {
            }
        }, false);

        // The dialog is shown only if it is not already visible and the host activity is not
        // finishing.
        if (!skuDialog.isShowing() && context != null && !((Activity) context).isFinishing()) {
            skuDialog.show();
        }

        //activity销毁时，dismiss并unregisterActivityLifecycleCallbacks
        lifecycleCallbacks = new ShareManager.SimpleLifecycle() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (context != null) {
                    if (context == activity) {
                        dismissSkuDialog();
                        // reset unregisters this same callback and clears context, so later
                        // activity events are ignored.
                        reset();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
            }
        };
        MainApp.getContext().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void addFirstSkuToCart() {
        // A null SKU makes addToCart take the first SKU of goodsDetails; the quantity is fixed at
        // 1.
        addToCart(null, 1);
    }

    private void registerDestroyCallback() {
        // There is no dialog on this path, so destruction of the stored activity only resets the
        // state.
        lifecycleCallbacks = new ShareManager.SimpleLifecycle() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                if (context != null && context == activity) {
                    reset();
                }
            }
        };
        MainApp.getContext().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void addToCart(Sku selectedSku, int addCount) {
        if (context == null || goodsDetails == null) {
            return;
        }

        // Only goods whose show_shopping_cart is 0 are added; any other value returns silently.
        if (goodsDetails.show_shopping_cart != 0) {
            return;
        }

        //未选择sku时默认取第一个
        if (selectedSku == null) {
            selectedSku = goodsDetails.getSkus().get(0);
        }
        // A quantity of 0 or less stops here, which happens when the count comes from a cleared
        // run.
        if (selectedSku == null || addCount <= 0 || goodsDetails == null) {
            return;
        }

        if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            // The reporter's current page info is used for both page-info arguments.
            extraEntity = GoodsDetailHelper.makeExtraData(tracker.getPageInfo(), tracker.getPageInfo(), posId);
            if(!TextUtils.isEmpty(activityId)){
                extraEntity.out_source.put("activity_id",activityId);
            }
            ExtraEntity.Extra extra = new ExtraEntity.Extra();
            extra.tdata = tData;
            extraEntity.extra = extra;
            // The dialog closes before the request is sent, whether or not the add later succeeds.
            dismissSkuDialog();

            // Sends 0L in the fifth position and the SKU's normal price narrowed by an int cast.
            ShopCartRequestBody requestBody = GoodsDetailHelper.getShopCartRequestBody(goodsDetails.getGoods_id(), goodsDetails.getMall_id(), addCount, selectedSku.getSku_id(), 0L, (int) selectedSku.getNormal_price(), selectedSku.getThumb_url());
            requestBody.extra = extraEntity;
            // The stored listener is forwarded, so the caller's addSuccessed is reached only
            // through GoodsDetailHelper.
            GoodsDetailHelper.addShopToCart(context, tracker, requestBody, posId, addListener, null, tData);
        } else {
            ActivityNavigator.openLogin(context, tracker);
        }
    }

    public void dismissSkuDialog() {
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
        }
    }

    /**
     * 判断是否为有库存的单规格商品
     */

    private boolean hasSingleSpecSku(GoodsDetailsEntity goodsDetailsEntity) {
        boolean result = false;
        // For example, one SKU with one spec and quantity 3 gives true; the same SKU with quantity
        // 0 gives false and the dialog opens instead.
        if (goodsDetailsEntity.getSkus() != null && goodsDetailsEntity.getSkus().size() == 1) {
            if (goodsDetailsEntity.getSkus().get(0).getSpecs() != null && goodsDetailsEntity.getSkus().get(0).getSpecs().size() <= 1) {
                if (goodsDetailsEntity.getSkus().get(0).getQuantity() > 0)
                    result = true;
            }
        }
        return result;
    }

    /**
     * Clears the per-run fields, but leaves selectedSku, activityId and extraEntity as they are;
     * the next load overwrites activityId.
     */
    public void reset(){
        addCount = 0;
        posId = null;
        tData = null;
        context = null;
        this.tracker = null;
        dismissSkuDialog();
        skuDialog = null;
        addListener = null;
        goodsDetails = null;
        // The callback is unregistered only if one was registered, so reset can be called
        // repeatedly.
        if(lifecycleCallbacks != null){
            MainApp.getContext().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

        }
        lifecycleCallbacks = null;
    }
}
