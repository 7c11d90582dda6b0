/*
 * Shows one home channel as a paginated two-column grid of goods, with pull-to-refresh, a
 * back-to-top button and a recurring popup. A caller passes a channel to loadGoods. That binds the
 * channel and installs a span lookup, then asks HomeOtherChannelModel for a page at the current
 * offset. On success the reply is parsed and appended to items: a header on the first page, then
 * goods, then a no-data footer once the server returns an empty offset. The same items list feeds
 * the adapter, the divider decoration and the span lookup. dataLoaded blocks repeat requests until
 * a pull gesture clears it, and refreshing makes the next success replace the list instead of
 * appending to it.
 */
package com.brimevex.mall.frgt;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.brimevex.mall.R;
import com.brimevex.mall.adapter.HomeOtherChannelAdapter;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.GoodsBaseEntity;
import com.brimevex.mall.entity.HomeChannerEntity;
import com.brimevex.mall.entity.HomeOtherChannelHeadEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.RecommandGroupEntity;
import com.brimevex.mall.entity.response.HomeDetailsListResponse;
import com.brimevex.mall.util.ColumnUtils;
import com.brimevex.mall.util.NetworkUtils;
import com.brimevex.mall.util.RandomUtils;
import com.brimevex.mall.util.LogUtils;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.ViewInflater;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.HomeOtherChannelModel;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.RecommendPopup;
import com.brimevex.mall.view.decoration.GridDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeOtherChannelFrgt extends BaseFragment {
    private RecyclerView recyclerView;
    @BindView(R.id.home_other_recycler_view)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private HomeOtherChannelAdapter adapter;
    /**
     * Mixed rows: header entity, GoodsBaseEntity goods and a trailing NoDataEntity; the decoration
     * and span lookup index it by adapter position, so it must match what was last passed to
     * adapter.setItems.
     */
    private List<Object> items = new ArrayList<>();
    private List<HomeChannerEntity.ChannerItem> channelItems = new ArrayList<>();
    private HomeChannerEntity channel;
    /**
     * True after any successful response; loadGoods and bindChannel return early while it is set,
     * so outside calls do nothing until a pull gesture resets it.
     */
    private boolean dataLoaded = false;
    private boolean refreshing = false;
    private GridLayoutManager layoutManager;
    /**
     * Adapter position of the first goods row, cached by the decoration on first sight; -1 means
     * not found yet and is restored on pull-down.
     */
    private int firstGoodsIndex = -1;
    //分页量
    private int pageSize = 20;
    //偏移量
    private String offset = "0";
    @BindView(R.id.layout_view)
    RelativeLayout layoutView;
    @BindView(R.id.back_top)
    TextView back_top;
    /**
     * The popup is shown only while this is true; onPause and onResume toggle it.
     */
    private boolean resumed = true;


    /**
     * Each message shows one randomly chosen recommend group in a popup over layoutView, and only
     * if the fragment is resumed and the model holds at least one group.
     */
    private Handler tipHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (resumed) {
                List<RecommandGroupEntity> recommandGroupEntityList = RecommendModel.getInstance().getRecommandGroupEntityList();
                LogUtils.debug("首页拼单显示数据+++++++++++++++++" + (recommandGroupEntityList == null ? 0 : recommandGroupEntityList.size()));
                if (recommandGroupEntityList != null && recommandGroupEntityList.size() > 0) {
                    new RecommendPopup(getContext()).show(recommandGroupEntityList.get(RandomUtils.nextInt(0, recommandGroupEntityList.size())), layoutView, 4000);
                }
            }
        };
    };
    /**
     * Sends one message and then reposts itself 10000 ms later, so the popup check repeats every
     * 10 s until onDestroy clears the handler.
     */
    private Runnable tipRunnable = new Runnable() {

        public void run() {
            LogUtils.debug("首页拼单显示数据BBBBBBBBB");
            tipHandler.sendEmptyMessage(0);
            tipHandler.postDelayed(tipRunnable, 10000);
        }
    };

    private void initView() {
        adapter = new HomeOtherChannelAdapter(getActivity());
        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Goods rows set flag 3 plus flag 0 or 2 by column; other rows except the footer set only
        // flag 3. Example: with a header at 0, firstGoodsIndex is 1 (odd), so position 1 gets
        // flags 0 and 3 and position 2 gets 2 and 3.
        recyclerView.addItemDecoration(new GridDividerDecoration(getContext(), 4, getResources().getColor(R.color.setting_bg_color)) {
            @Override
            public boolean[] getDividerSides(int itemPosition) {

                boolean[] dividers = {false, false, false, false};
                if (items != null && items.size() > 0) {
                    // Assumes itemPosition is a valid index into items, which holds only while
                    // items mirrors the adapter.
                    Object object = items.get(itemPosition);
                    if (object instanceof GoodsBaseEntity) {
                        if (firstGoodsIndex < 0)
                            firstGoodsIndex = itemPosition;
                        if (ColumnUtils.isEven(firstGoodsIndex)) {
                            switch (itemPosition % 2) {
                                case 0:
                                    dividers[0] = true;
                                    dividers[3] = true;
                                    break;
                                case 1:
                                    dividers[2] = true;
                                    dividers[3] = true;
                                    break;
                            }
                        } else {
                            switch (itemPosition % 2) {
                                case 0:
                                    dividers[2] = true;
                                    dividers[3] = true;
                                    break;
                                case 1:
                                    dividers[0] = true;
                                    dividers[3] = true;
                                    break;
                            }
                        }
                    } else if (!(object instanceof NoDataEntity)) {
                        dividers[3] = true;
                    }
                }
                return dividers;
            }
        });

        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A network type of 0 is treated as offline: the spinner is stopped at once and no
                // request is sent.
                if (NetworkUtils.getNetworkType(getContext()) == 0) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.show(R.string.net_error);
                } else {
                    // Full reset for a fresh first page. Mode goes back to BOTH because the last
                    // page switched it to PULL_FROM_START. refreshing makes the success callback
                    // clear the old rows.
                    firstGoodsIndex = -1;
                    mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    pageSize = 20;
                    refreshing = true;
                    dataLoaded = false;
                    offset = "0";
                    loadGoods(channel);
                }


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (NetworkUtils.getNetworkType(getContext()) == 0) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.show(R.string.net_error);
                } else {
                    // Keeps offset and items, so the next page is appended after the current rows.
                    dataLoaded = false;
                    loadGoods(channel);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {


                // The button is hidden at first-visible position 4 or 5 and shown at 10 or 11;
                // other positions leave it unchanged. A fling that skips these positions therefore
                // keeps its previous state. The value 8 is View.GONE.
                int vp = layoutManager.findFirstVisibleItemPosition();
                if (vp == 4 || vp == 5) {
                    if (8 != back_top.getVisibility()) {
                        back_top.setVisibility(View.GONE);
                    }

                } else if (vp == 10 || vp == 11) {
                    if (back_top.getVisibility() != View.VISIBLE) {
                        back_top.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
        //启动定时任务
        tipHandler.postDelayed(tipRunnable, 10000);

    }

    private void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected View createView() {
        View view = ViewInflater.inflate(R.layout.home_other_channel);
        // Binding must precede initView, which reads mPullToRefreshRecyclerView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Needs layoutManager, so it only works after createView; the lookup gives goods one of the
     * two columns and every other row the full width.
     */
    public void bindChannel(HomeChannerEntity entity) {
        if (entity == null || dataLoaded)
            return;
        this.channelItems = entity.getChildren();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (items == null || items.size() <= 0)
                    return -1;
                Object object = items.get(position);
                if (object instanceof GoodsBaseEntity) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }


            }
        });
    }


    @Override
    protected void lazyLoad() {

    }

    /**
     * Needs createView to have run, since adapter and layoutManager are used directly; the request
     * sends the channel id, pageSize, the current offset and 1.
     */
    public void loadGoods(HomeChannerEntity channel) {
        if (channel == null || dataLoaded)
            return;
        this.channel = channel;
        adapter.setChannelEntity(channel);
        bindChannel(channel);
        LogUtils.debug("商品id：" + channel.getId());
        HomeOtherChannelModel.getInstance().laodOtherChanneltDatas(new ResponseCallback() {

            @Override
            public void onFailure(Throwable error) {
                // Items and offset are kept, so a later pull retries the same page; dataLoaded
                // stays false so loadGoods can be called again.
                setLoadingState(LoadingPager.LoadingState.SUCCEED);
                mPullToRefreshRecyclerView.onRefreshComplete();
                refreshing = false;
                dataLoaded = false;
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // Set before parsing, so even an empty or non-zero-code reply blocks further
                // loadGoods calls until a pull.
                dataLoaded = true;
                setLoadingState(LoadingPager.LoadingState.SUCCEED);
                mPullToRefreshRecyclerView.onRefreshComplete();
                LogUtils.debug("加载其他频道数据：" + response);
                if (!TextUtils.isEmpty(response)) {
                    HomeDetailsListResponse list = new Gson().fromJson(response, HomeDetailsListResponse.class);
                    if (list != null && list.getCode() == 0) {
                        if (list.getData() != null && list.getData().getGoods() != null) {
                            // Server time and local receipt time are stored together so the model
                            // can relate the two clocks.
                            CommonModel.getInstance().setSvrTime(list.getTime());
                            CommonModel.getInstance().setLocalTime(System.currentTimeMillis());
                            if (adapter != null) {
                                // Only a pull-down clears rows; pull-up and the first load append.
                                if (refreshing && items != null) {
                                    items.clear();
                                }
                                // offset is still the value just requested here, because it is
                                // reassigned below; the header appears only on the first page of a
                                // channel with children.
                                if (offset.equals("0")) {//加载首页第一页数据
                                    if (channelItems != null && channelItems.size() > 0) {
                                        items.add(new HomeOtherChannelHeadEntity());
                                    }
                                }
                                items.addAll(list.getData().getGoods());
                                if (channelItems != null && channelItems.size() > 0) {
                                    adapter.setChannelItems(channelItems);
                                }
                                // Must stay after the first-page check above, or the header test
                                // would read the next cursor.
                                offset = list.getData().getOffset();
                                // Last page: disable pull-up and add the footer row, which the
                                // decoration leaves without dividers.
                                if (TextUtils.isEmpty(list.getData().getOffset())) {
                                    if (mPullToRefreshRecyclerView != null) {
                                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        items.add(new NoDataEntity());
                                    }
                                }
                                adapter.setItems(items);
                            }
                        }
                    }
                }
                // Cleared on every success path, including unusable replies.
                refreshing = false;
            }
        }, channel.getId(), pageSize, offset, 1);

    }


    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * Jumps straight to position 0 without smooth scrolling and hides the button straight away.
     */
    @OnClick(R.id.back_top)
    public void clickBackTop(View view) {
        back_top.setVisibility(View.GONE);
        scrollToTop();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Passing null removes all pending posts and messages, which ends the self-reposting popup
        // loop.
        tipHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
