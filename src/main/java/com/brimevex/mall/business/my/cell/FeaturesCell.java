/*
 * Tangram cell for the features section of the user page. bindView reads two JSON strings from the
 * cell extras, my_features and entries, and parses each only when it is non-empty. It passes the
 * page tracker from the view tag to the view, then forwards the entry list when the entries
 * response carries data.
 */
package com.brimevex.mall.business.my.cell;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.response.EntryResponse;
import com.brimevex.mall.business.my.view.MyFeaturesView;
import com.brimevex.mall.entity.response.MyFeatureEntity;
import com.brimevex.mall.entity.response.RedOrderEntity;
import com.brimevex.mall.util.JsonUtils;
import com.report.PageTracker;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

public class FeaturesCell extends BaseCell<MyFeaturesView> {

    private PageTracker pvPage;

    @Override
    public void bindView(@NonNull MyFeaturesView view) {
        super.bindView(view);
        pvPage = (PageTracker) view.getTag(AppResources.ViewIds.myfragment_pageinfo_id);
        MyFeatureEntity myFeatureEntity = null;
        EntryResponse entries = null;
        // A parse error is printed; if my_features fails, entries is not parsed and stays null for
        // this bind.
        try {
            if (extras != null) {
                myFeatureEntity = extras.optString("my_features") == null || TextUtils.isEmpty(extras.optString("my_features"))
                        ? null : JsonUtils.parseJson(extras.optString("my_features"), MyFeatureEntity.class);
                if (extras != null && !TextUtils.isEmpty(extras.optString("entries"))) {
                    entries = JsonUtils.parseJson(extras.optString("entries"), EntryResponse.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.setPage(pvPage);
        // With no entries data setData is not called, so the view keeps the entries from any
        // earlier bind.
        if (entries != null && entries.data != null) {
            view.setData(entries.data.entries);
        }

        if (myFeatureEntity == null || myFeatureEntity.getData() == null || CollectionUtil.isEmpty(myFeatureEntity.getData().getList())) {

        } else {
            List<RedOrderEntity.DataBean.ListBean> list = myFeatureEntity.getData().getList();
            for (int i = 0, size = list.size(); i < size; i++) {
                RedOrderEntity.DataBean.ListBean item = list.get(i);
                if (item == null) {
                    continue;
                }
                if (item.getOrderStatus() == 2 && item.getQuantity() > 0) {
                    break;
                }
            }
        }
    }
}
