/*
 * Shows a horizontally scrolling flash-sale brick: a title row with an optional countdown, a list
 * of goods, and an optional trailing "more" tile that opens the brick's full listing. The
 * constructor builds the adapter, item spacing, load-more hook and touch handling once. updateView
 * then loads a FlashSaleConfModel, rebuilds the adapter data, fills the title row and starts the
 * countdown. mEntity and posId, set in updateView, are shared by the click, load-more and timer
 * paths, so updateView must run before them. The countdown is an RxJava interval that startTime
 * and stopTime replace and dispose.
 */
package com.brimevex.mall.business.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.view.controller.BaseController;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.entity.goodsentity.FlashSaleGoodsEntity;
import com.brimevex.mall.helper.MarkImageHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.CoinTextFormatter;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.view.InterceptorLayout;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;
import com.obvelia.base.view.LoadMoreWrapperView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BrickShufflingController extends BaseController implements ViewProvider {

    @BindView(R2.id.list)
    RecyclerView list;
    @BindView(R2.id.title_icon)
    ImageView titleIcon;
    @BindView(R2.id.title_name)
    TextView titleName;
    @BindView(R2.id.title_time)
    LinearLayout titleTime;
    @BindView(R2.id.title_time_hint)
    TextView titleTimeHint;
    @BindView(R2.id.title_time_hour)
    TextView titleTimeHour;
    @BindView(R2.id.title_time_minute)
    TextView titleTimeMinute;
    @BindView(R2.id.title_time_second)
    TextView titleTimeSecond;
    @BindView(R2.id.more)
    TextView more;
    /**
     * Bound to the list in initView. Its load-more callback opens the same listing as the more
     * tile, and updateView enables it only when a more link exists.
     */
    LoadMoreWrapperView hLoadMoreWrapperView;
    /**
     * Holds goods entities plus at most one trailing String, which is the more tile's label; the
     * two delegates and the click handler tell these apart by type.
     */
    private MultiItemTypeAdapter adapter;

    PageReporter page;
    /**
     * Prefix for the item position ids, and the ref page id passed when opening the more listing.
     */
    String posId;

    public BrickShufflingController(Context context, PageReporter page) {
        super(context);
        this.page = page;
        // initView uses the bound views, so they must already be set when the superclass
        // constructor returns.
        initView();
    }


    private void initView() {
        hLoadMoreWrapperView = new LoadMoreWrapperView(getContext());
        adapter = new MultiItemTypeAdapter(getContext(), new ArrayList()) {

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                // Tells the exposure reporter when an item leaves the window, pairing with the
                // bind calls made as each goods item is converted.
                ExposureReporter.onViewDetached(holder.itemView, page);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {


                try {
                    // The String entry is the more tile. A goods entity opens its detail page with
                    // the item's posid as the ref id. Any exception here is swallowed, so the
                    // click has no effect.
                    Object obj = adapter.getDatas().get(position);
                    if (obj instanceof String) {
                        // more
                        toMore();
                    } else if (obj instanceof FlashSaleGoodsEntity) {
                        // item
                        FlashSaleGoodsEntity entity = (FlashSaleGoodsEntity) obj;
                        Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(entity)).withRefPageId(entity.posid).withPageReporter(page).navigate(context);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        adapter.addItemViewDelegate(new ItemViewDelegate() {
            @Override
            public int getItemViewLayoutId() {
                return AppResources.LayoutRes2.item_shuffling_brick;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return item instanceof FlashSaleGoodsEntity;
            }

            @Override
            public void convert(ViewHolder holder, Object object, int position) {
                if (!(object instanceof FlashSaleGoodsEntity))
                    return;
                FlashSaleGoodsEntity entity = (FlashSaleGoodsEntity) object;

                ImageLoader.getInstance().display(entity.thumb_url, (ImageView) holder.getView(AppResources.IdRes2.img));
                holder.setText(AppResources.IdRes2.title, entity.goods_name);
                TextView textView = holder.getView(AppResources.IdRes2.price);
                CharSequence text = null;
                // The currency comes from the first money type; an empty list or a null entry
                // counts as 0. Type 0 shows min_price with the rmb placeholder, and type 1 shows
                // min_normal_coin with the coin placeholder. Any other value leaves text null,
                // which clears the price.
                Integer moneyType = CollectionUtils.isEmpty(entity.money_types) ? Integer.valueOf(0) : entity.money_types.get(0);
                switch (moneyType == null ? 0 : moneyType.intValue()) {
                    case 0:
                        text = CoinTextFormatter.formatText(context,
                                "{{rmb}} " + TextFormatter.formatPriceDecimal(entity.min_price));
                        break;

                    case 1:
                        text = CoinTextFormatter.formatText(context, "{{coin}}"
                                + TextFormatter.formatPriceDecimal(entity.min_normal_coin));
                        break;
                    default:
                        break;
                }
                textView.setText(text);

                TextView markView = holder.getView(AppResources.IdRes2.mark);
                // Only the first tag is shown, as a mark with style 0. With no tags the mark text
                // is cleared, so a recycled holder does not keep an old mark.
                if (CollectionUtils.isEmpty(entity.tags)) {
                    markView.setText("");
                } else {
                    ArrayList<MarkModel> markModels = new ArrayList<>();
                    MarkModel mark = new MarkModel();
                    mark.style = 0;
                    mark.text = entity.tags.get(0);
                    markModels.add(mark);
                    markView.setText(MarkImageHelper.getInstance().buildMarkText(getContext(),
                            "", markModels, markView.getWidth()));
                }
                // Each bind records an impression for the goods item and ties it to both the whole
                // brick and this item view.
                String uri = PageReportHelper.goodsUrl(entity.goods_id);
                ResImp resImp = new ResImp(entity.posid, uri, entity.tdata);
                page.reportResImp(resImp);
                ExposureReporter.bind(resImp, getView());
                ExposureReporter.bind(resImp, holder.itemView);
            }
        });

        adapter.addItemViewDelegate(new ItemViewDelegate() {
            @Override
            public int getItemViewLayoutId() {
                return AppResources.LayoutRes2.item_shuffling_brick_more;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return item instanceof String;
            }

            @Override
            public void convert(ViewHolder holder, Object object, int position) {
                if (!(object instanceof String))
                    return;
                String entity = (String) object;

                holder.setText(AppResources.IdRes2.txt, entity);
            }
        });
        // Adds a 7dp gap after every item plus the same gap before the first, so item 0 gets 7dp
        // on both sides and later items only on the right.
        final int space = DisplayUtils.dpToPxDefault(7f);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.set(itemPosition == 0 ? space : 0, 0, space, 0);
            }
        });

        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);

        hLoadMoreWrapperView.bindRecyclerView(list);
        // The load-more callback opens the same listing as the more tile and the header label.
        hLoadMoreWrapperView.setLoadMoreListener(new LoadMoreWrapperView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                toMore();
            }
        });
        // Keep the parent from intercepting mostly horizontal swipes over the list
        ((InterceptorLayout) getView()).setDispatchTouchEventListener(new View.OnTouchListener() {
            // Position of the last ACTION_DOWN, used to measure how far the finger has moved.
            float x = 0;
            float y = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                InterceptorLayout rootView = (InterceptorLayout) view;
                // Every event first forbids the parent from intercepting; only a long enough,
                // mostly vertical move hands interception back.
                rootView.requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // After more than 50 px of travel, the parent may intercept only when
                        // horizontal travel is under 40% of the distance. For example, 60 right
                        // and 80 down gives l=100 and sx=60 ≥ 40, so the parent stays blocked. By
                        // contrast, 30 right and 90 down gives l≈94.9, and 30 < 37.9, so the
                        // parent may take the vertical scroll.
                        float sx = Math.abs(event.getX() - x);
                        float sy = Math.abs(event.getY() - y);
                        double l = Math.sqrt(sx * sx + sy * sy);
                        if (l > 50) {
                            boolean disable = sx >= l * 0.4;
                            rootView.requestDisallowInterceptTouchEvent(disable);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting or cancelling releases the block so the next gesture starts
                        // fresh.
                        rootView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Opens link_to_all.link with posId as the ref page id, and does nothing until updateView has
     * stored an entity with a link_to_all.
     */
    private void toMore() {
        if (mEntity != null && mEntity.link_to_all != null) {
            Router2.forUrl(mEntity.link_to_all.link).withPageReporter(page).withRefPageId(posId).navigate(context);
        }
    }

    private FlashSaleConfModel mEntity;

    /**
     * A null entity hides the brick and keeps the earlier state; otherwise the list is rebuilt
     * from scratch on every call.
     */
    public void updateView(String posId, FlashSaleConfModel entity) {
        if (entity == null) {
            if (getView() != null) {
                getView().setVisibility(View.GONE);
            }
            return;
        }

        this.posId = posId;
        // A more link needs a non-empty link, and the more tile additionally needs text_right, so
        // the header label and load-more can exist without the tile.
        boolean haveMore = entity.link_to_all != null && !TextUtils.isEmpty(entity.link_to_all.link);
        this.mEntity = entity;
        adapter.getDatas().clear();
        if (entity.items != null) {
            for (int i = 0; i < entity.items.size(); i++) {
                FlashSaleGoodsEntity item = entity.items.get(i);
                if (item != null) {
                    // Item ids are posId plus the 1-based index in the original list. posId "3"
                    // with items [a, null, c] gives "3.1" and "3.3", since null items are skipped
                    // without renumbering; an empty posId gives every item "".
                    item.posid = TextUtils.isEmpty(this.posId) ? "" : (this.posId + "." + (i + 1));
                    adapter.getDatas().add(item);
                }
            }
        }
        // The brick's own impression uses the more link only when the tile was added, and an empty
        // uri otherwise.
        String uri = "";
        if (haveMore && !TextUtils.isEmpty(entity.link_to_all.text_right)) {
            uri = entity.link_to_all.link;
            adapter.getDatas().add(entity.link_to_all.text_right);
        }

        adapter.notifyDataSetChanged();

        // When start and deadline are both 0 there is no countdown, so the hint and clock are
        // hidden and the title may use 12 ems instead of 6.
        boolean haveTime = true;
        if (entity.start == 0 && entity.deadline == 0)
            haveTime = false;
        titleTime.setVisibility(haveTime ? View.VISIBLE : View.GONE);
        titleTimeHint.setVisibility(haveTime ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().display(entity.title_icon, titleIcon);
        titleName.setText(entity.title);
        titleName.setMaxEms(haveTime ? 6 : 12);

        hLoadMoreWrapperView.setLoadMoreEnable(haveMore);

        if (haveMore) {
            more.setText(entity.link_to_all.text);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMore();
                }
            });
        } else {
            more.setText("");
            more.setOnClickListener(null);
        }
        startTime();
        String normalizeUri = PageReportHelper.normalizeUri(uri);
        ResImp resImp = new ResImp(posId, normalizeUri, null);
        page.reportResImp(resImp);
        ExposureReporter.bind(resImp, getView());
    }

    /**
     * The live countdown subscription, or null once stopped.
     */
    private Disposable timeSubscribe;

    /**
     * Needs mEntity set by updateView. Any running timer is disposed first so two intervals never
     * tick together. The clock is filled at once because the interval's first tick comes a second
     * later, and ticks are observed on the main thread because they touch views.
     */
    public void startTime() {
        boolean showTime = true;
        if (mEntity.start == 0 && mEntity.deadline == 0)
            showTime = false;
        if (showTime) {
            stopTime();
            updateTimeInfo();
            timeSubscribe = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    updateTimeInfo();
                }
            });
        }
    }

    private void updateTimeInfo() {
        // Three phases by server time. Past the deadline it shows the ended label, hides the clock
        // and stops the timer. Up to and including the start it counts down to the start;
        // otherwise it counts down to the deadline.
        if (TimeUtils.getServerTime() > TimeUtils.toMillis(mEntity.deadline)) {
            titleTime.setVisibility(View.GONE);
            titleTimeHint.setText("已结束");
            titleTimeHint.setTextColor(0xFFFE4141);
            stopTime();
        } else if (TimeUtils.getServerTime() <= TimeUtils.toMillis(mEntity.start)) {
            titleTime.setVisibility(View.VISIBLE);
            titleTimeHint.setText("距开始");
            titleTimeHint.setTextColor(0xFF4A4A4A);
            updateClock(TimeUtils.toMillis(mEntity.start) - TimeUtils.getServerTime());
        } else {
            titleTime.setVisibility(View.VISIBLE);
            titleTimeHint.setText("距结束");
            titleTimeHint.setTextColor(0xFF4A4A4A);
            updateClock(TimeUtils.toMillis(mEntity.deadline) - TimeUtils.getServerTime());
        }
    }

    /**
     * Splits millis into zero-padded hours, minutes and seconds, without wrapping hours at 24. For
     * example, 3,723,000 ms gives 01:02:03, and 360,000,000 ms gives 100:00:00.
     */
    private void updateClock(long millis) {
        long hour = millis / (60 * 60 * 1000L);
        long minute = (millis % (60 * 60 * 1000)) / (60 * 1000L);
        long me = (millis % (60 * 1000L)) / (1000L);
        String hourStr = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + minute;
        String meStr = me >= 10 ? String.valueOf(me) : "0" + me;
        titleTimeHour.setText(hourStr);
        titleTimeMinute.setText(minuteStr);
        titleTimeSecond.setText(meStr);
    }

    /**
     * Disposes and clears the timer. With no live timer it does nothing, so repeated calls are
     * harmless.
     */
    public void stopTime() {
        if (timeSubscribe != null && !timeSubscribe.isDisposed()) {
            timeSubscribe.dispose();
            timeSubscribe = null;
        }
    }

    /**
     * Layout for this controller; its root must be an InterceptorLayout, as initView casts
     * getView() to one.
     */
    @Override
    public int layoutId() {
        return AppResources.LayoutRes2.item_brick_shuffling;
    }
}
