/*
 * Runs the buy-now flow as a singleton. grabSale checks the context, login and activity type, then
 * fetches the goods' SKUs asynchronously. On success, showSkuDialog opens a buy-mode SKU dialog
 * whose confirm step calls the goods helper's order check with the chosen SKU and quantity. The
 * single skuDialog field is shared across calls: each new dialog replaces any shown one, and the
 * dismiss listener clears the field only while it still points at the dialog being dismissed.
 */
package com.brimevex.mall.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.business.goods.request.GoodsSkusRequest;
import com.brimevex.mall.business.goods.response.GoodsDetailResponse;
import com.brimevex.mall.business.goods.view.sku.ProductSkuDialog;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ReportActivity;

/**
 * "Buy now" from a goods card outside the goods page (the live shopping box): loads the goods'
 * SKUs, lets the user pick one in the SKU dialog in buy mode and goes on to order confirmation
 * buying alone, as the goods page does. Where the page cannot start the order flow, the goods
 * page is opened instead.
 */
public class GrabSaleHelper {

    /**
     * The dialog opened by the latest call, or null; only one is kept because the helper is
     * process-wide.
     */
    private ProductSkuDialog skuDialog;

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final GrabSaleHelper INSTANCE = new GrabSaleHelper();
    }

    public static GrabSaleHelper getInstance() {
        return Holder.INSTANCE;
    }

    private GrabSaleHelper() {
    }

    public void grabSale(final Context context, final PageReporter page, final String posId, final String tdata, final String goodsId) {
        // A non-activity or finishing context cannot host a dialog, so the call does nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            ActivityNavigator.openLogin(context, page);
            return;
        }
        // showSkuDialog needs a ReportActivity, so any other activity falls back to opening the
        // goods page.
        if (!(context instanceof ReportActivity)) {
            openGoods(context, page, posId, tdata, goodsId);
            return;
        }
        // The loading toast is dismissed first on both the success and the failure path.
        LoadingUtils.showToast((Activity) context, "");
        RetrofitServiceFactory.createService(GoodsSkusRequest.class)
                .getGoodsSkus(PageReportHelper.addHeaders(null, page), goodsId)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LoadingUtils.dismissToast();
                        GoodsDetailResponse response = (GoodsDetailResponse) result;
                        // A null response has no message to show, so it returns silently; a
                        // response without data shows its message instead.
                        if (response == null) {
                            return;
                        }
                        if (response.getData() == null) {
                            ToastUtils2.showShortToast(response.getMessage());
                            return;
                        }
                        showSkuDialog((ReportActivity) context, page, posId, tdata, response.getData());
                    }

                    @Override
                    public void onFailure(String message) {
                        LoadingUtils.dismissToast();
                        ToastUtils2.showShortToast(message);
                    }
                });
    }

    private void showSkuDialog(final ReportActivity activity, PageReporter page, String posId, String tdata, final GoodsDetailsEntity goods) {
        // The request is asynchronous, so the activity may have finished while it ran.
        if (activity.isFinishing()) {
            return;
        }
        // Closes any dialog from an earlier call so two SKU dialogs do not stack.
        dismiss();
        skuDialog = new ProductSkuDialog(activity, true);
        skuDialog.setFromType(ProductSkuDialog.NEED_BUY);
        skuDialog.setIpvPage(page);
        skuDialog.setPosId(posId);
        skuDialog.setTdata(tdata);
        // addCart has an empty body; onAdded dismisses the dialog first, then starts order
        // confirmation with the goods, the chosen SKU and the quantity.
        skuDialog.setData(goods, new ProductSkuDialog.Callback() {
            @Override
            public void addCart(Sku sku, int quantity) {
            }

            @Override
            public void onAdded(Sku sku, int quantity) {
                dismiss();
                GoodsDetailHelper.toCheckOrder(activity, goods, sku, true, quantity, null);
            }
        }, false);
        skuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check stops a late dismiss of an older dialog from clearing the
                // field that now holds a newer one.
                if (skuDialog == dialog) {
                    skuDialog = null;
                }
            }
        });
        skuDialog.show();
    }

    private void dismiss() {
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so a closed dialog is not
        // kept.
        skuDialog = null;
    }

    /**
     * The route passes posId as the referring page id and tdata as the referring position id.
     */
    private static void openGoods(Context context, PageReporter page, String posId, String tdata, String goodsId) {
        Router2.forPath("goods")
                .withId(goodsId)
                .withRefPageId(posId)
                .withRefPosId(tdata)
                .withPageReporter(page)
                .navigate(context);
    }
}
