/*
 * Shows one channel's goods in a two-column pull-to-refresh grid and, every ten seconds while
 * resumed, pops up a randomly chosen RecommandGroupEntity. createView binds the views and calls
 * initRecyclerView, which wires up the adapter, divider sides, span sizes, pull listeners,
 * back-to-top button and the first popup tick. loadChannel fetches a page through
 * ClassifyDetailModel and appends it to items, the same list the divider and span lookups read by
 * position. The fields loaded, isRefreshing, offset and firstGoodsPosition carry paging state
 * between the pull listeners and the response callback.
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
import com.brimevex.mall.adapter.TwoColumnAdapter;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.GoodsBaseEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.RecommandGroupEntity;
import com.brimevex.mall.entity.response.ClassifyDetailsListResponse;
import com.brimevex.mall.utils.ColumnUtils;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.utils.NetworkUtils;
import com.brimevex.mall.utils.RandomUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.ViewInflater;
import com.brimevex.mall.model.ClassifyDetailModel;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.view.decoration.GridDividerDecoration;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.RecommendPopup;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDetailFrgt extends BaseFragment {

    @BindView(R.id.classify_detail_recycler_view)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private RecyclerView         recyclerView;
    private GridLayoutManager    layoutManager;
    private TwoColumnAdapter     adapter;
    /**
     * Gate for loadChannel. It turns true after a successful load, so later calls send no request
     * until a pull listener or a failure sets it back to false.
     */
    private boolean              loaded            = false;
    /**
     * Set by pull-down so the next successful response clears items before appending. Every
     * response resets it.
     */
    private boolean isRefreshing;
    /**
     * The same list is handed to the adapter, and the divider and span lookups index it by adapter
     * position, so it must match what the grid shows.
     */
    private List<Object>         items             = new ArrayList<>();
    /**
     * Adapter position of the first goods item the divider lookup sees, or -1 until then.
     * Pull-down resets it so the new list recomputes it.
     */
    private int                  firstGoodsPosition = -1;
    @BindView(R.id.back_top)
    TextView        back_top;
    /**
     * Toggled by onResume and onPause. The handler still receives ticks while paused but shows
     * nothing.
     */
    private boolean visible        = true;
    private String  channelId;
    @BindView(R.id.layout_view)
    RelativeLayout  layoutView;
    /**
     * Each message shows a popup over layoutView with one random entry from RecommendModel's list,
     * passing 4 * 1000 to show. A null or empty list shows nothing.
     */
    private Handler handler        = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (visible) {
                List<RecommandGroupEntity> recommandGroupEntityList = RecommendModel.getInstance().getRecommandGroupEntityList();
                LogUtils.debug("首页拼单显示数据+++++++++++++++++" + (recommandGroupEntityList == null ? 0 : recommandGroupEntityList.size()));
                if (recommandGroupEntityList != null && recommandGroupEntityList.size() > 0) {
                    RecommendPopup recommendPopup = new RecommendPopup(getContext());
                    recommendPopup.show(recommandGroupEntityList.get(RandomUtils.nextInt(0, recommandGroupEntityList.size())), layoutView, 4 * 1000);
                }
            }
        }
    };
    /**
     * Sends message 0 and reposts itself 10 * 1000 later, so it keeps ticking until onDestroyView
     * removes it. initRecyclerView schedules the first run.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug("首页拼单显示数据BBBBBBBBB");
            handler.sendEmptyMessage(0);
            handler.postDelayed(refreshTask, 10 * 1000);
        }
    };
    /**
     * Page size sent with every request. offset is the server's cursor string: "0" asks for the
     * first page, and each response replaces it.
     */
    private int pageSize = 20;
    private String offset = "0";

    /**
     * Must run after ButterKnife binding, because it reads the bound pull-to-refresh view, and the
     * popup ticks it starts use layoutView.
     */
    private void initRecyclerView() {
        adapter = new TwoColumnAdapter(getActivity());
        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setAdapter(adapter);
        // Two spans. The span lookup below gives each goods item one span and every other row type
        // both.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridDividerDecoration(getContext(), 4,
                                                                 getResources().getColor(
                                                                         R.color.setting_bg_color)) {
            @Override
            public boolean[] getDividerSides(int position) {
                boolean[] edges = {
                        false, false, false, false
                }; //"left", "top", "right", "bottom"
                // With items empty, no side is drawn.
                if (null != items && items.size() > 0) {
                    Object object = items.get(position);
                    if (object instanceof GoodsBaseEntity) {
                        if (firstGoodsPosition < 0) {
                            //获取第一个商品在列表中的位置
                            firstGoodsPosition = position;
                        }
                        // Goods alternate columns by position parity. Which parity lands in the
                        // left column depends on where the first goods item fell, and ColumnUtils
                        // decides that from firstGoodsPosition.
                        if (ColumnUtils.isFirstColumnLeft(firstGoodsPosition)) {
                            //如果第一个商品在左
                            switch (position % 2) {
                                // For example, with the first goods item on the left, position 6
                                // gets left and bottom dividers and position 7 gets right and
                                // bottom.
                                case 0: //左侧
                                    edges[0] = true;
                                    edges[3] = true;
                                    break;
                                case 1: //右侧
                                    edges[2] = true;
                                    edges[3] = true;
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            //如果第一个商品在右
                            switch (position % 2) {
                                // Mirror of the case above: here even positions sit in the right
                                // column, so they get right and bottom.
                                case 0:
                                    edges[2] = true;
                                    edges[3] = true;
                                    break;
                                case 1:
                                    edges[0] = true;
                                    edges[3] = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (!(object instanceof NoDataEntity)) {
                        edges[3] = true;
                    }
                }
                return edges;
            }
        });
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A network type of 0 counts as no connection: the spinner closes at once and
                // nothing is reset.
                if (NetworkUtils.getNetworkType(getContext()) == 0) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.showToast(R.string.net_error);
                } else {
                    // Restarts paging from the first page and empties the grid at once. loaded
                    // must go false, or loadChannel would skip the request.
                    offset = "0";
                    pageSize = 20;
                    isRefreshing = true;
                    if (null != items) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    loaded = false;
                    firstGoodsPosition = -1;
                    loadChannel(channelId);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (NetworkUtils.getNetworkType(getContext()) == 0) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.showToast(R.string.net_error);
                } else {
                    // Keeps offset, so the request continues from the last cursor. loaded is
                    // cleared because a finished load leaves it true.
                    loaded = false;
                    loadChannel(channelId);
                }
            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A goods item takes one of the two columns, and any other item spans the full
                // row. -1 is returned only while items is empty.
                if (null != items && items.size() > 0) {
                    return items.get(position) instanceof GoodsBaseEntity ? 1 : layoutManager
                            .getSpanCount();
                }
                return -1;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only exact first-visible positions change the button: 4 or 5 hides it and 10 or
                // 11 shows it, so in between it keeps its last state. 8 is View.GONE.
                int firstItemPos = layoutManager.findFirstVisibleItemPosition();
                switch (firstItemPos) {
                    case 4:
                    case 5:
                        if (8 != back_top.getVisibility()) {
                            back_top.setVisibility(View.GONE);
                        }
                        break;
                    case 10:
                    case 11:
                        if (back_top.getVisibility() != View.VISIBLE) {
                            back_top.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        // First popup tick comes ten seconds after setup. From then on, refreshTask reposts
        // itself.
        handler.postDelayed(refreshTask,10*1000);
    }

    private void scrollToTop() {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected View createView() {
        View root = ViewInflater.inflate(R.layout.classify_detail_frgt);
        // Binding must come before initRecyclerView, which dereferences the bound views.
        ButterKnife.bind(this, root);
        initRecyclerView();
        return root;
    }

    /**
     * Lazy loading is off, so lazyLoad below stays empty and data arrives only through
     * loadChannel.
     */
    @Override
    protected boolean usesLazyLoad() {
        return false;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Stores id for later pulls even when no request is sent. A new channel id loads only while
     * loaded is false.
     */
    public void loadChannel(String id) {
        channelId = id;
        if (!loaded) {
            LogUtils.debug("频道id：" + id);
            // Sends the id with the current pageSize and offset, which the pull listeners set
            // before calling.
            ClassifyDetailModel.getInstance().laodClassifyDetailDatas(new ResponseCallback() {
                @Override
                public void onSuccess(int code, String data) {
                    // The loading state and spinner close before parsing, so they end even when
                    // the body is empty, has a nonzero code or lacks goods.
                    setLoadingState(LoadingPager.LoadingState.SUCCEED);
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    loaded = true;
                    LogUtils.debug("加载分类详情频道数据：" + data);
                    ClassifyDetailsListResponse cdlr = null;
                    if (!TextUtils.isEmpty(data)) {
                        cdlr = new Gson().fromJson(data, ClassifyDetailsListResponse.class);
                        // A nonzero code leaves items and offset unchanged, though loaded is
                        // already true.
                        if (null != cdlr && cdlr.getCode() == 0) {
                            //刷新列表
                            if (null != cdlr.getData() && null != cdlr.getData().getGoods() && null != adapter) {
                                // Second clear on pull-down, so a refresh replaces the list
                                // instead of appending to it.
                                if (isRefreshing) {
                                    if (null != items) {
                                        items.clear();
                                    }
                                }
                                items.addAll(cdlr.getData().getGoods());
                                // Example: a page with goods and a nonempty offset sets mode BOTH.
                                // A later page with an empty offset allows only pull-down and
                                // appends NoDataEntity as the last row.
                                offset = cdlr.getData().getOffset();
                                if (TextUtils.isEmpty(cdlr.getData().getOffset())) {
                                    if (null != mPullToRefreshRecyclerView) {
                                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        items.add(new NoDataEntity());
                                    }
                                } else if (null != mPullToRefreshRecyclerView) {
                                    mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                // Hands the same list to the adapter each time, so the lookups and
                                // the grid stay in step.
                                adapter.setItems(items);
                            }
                        }
                    }
                    // Cleared on every success path, including empty or rejected bodies.
                    isRefreshing = false;
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Failure also ends the loading state as SUCCEED and keeps the current items.
                    // loaded goes false, so the next loadChannel retries with the same offset.
                    setLoadingState(LoadingPager.LoadingState.SUCCEED);
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    isRefreshing = false;
                    loaded = false;
                }
            }, id, pageSize, offset);
        }
    }

    @OnClick(R.id.back_top)
    public void clickBackTop(View view) {
        // Hidden at once because scrollToTop jumps straight to position 0, which the scroll
        // listener's hide cases (4 and 5) would not catch.
        back_top.setVisibility(View.GONE);
        scrollToTop();
    }

    @Override
    public void onDestroyView() {
        // Stops the ten-second loop and drops any queued tick before the views go, so no popup is
        // built against a destroyed layoutView.
        handler.removeCallbacks(refreshTask);
        handler.removeMessages(0);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        visible = true;
        super.onResume();
    }
}
