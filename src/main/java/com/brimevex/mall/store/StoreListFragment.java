/*
 * Shows a shop's goods one page at a time. loadData requests the first page, and each reach-end
 * event requests the next 20 items, starting from the offset the previous reply returned. The
 * loading flag keeps at most one request in flight. The finished flag stops further requests once
 * a reply carries an empty offset. Errors switch the pager to its error state only while the list
 * is still empty, so a failed later page leaves the goods already shown in place.
 */
package com.brimevex.mall.store;

import android.os.Bundle;
import android.text.TextUtils;

import com.brimevex.mall.entity.BaseParameters;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.response.ShopListResponse;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.ShopModel;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.view.LoadingPager;

/**
 * "All goods" tab of the shop page: the shop's goods in pages of 20, the next page loaded when
 * the list reaches its end, until the server gives no further offset.
 */
public class StoreListFragment extends StoreGoodsFragment {

    private static final String ARG_TYPE = "type";
    private static final int PAGE_SIZE = 20;

    /**
     * "0" asks for the first page; each successful reply replaces it with the offset the server
     * sent back.
     */
    private String offset = "0";
    private boolean loading;
    private boolean finished;

    public static StoreListFragment newInstance(int type, long mallId) {
        StoreListFragment fragment = new StoreListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putLong(ARG_MALL_ID, mallId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "全部商品";
    }

    @Override
    public void loadData() {
        super.loadData();
        loadPage();
    }

    @Override
    protected void onReachEnd() {
        loadPage();
    }

    private void loadPage() {
        // Reach-end can fire repeatedly while a page is in flight or after the last page; both
        // cases are dropped here.
        if (loading || finished) {
            return;
        }
        loading = true;
        BaseParameters parameters = new BaseParameters();
        parameters.setOffset(offset);
        parameters.setSize(PAGE_SIZE + "");
        ShopModel.getInstance().loadShopListData(this, new StringResponseListener() {
            @Override
            public void onSuccess(int code, String response) {
                // Cleared before the reply is checked, so a bad or failed reply still lets the
                // next reach-end try again from the same offset.
                loading = false;
                ShopListResponse result = JsonUtils.parseJson(response, ShopListResponse.class);
                if (result == null || result.getCode() != 0 || result.getData() == null
                        || result.getData().getItems() == null) {
                    if (items.isEmpty()) {
                        notifyLoadingState(LoadingPager.STATE.ERROR);
                    }
                    return;
                }
                items.addAll(result.getData().getItems());
                offset = result.getData().getOffset();
                // An empty or null offset marks the last page: the flag blocks further requests
                // and the appended NoDataEntity closes the list.
                if (TextUtils.isEmpty(offset)) {
                    finished = true;
                    items.add(new NoDataEntity());
                }
                notifyLoadingState(items.isEmpty() ? LoadingPager.STATE.NODATA : LoadingPager.STATE.SUCCEED);
                if (adapter != null) {
                    adapter.setItems(items);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                loading = false;
                if (items.isEmpty()) {
                    notifyLoadingState(LoadingPager.STATE.ERROR);
                }
            }
        }, getMallId(), parameters);
    }
}
