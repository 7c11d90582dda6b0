/*
 * Fetches the shop's info on each loadData and shows its recommend_goods as the tab's list, with
 * no paging. A successful reply replaces the list contents, so a reload does not duplicate goods.
 * An unparsable or unsuccessful reply, or a failed request, sets the error state even if goods are
 * already shown.
 */
package com.brimevex.mall.store;

import android.os.Bundle;

import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.response.ShopInfoResponse;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.ShopModel;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.view.LoadingPager;

/**
 * "Recommended" tab of the shop page: the goods the shop recommends, from the shop's info.
 */
public class StoreRecommendFragment extends StoreGoodsFragment {

    public static StoreRecommendFragment newInstance(long mallId) {
        StoreRecommendFragment fragment = new StoreRecommendFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_MALL_ID, mallId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "推荐";
    }

    @Override
    public void loadData() {
        super.loadData();
        load();
    }

    private void load() {
        ShopModel.getInstance().loadShopInfoData(this, new StringResponseListener() {
            @Override
            public void onSuccess(int code, String response) {
                ShopInfoResponse result = JsonUtils.parseJson(response, ShopInfoResponse.class);
                // A missing result and an unsuccessful one both end up as a null shop, which takes
                // the error branch below.
                ShopInfoEntity shop = result == null || !result.isSuccess() ? null : result.getData();
                if (shop == null) {
                    notifyLoadingState(LoadingPager.STATE.ERROR);
                    return;
                }
                // Cleared before adding so that repeated loads replace the goods instead of
                // appending to them.
                items.clear();
                if (shop.recommend_goods != null) {
                    items.addAll(shop.recommend_goods);
                }
                // When recommend_goods is null or empty, the list stays empty and the page shows
                // its no-data state.
                notifyLoadingState(items.isEmpty() ? LoadingPager.STATE.NODATA : LoadingPager.STATE.SUCCEED);
                if (adapter != null) {
                    adapter.setItems(items);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                notifyLoadingState(LoadingPager.STATE.ERROR);
            }
        }, getMallId());
    }
}
