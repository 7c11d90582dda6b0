/*
 * Keeps a RecyclerView's mixed item list in step with flash-sale and gradient-price events. Two
 * methods post a delayed pass on the given Handler that finds goods whose id equals the event id,
 * writes the new saleStatus into them and notifies the adapter for the changed range. The third
 * runs at once when a flash-sale tab is chosen: it drops that flash sale's old goods, rebuilds
 * them from the brick source data for the chosen tab and inserts them where the old ones sat. All
 * three mutate the passed list in place and report changes by indices into that list.
 */
package com.brimevex.mall.business.home.utils;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;

import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.business.common.event.FlashSaleStatusUpdateEvent;
import com.brimevex.mall.business.common.event.FlashSaleTabCheckEvent;
import com.brimevex.mall.business.common.event.GradientPriceStatusUpdateEvent;
import com.brimevex.mall.business.common.itementity.FlashSaleTitleEntity;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.brimevex.mall.entity.goodsentity.GradientPriceGoodsEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatusUpdateHelper {

    /**
     * @decs 刷新与事件 id 匹配的限时秒杀商品状态，并同步标题的选中 Tab
     */
    public static void updateFlashSaleStatus(final Handler handler, final RecyclerView.Adapter adapter,
                                             final List<ItemModel> data, final FlashSaleStatusUpdateEvent updateEvent) {
        // Runs after 150 ms on the Handler's thread, so the list is scanned as it stands then, not
        // at call time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int len = data.size();

                // Used only for its sorted keys: index i is stored under key i, so valueAt(0)
                // later gives the lowest matching index.
                SparseArray<Integer> statusElementIndex = new SparseArray<>();
                for (int i = 0; i < len; i++) {
                    ItemModel model = data.get(i);
                    if (model instanceof FlashSaleGoodsEntity) {
                        FlashSaleGoodsEntity itemEntity = (FlashSaleGoodsEntity) model;
                        if (TextUtils.equals(itemEntity.id, updateEvent.id)) {
                            itemEntity.saleStatus = updateEvent.status;
                            statusElementIndex.put(i, i);
                        }
                    }
                    // Titles with the same id get the event's checkedId, but their rows are not
                    // added to the notified range.
                    if (model instanceof FlashSaleTitleEntity) {
                        FlashSaleTitleEntity titleEntity = (FlashSaleTitleEntity) model;
                        if (TextUtils.equals(titleEntity.id, updateEvent.id)) {
                            titleEntity.checkedId = updateEvent.checkedId;
                        }
                    }
                }
                if (statusElementIndex.size() > 0) {
                    int start = statusElementIndex.valueAt(0);
                    // Notifies count rows starting at the lowest match; e.g. goods matched at 4, 5
                    // and 6 give notifyItemRangeChanged(4, 3).
                    adapter.notifyItemRangeChanged(start, statusElementIndex.size());
                }
            }
        }, 150);
    }

    /**
     * 刷新与事件 id 匹配的阶梯价商品状态
     */
    public static void updateGradientPriceStatus(final Handler handler, final RecyclerView.Adapter adapter,
                                                 final List<ItemModel> data, final GradientPriceStatusUpdateEvent updateEvent) {
        // Same scan as the flash-sale update but only for gradient-price goods, after 100 ms, and
        // no title rows are touched.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SparseArray<Integer> gradientPriceGoodsArray = new SparseArray<>();
                int len = data.size();
                for (int i = 0; i < len; i++) {
                    ItemModel model = data.get(i);
                    if (model instanceof GradientPriceGoodsEntity) {
                        GradientPriceGoodsEntity entity = (GradientPriceGoodsEntity) model;
                        if (TextUtils.equals(entity.id, updateEvent.id)) {
                            gradientPriceGoodsArray.put(i, i);
                            entity.saleStatus = updateEvent.status;
                        }
                    }
                }

                if (gradientPriceGoodsArray.size() > 0) {
                    int start = gradientPriceGoodsArray.valueAt(0);
                    // The range again starts at the lowest matching index and spans the number of
                    // matches.
                    adapter.notifyItemRangeChanged(start, gradientPriceGoodsArray.size());
                }
            }
        }, 100);
    }

    /**
     * @decs 某个限时秒杀 Tab 被点中之后，用该 Tab 对应的商品替换列表中原有的秒杀商品
     */

    public static void updateFlashSaleWhenTabChecked(final RecyclerView.Adapter adapter, final List<BrickResponse.Brick> brickDatas, final List<ItemModel> data, final FlashSaleTabCheckEvent newEvent) {
        // Works synchronously, unlike the two posted updates, in three steps: record the old
        // goods' positions, remove them, then insert goods rebuilt for the chosen tab.
        int len = data.size();

        // Indices are recorded before removal, so the lowest one marks where the old goods began.
        // The goods follow their title, so the row after it is the slot when no old goods remain.
        SparseArray<Integer> statusElementIndex = new SparseArray<>();
        int afterTitle = -1;
        for (int i = 0; i < len; i++) {
            ItemModel model = data.get(i);
            if (model instanceof FlashSaleGoodsEntity) {
                FlashSaleGoodsEntity itemEntity = (FlashSaleGoodsEntity) model;
                if (TextUtils.equals(itemEntity.id, newEvent.id)) {
                    statusElementIndex.put(i, i);
                }
            }
            if (model instanceof FlashSaleTitleEntity) {
                FlashSaleTitleEntity titleEntity = (FlashSaleTitleEntity) model;
                if (TextUtils.equals(titleEntity.id, newEvent.id)) {
                    titleEntity.checkedId = newEvent.checkedId;
                    // If several titles share the id, the last one found sets afterTitle.
                    afterTitle = i + 1;
                }
            }
        }
        // Removes by the same id test used above, so exactly statusElementIndex.size() rows
        // disappear.
        Iterator<ItemModel> iterator = data.iterator();
        while (iterator.hasNext()) {
            ItemModel next = iterator.next();
            //移除旧的限时秒杀商品数据
            if (next instanceof FlashSaleGoodsEntity) {
                FlashSaleGoodsEntity indexData = (FlashSaleGoodsEntity) next;
                if (TextUtils.equals(indexData.id, newEvent.id)) {
                    iterator.remove();
                }
            }
        }

        //从层级源数据里面挖掘出新配置下的数据
        List<FlashSaleGoodsEntity> newItems = new ArrayList<>();
        ArrayList<FlashSaleGoodsEntity> items;
        ArrayList<FlashSaleConfModel.Series> series;
        // Every brick whose FlashSaleConfModel has the event id contributes, so two matching
        // bricks would have their goods concatenated.
        for (BrickResponse.Brick indexData : brickDatas) {
            if (indexData.targetModel instanceof FlashSaleConfModel) {
                FlashSaleConfModel model = (FlashSaleConfModel) indexData.targetModel;
                if (TextUtils.equals(model.id, newEvent.id)) {
                    //根据这个id 找到合适的配置
                    if (newEvent.checkedId == 1) {
                        // checkedId 1 selects the model's own items list, added without rewriting
                        // ids.
                        if (!CollectionUtil.isEmpty(model.items)) {
                            newItems.addAll(model.items);
                        }
                    } else {
                        series = model.series;
                        if (!CollectionUtil.isEmpty(series)) {
                            // Other tabs index series from checkedId 2, e.g. checkedId 3 reads
                            // series.get(1); checkedId 0, or one beyond the series size plus one,
                            // throws IndexOutOfBoundsException.
                            FlashSaleConfModel.Series conf = series.get(newEvent.checkedId - 2);
                            //标明商品出自同一限时秒杀组件，便于比对更新
                            items = conf.items;
                            if (!CollectionUtil.isEmpty(items)) {
                                for (FlashSaleGoodsEntity it : items) {
                                    it.id = newEvent.id;
                                }
                                newItems.addAll(items);
                            }
                        }
                    }
                }
            }
        }

        //找到数据插入点位置
        if (statusElementIndex.size() > 0 || afterTitle >= 0) {
            // Everything removed sat at or after start, so start still points at the same slot
            // after removal. If no old goods were found, the new items go right after the title.
            int start = statusElementIndex.size() > 0 ? statusElementIndex.valueAt(0) : afterTitle;
            //在原位置批量插入新数据
            data.addAll(start, newItems);
            //尝试优化刷新策略
            if (statusElementIndex.size() == newItems.size()) {
                // Worked case: old goods at 5, 6 and 7 under a title at 4 are removed and three
                // new goods go in at 5, so a same-sized swap only needs those three rows rebound.
                // With no old goods and an empty newItems, both sizes are 0 and a zero-length
                // range is notified.
                adapter.notifyItemRangeChanged(start, newItems.size());
            } else {
                // A different count shifts every later row, so the whole adapter is refreshed;
                // when neither old goods nor a matching title was found the outer check fails,
                // newItems is dropped and nothing is notified.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
