/*
 * Builds a home-page horizontal strip of items from a ShufflingEntity, under a header with an
 * icon, a title, an optional more link and, for the timed layout, a live countdown. updateView
 * stores the position id and the entity, copies the non-null items into one MultiItemTypeAdapter
 * and sets the header. The entity's layout value then decides which item delegate draws every row
 * and whether the one-second ticker runs. Clicks on items and on the more label both go through
 * router, which navigates with the page reporter and the current posId as referrer. Each bound row
 * and the header report an impression and bind exposure tracking to their view.
 */
package com.brimevex.mall.business.home.view;

import android.content.Context;
import android.graphics.Paint;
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
import com.solrato.base.view.controller.ViewController;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.entity.ShufflingEntity;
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
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ShufflingController extends ViewController implements ViewProvider {

    @BindView(R2.id.list)
    RecyclerView list;
    @BindView(R2.id.title_icon)
    ImageView titleIcon;
    @BindView(R2.id.title_name)
    TextView titleName;
    @BindView(R2.id.more)
    TextView more;
    @BindView(R2.id.title_time)
    LinearLayout titleTime;
    @BindView(R2.id.title_time_hour)
    TextView titleTimeHour;
    @BindView(R2.id.title_time_minute)
    TextView titleTimeMinute;
    @BindView(R2.id.title_time_second)
    TextView titleTimeSecond;
    @BindView(R2.id.title_time_hint)
    TextView titleTimeHint;
    @BindView(R2.id.space)
    View space;

    /**
     * Compared with the entity's layout value: TIME and GOODS use the price row, MALL uses the
     * title row, and only TIME shows the countdown header.
     */
    public static final int LAYOUT_TIME = 0;
    public static final int LAYOUT_GOODS = 1;
    public static final int LAYOUT_MALL = 2;
    public static final int LAYOUT_IMAGE = 3;
    /**
     * View-type keys under which the two item delegates are registered in the adapter.
     */
    public static final int TYPE_PRICE = 100;
    public static final int TYPE_TITLE = 101;

    private MultiItemTypeAdapter<ShufflingEntity.Item> adapter;
    /**
     * Copied from the entity in updateView and read by both delegates' isForViewType and by
     * startTime.
     */
    private int layout;
    /**
     * Root position id, used as the referrer when navigating and as the prefix for item ids.
     */
    String posId;
    /**
     * Live countdown subscription, or null; startTime replaces it and stopTime disposes it.
     */
    private Disposable timeSubscribe;
    private ShufflingEntity shufflingEntity;
    PageReporter page;

    public void setPosId(String posId) {
        this.posId = posId;
    }

    @Override
    public int layoutId() {
        return LayoutRes2.item_list_shuffling;
    }

    public ShufflingController(Context context, PageReporter page) {
        super(context);
        this.page = page;
        // initView uses list and the root view, so it runs last in the constructor.
        initView();
    }

    private void router(String link) {
        // A null or empty link makes a click do nothing.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Router2
                .forUrl(link)
                .withPageReporter(page)
                .withRefPageId(posId)
                .navigate(context);
    }

    private void initView() {
        adapter = new MultiItemTypeAdapter<ShufflingEntity.Item>(getContext(), new ArrayList<>()) {
            @Override
            public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                // Pairs with ExposureReporter.bind in the delegates, so exposure tracking ends
                // when a row scrolls off screen.
                ExposureReporter.onViewDetached(holder.itemView, page);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position comes from the click, so an index outside the data list throws
                // inside the try and is swallowed rather than crashing.
                try {
                    ShufflingEntity.Item item = adapter.getDatas().get(position);
                    if (item != null) {
                        router(item.link);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        adapter.addItemViewDelegate(TYPE_PRICE, new ItemViewDelegate<ShufflingEntity.Item>() {
            @Override
            public int getItemViewLayoutId() {
                return LayoutRes2.item_shuffling_price;
            }

            @Override
            public boolean isForViewType(ShufflingEntity.Item item, int position) {
                // The choice ignores the item and looks only at layout, so all rows in one list
                // share one view type.
                return layout == LAYOUT_TIME || layout == LAYOUT_GOODS;
            }

            @Override
            public void convert(ViewHolder holder, ShufflingEntity.Item item, int position) {
                ImageLoader.getInstance().display(item.thumb_url, holder.<ImageView>getView(IdRes2.img));
                holder.setText(IdRes2.title, item.text);
                TextView priceTv = holder.getView(IdRes2.price);
                boolean hasMoneyType = !CollectionUtils.isEmpty(item.money_types);
                CharSequence charSequence = null;
                // Only the first money type counts; a missing list or a null first entry falls
                // back to 0.
                int moneyType = (hasMoneyType && item.money_types.get(0) != null) ? item.money_types.get(0) : 0;
                // 0 shows the rmb-marked formatted price and 1 the coin amount; any other value
                // leaves charSequence null, which clears the price text.
                switch (moneyType) {
                    case 0:
                        charSequence = CoinTextFormatter.formatText(context, "{{rmb}} " + TextFormatter.formatPriceDecimal(item.price));
                        break;
                    case 1:
                        charSequence = CoinTextFormatter.formatText(context, "{{coin}}" + item.coin);
                        break;
                    default:
                }
                priceTv.setText(charSequence);
                TextView mDelPrice = holder.getView(IdRes2.del_price);
                // A market price of zero or below hides the struck-through original price, though
                // its text is still set.
                mDelPrice.setVisibility(item.market_price <= 0 ? View.GONE : View.VISIBLE);
                mDelPrice.setText("\u00a5 " + TextFormatter.formatPriceDecimal(item.market_price));
                mDelPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Every bind reports an impression under the item id assigned in updateView and
                // links the row view for exposure tracking.
                String link = PageReportHelper.normalizeUri(item.link);
                ResImp resImp = new ResImp(item.posId, link, null);
                page.reportResImp(resImp);
                ExposureReporter.bind(resImp, holder.itemView);
            }
        });

        adapter.addItemViewDelegate(TYPE_TITLE, new ItemViewDelegate<ShufflingEntity.Item>() {
            @Override
            public int getItemViewLayoutId() {
                return LayoutRes2.item_shuffling_title;
            }

            @Override
            public boolean isForViewType(ShufflingEntity.Item item, int position) {
                return layout == LAYOUT_MALL;
            }

            @Override
            public void convert(ViewHolder holder, ShufflingEntity.Item item, int position) {
                ImageLoader.getInstance().display(item.thumb_url, holder.<ImageView>getView(IdRes2.img));
                holder.setText(IdRes2.title, item.text);
                String link = PageReportHelper.normalizeUri(item.link);
                ResImp resImp = new ResImp(item.posId, link, null);
                page.reportResImp(resImp);
                ExposureReporter.bind(resImp, holder.itemView);
            }
        });

        // 7dp spacing: the first item gets it on both sides and every other item only on its
        // right, so the strip is padded at both ends.
        int space = DisplayUtils.dpToPxDefault(7.0F);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.set(itemPosition == 0 ? space : 0, 0, space, 0);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);

        ((InterceptorLayout)getView()).setDispatchTouchEventListener(new View.OnTouchListener() {
            // Coordinates of the latest ACTION_DOWN, kept across the events of one gesture.
            float dx = 0;
            float dy = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InterceptorLayout parent = (InterceptorLayout)v;
                // Each event first claims the gesture for this strip; the branches below may hand
                // it back to the parent.
                parent.requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        dx = event.getX();
                        dy = event.getY();
                    } break;
                    case MotionEvent.ACTION_MOVE: {
                        float distx = Math.abs(event.getX() - dx);
                        float disty = Math.abs(event.getY() - dy);
                        double distance = Math.sqrt(distx * distx + disty * disty);
                        // Under 50px of travel the claim stands. Past it, the strip keeps the
                        // gesture when horizontal travel is at least 40% of the straight-line
                        // distance: dx 30, dy 60 gives about 67.1, threshold 26.8, so the strip
                        // keeps it; dx 20, dy 60 gives about 63.2, threshold 25.3, so the parent
                        // may take it.
                        if (distance > 50) {
                            parent.requestDisallowInterceptTouchEvent(distx >= distance * 0.4);
                        }
                    } break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // Releases the claim when the gesture ends, so the next gesture starts
                        // from the parent's usual handling.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }break;
                    default:
                }
                return false;
            }
        });
    }

    public void updateView(String posId, ShufflingEntity shufflingEntity) {
        // A null entity hides the whole module and leaves the previous data and ticker in place.
        if (shufflingEntity == null) {
            if (getView() != null) {
                getView().setVisibility(View.GONE);
            }
            return;
        }
        this.posId = posId;
        this.shufflingEntity = shufflingEntity;
        layout = shufflingEntity.layout;
        space.setVisibility(shufflingEntity.hideSpace ? View.GONE : View.VISIBLE);
        // The list is rebuilt in place because the adapter holds this same list object.
        adapter.getDatas().clear();
        if (shufflingEntity.items != null) {
            for (int index = 0; index < shufflingEntity.items.size(); index++) {
                ShufflingEntity.Item itemEntity = shufflingEntity.items.get(index);
                if (itemEntity != null) {
                    // The numbering counts null entries too, so an id matches the list position:
                    // posId "a" gives "a.1", "a.2" and so on. An empty posId gives "". Null
                    // entries are not added to the adapter.
                    itemEntity.posId = TextUtils.isEmpty(posId) ? "" : posId + "." + (index + 1);
                    adapter.getDatas().add(itemEntity);
                }
            }
        }
        adapter.notifyDataSetChanged();

        boolean showTitleTime = layout == LAYOUT_TIME;
        titleTime.setVisibility(showTitleTime ? View.VISIBLE : View.GONE);
        titleTimeHint.setVisibility(showTitleTime ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().display(shufflingEntity.icon, titleIcon);
        titleName.setText(shufflingEntity.title);
        // The countdown layout limits the title to 6 ems to leave room for the clock; other
        // layouts allow 12.
        titleName.setMaxEms(showTitleTime ? 6 : 12);
        // The more label needs a non-empty text; otherwise its text and click listener are
        // cleared, so a reused controller drops the old link.
        boolean hasMore = shufflingEntity.link_to_all != null && !TextUtils.isEmpty(shufflingEntity.link_to_all.text);
        String mlink = null;
        if (hasMore) {
            more.setText(shufflingEntity.link_to_all.text);
            final String link = shufflingEntity.link_to_all.link;
            mlink = link;
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    router(link);
                }
            });
        } else {
            more.setText("");
            more.setOnClickListener(null);
        }

        // Runs on every update, so a switch away from the timed layout also stops a ticker left
        // from before.
        startTime();
        // The header impression uses the more link, or null when there is none.
        String link = PageReportHelper.normalizeUri(mlink);
        ResImp resImp = new ResImp(posId, link, null);
        page.reportResImp(resImp);
        ExposureReporter.bind(resImp, getView());
    }

    /************ start time **************************************************************************/
    public void startTime() {
        // Requires shufflingEntity to be set by updateView, since updateTimeInfo reads it.
        // Stopping first keeps at most one ticker alive however often this runs.
        boolean startTime = layout == LAYOUT_TIME;
        stopTime();
        if (startTime) {
            // Draws once right away, because interval emits its first tick only after one second.
            updateTimeInfo();
            timeSubscribe = Observable
                    .interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            updateTimeInfo();
                        }
                    });
        }
    }

    private void updateTimeInfo() {
        // Checked in this order: past the deadline sets the end hint and stops the ticker; at or
        // before the start counts down to the start; otherwise counts down to the deadline.
        if (TimeUtils.getServerTime() > TimeUtils.toMillis(shufflingEntity.deadline)) {
            titleTime.setVisibility(View.GONE);
            titleTimeHint.setText("已结束");
            titleTimeHint.setTextColor(0xfffe4141);
            stopTime();
        } else if (TimeUtils.getServerTime() <= TimeUtils.toMillis(shufflingEntity.start)) {
            titleTime.setVisibility(View.VISIBLE);
            titleTimeHint.setText("距开始");
            titleTimeHint.setTextColor(0xff4a4a4a);
            updateClock(TimeUtils.toMillis(shufflingEntity.start) - TimeUtils.getServerTime());
        } else {
            titleTime.setVisibility(View.VISIBLE);
            titleTimeHint.setText("距结束");
            titleTimeHint.setTextColor(0xff4a4a4a);
            updateClock(TimeUtils.toMillis(shufflingEntity.deadline) - TimeUtils.getServerTime());
        }
    }

    private void updateClock(long remain) {
        // Splits milliseconds into zero-padded parts: 3,725,000 ms gives hour 1, min 125,000 /
        // 60,000 = 2 and sec 5,000 / 1,000 = 5, shown as 01, 02, 05. Hours are not wrapped at 24,
        // so 100 hours prints 100.
        long hour = remain / 3600000L;
        long min = (remain % 3600000L) / 60000L;
        long sec = (remain % 60000L) / 1000L;
        String hourString = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        String minuteString = min >= 10 ? String.valueOf(min) : "0" + min;
        String secondString = sec >= 10 ? String.valueOf(sec) : "0" + sec;
        titleTimeHour.setText(hourString);
        titleTimeMinute.setText(minuteString);
        titleTimeSecond.setText(secondString);
    }

    public void stopTime() {
        // Does nothing when there is no live subscription.
        if (timeSubscribe != null && !timeSubscribe.isDisposed()) {
            timeSubscribe.dispose();
            timeSubscribe = null;
        }
    }

}
