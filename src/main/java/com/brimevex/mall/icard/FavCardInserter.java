/*
 * Inserts a "guess you like" card into a RecyclerView's backing list after the user taps a goods
 * item. onFavItemClick checks that the tapped item has a goods id and a free slot, then asks
 * GuessYourFavModel to load the card. The callback only stores the result in pendingFavData and
 * pendingExtra. Insertion happens on the activity's RESUME event 200 ms later, and only when the
 * list is not scrolling. Without setProvider being called first, clicks do nothing, because the
 * CardDataProvider converts and inspects every list item.
 */
package com.brimevex.mall.icard;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.icard.adapter.CardDataProvider;
import com.brimevex.mall.utils.DisplayUtils;
import com.report.PageReporter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 在列表中插入猜你喜欢卡片，滚动停止后插入
 */

public class FavCardInserter {
    /**
     * Object the load callback returns alongside the card data; insertFav looks it up in items as
     * the anchor item. It is cleared after a successful insert.
     */
    private Object pendingExtra;

    private class ScrollIdleListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // True only in the idle state; the resume runnable reads it to decide whether to
            // insert the pending card or drop it.
            scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
        }
    }

    /**
     * The adapter's own list, which insertFav mutates directly, so list indexes must equal adapter
     * positions.
     */
    private List items;
    private RecyclerView recyclerView;
    private PageReporter reporter;
    private String pageId;
    private ICardNameFormatter nameFormatter;
    private GuessYourFavModel.FavData pendingFavData;
    private CardDataProvider provider;
    private FavRequestCallback requestCallback = new FavRequestCallback();
    private Disposable subscription;
    private String sourceId;
    private int[] scrollLocation = new int[2];
    private int screenWidth;
    /**
     * Starts true so that a resume before any scroll can insert.
     */
    private boolean scrollIdle = true;

    private CardChangeListener changeListener;

    public void setProvider(CardDataProvider provider) {
        this.provider = provider;
    }

    /**
     * 这里用列表里的原始数据
     */
    public FavCardInserter(RecyclerView recyclerView, List list, String pageId, PageReporter reporter, ICardNameFormatter nameFormatter) {
        this.recyclerView = recyclerView;
        screenWidth = DisplayUtils.getScreenHeight(MainApp.getContext());
        this.items = list;
        this.pageId = pageId;
        this.reporter = reporter;
        this.nameFormatter = nameFormatter;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new ScrollIdleListener());
        }
        // The RESUME hook exists only for RxAppCompatActivity hosts; with any other context,
        // pending cards are inserted only by an outside call to insertFav.
        if (recyclerView != null && recyclerView.getContext() instanceof RxAppCompatActivity) {
            RxAppCompatActivity context = (RxAppCompatActivity) recyclerView.getContext();
            // bindUntilEvent(DESTROY) ends this subscription when the activity is destroyed.
            context.lifecycle()
                    .compose(context.<ActivityEvent>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<ActivityEvent>() {
                        @Override
                        public void accept(ActivityEvent activityEvent) throws Exception {
                            onActivityEvent(activityEvent);
                        }

                        public void onActivityEvent(ActivityEvent event) {
                            if (event == ActivityEvent.RESUME) {
                                if (recyclerView != null) {
                                    recyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (scrollIdle) {
                                                // With no pending data, both shown providers convert
                                                // null to null, so insertFav returns without
                                                // changes.
                                                insertFav(pendingExtra, toListData(pendingFavData));
                                            } else {
                                                // While scrolling, the loaded card is discarded
                                                // rather than retried; pendingExtra stays set until
                                                // a later success overwrites it.
                                                pendingFavData = null;
                                            }
                                        }
                                    }, 200);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                        }
                    });
        }
    }

    private class FavRequestCallback implements GuessYourFavModel.FavCallback {

        @Override
        public void onSubscribe(Disposable disposable) {
            // Disposing the previous request first keeps only the latest tap's request alive.
            disposeSubscription();
            subscription = disposable;
        }

        @Override
        public void onSuccess(GuessYourFavModel.FavData data, Object pendingData) {
            if (data != null && data.customs != null) {
                // The "fav" tag is what isFavCard checks, so canInsertAt later refuses to put
                // another card beside this one.
                data.customs.cardType = "fav";
            }
            // Only stores the result; the actual insert waits for the next RESUME.
            pendingFavData = data;
            pendingExtra = pendingData;
        }

        @Override
        public void onFailure() {

        }
    }

    /**
     * Does nothing when no request was made or it is already disposed.
     */
    public final void disposeSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }


    public void onFavItemClick(Object favData, View view) {
        if (provider == null || TextUtils.isEmpty(provider.getGoodsId(favData))) {
            return;
        }
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // This is -1 when the tapped object is not in the list, and canInsertAt then rejects it.
        int indexOfItem = items.indexOf(favData);
        if (!canInsertAt(indexOfItem, view)) {
            return;
        }


        GuessYourFavModel.FavParam param = new GuessYourFavModel.FavParam();
        param.data = favData;
        param.goodsId = provider.getGoodsId(favData);
        param.referer = pageId;
        param.clue = sourceId;
        param.pageInfo = reporter;
        GuessYourFavModel.getInstance().loadFavorites(param, requestCallback);

    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setChangeListener(CardChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public PageReporter getReporter() {
        return reporter;
    }

    /**
     * Picks the slot below the anchor in its column. At or past the last item it appends at
     * items.size(). Otherwise it scans the visible children after the anchor's view for the first
     * one with the same left edge. Example: in a two-column grid, the anchor at index 4 is child 1
     * with left 0, child 2 has left 540 and child 3 has left 0, giving 4 + 3 - 1 = 6. If the
     * anchor is off-screen or no match is found, it returns index + 2.
     */
    protected int findInsertPosition(int index) {
        if (index >= items.size() - 1) {
            return items.size();
        }
        int result = index + 2;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View v = layoutManager.findViewByPosition(index);
                if (v == null) {
                    return result;
                }
                int childCount = recyclerView.getChildCount();
                int childIndex = recyclerView.indexOfChild(v);
                int curL = v.getLeft();
                for (int i = childIndex + 1; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != null) {
                        int left = child.getLeft();
                        if (curL == left) {
                            return index + i - childIndex;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the 1-based rank of data among items that have a goods id, using identity
     * comparison. Example: for [A without id, B, C] and data C, the result is 2. It returns -1 if
     * data has no id and 1 for an empty list; if data is not in the list, it counts every valid
     * item.
     */
    private int indexOfValidItem(Object data) {
        if (!hasGoodsId(data)) {
            return -1;
        }
        if (CollectionUtils.isEmpty(items)) {
            return 1;
        }
        int result = 0;
        for (Object item : items) {
            if (!hasGoodsId(item)) {
                continue;
            }
            result++;
            if (data == item) {
                break;
            }
        }
        return result;
    }

    private boolean canInsertAt(int index, View view) {
        if (CollectionUtils.isEmpty(items)) {

            return false;
        }
        if (index < 0 || items.size() <= index) {
            return false;
        }
        // 插入位置上的项或其前一项是ICard时，跳过
        int insertPos = findInsertPosition(index);
        // Appending at the end needs no neighbour check.
        if (insertPos == items.size()) {
            return true;
        }
        Object item = items.get(insertPos);
        // insertPos is at least index + 1, so insertPos - 1 is never negative.
        Object nextItem = items.get(insertPos - 1);
        return item != null && !isFavCard(item)
                && nextItem != null && !isFavCard(nextItem);
    }

    Object toListData(GuessYourFavModel.FavData data) {
        if (provider != null) {
            return provider.convertToListData(data);
        }
        return null;
    }

    /**
     * Without a provider no item counts as having a goods id, so clicks and ranking both treat
     * every item as invalid.
     */
    private boolean hasGoodsId(Object data) {
        if (provider != null) {
            return !TextUtils.isEmpty(provider.getGoodsId(data));
        }
        return false;
    }

    /**
     * Matches the "fav" tag set in FavRequestCallback.onSuccess.
     */
    boolean isFavCard(Object data) {
        return provider != null
                && provider.getCardData(data) != null
                && TextUtils.equals("fav", provider.getCardData(data).cardType);
    }

    public void insertFav(Object favData, Object favListData) {
        if (favData == null || favListData == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }

        if (recyclerView.getAdapter() == null) {
            return;
        }

        // A detached list is left untouched, and pending data stays for a later attempt.
        if (!recyclerView.isAttachedToWindow()) {
            return;
        }

        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        int index = items.indexOf(favData);
        if (index < 0) {
            return;
        }

        // Attaches a report entity to the card. The position id comes from the anchor's 1-based
        // valid rank, and the goods id from the card's "res_id" value. If that key is missing,
        // String.valueOf yields "null".
        if (nameFormatter != null) {
            int validIndex = indexOfValidItem(favData);
            String index2Str = nameFormatter.posId(validIndex);

            String goodsId = "";
            if (provider != null) {
                Custom cusItem = provider.getCardData(favListData);
                if (cusItem != null && cusItem.getVals() != null) {
                    goodsId = String.valueOf(cusItem.getVals().get("res_id"));
                }
            }

            String refPosId = reporter != null ? reporter.getRefPosId() : "";
            if (provider != null) {
                Custom cusItem = provider.getCardData(favListData);
                if (cusItem != null) {
                    cusItem.iCardPageEntity = new ICardAdapterWrapper.ICardPageEntity(reporter, refPosId, index2Str, goodsId);
                }
            }
        }


        // The position is recomputed at insert time from the current list and layout, not reused
        // from the click.
        int position = findInsertPosition(index);
        int count = items.size();
        if (position >= count) {
            items.add(favListData);
            recyclerView.getAdapter().notifyItemInserted(count);
            // Normalised to the real index so the listener receives where the card actually went.
            position = count;
        } else {
            items.add(position, favListData);
            recyclerView.getAdapter().notifyItemInserted(position);
        }
        if (changeListener != null) {
            changeListener.onDataSetChanged(favData, favListData, position);
        }

        // Clearing both fields stops a later resume from inserting the same card again.
        pendingFavData = null;
        pendingExtra = null;

    }
}
