/*
 * Builds the home page's first tab: a single-column pull-to-refresh list of a banner block
 * followed by paged goods, with ads and shortcut icons passed to the adapter separately. loadData
 * requests ads and shortcuts. The shortcuts callback, on success or failure, requests banners, and
 * a successful banner response requests the first goods page. Pull-up fetches later pages with the
 * offset token each response returns, while pull-down resets offset and both lists and reruns
 * loadData. A self-reposting task wakes the handler every 10 seconds to show a random
 * recommended-group popup, but only while the fragment is resumed.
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
import com.brimevex.mall.adapter.HomeFirstPageAdapter;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.GoodsBaseEntity;
import com.brimevex.mall.entity.HomeActivityEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.RecommandGroupEntity;
import com.brimevex.mall.entity.response.HomeActivityResponse;
import com.brimevex.mall.entity.response.HomeAdsResponse;
import com.brimevex.mall.entity.response.HomeBannerResponse;
import com.brimevex.mall.entity.response.HomeDetailsListResponse;
import com.brimevex.mall.entity.response.HomeShortcutResponse;
import com.brimevex.mall.util.ListUtils;
import com.brimevex.mall.util.LogUtils;
import com.brimevex.mall.util.NetworkUtils;
import com.brimevex.mall.util.RandomUtils;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.ViewInflater;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.HomeModel;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.service.AlarmService;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.RecommendPopup;
import com.brimevex.mall.view.decoration.GridDividerDecoration;

import java.util.ArrayList;
import java.util.List;

// 首页第一个栏目
public class HomeFirstPageFrgt extends BaseFragment {

    @BindView(R.id.home_first_recycler_view)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.back_top)
    TextView back_top;
    @BindView(R.id.layout_view)
    RelativeLayout layoutView;

    /**
     * Taken from the pull-to-refresh wrapper in setupRecyclerView and null until then, which
     * scrollToTop checks for.
     */
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private HomeFirstPageAdapter adapter;

    /**
     * The adapter's item list: the banner data object first, then the goods from every loaded
     * page, and a NoDataEntity marker once the last page has arrived.
     */
    private List<Object> dataList = new ArrayList<>();

    /**
     * Cleared in onPause and set in onResume. refreshTask keeps posting while paused, so this flag
     * is what keeps popups from showing in the background.
     */
    private boolean resumed = true;
    /**
     * Each message (what 0, sent by refreshTask) shows one popup for a group picked at random from
     * RecommendModel's current list. A null or empty list shows nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (resumed) {
                List<RecommandGroupEntity> recommandGroupEntityList = RecommendModel.getInstance().getRecommandGroupEntityList();
                LogUtils.debug("首页拼单显示数据+++++++++++++++++" + (recommandGroupEntityList == null ? 0 : recommandGroupEntityList.size()));
                if (recommandGroupEntityList != null && recommandGroupEntityList.size() > 0) {
                    RecommendPopup recommendPopup = new RecommendPopup(getContext());
                    RecommandGroupEntity currRecommandGroupEntity = recommandGroupEntityList.get(RandomUtils.randomInt(0, recommandGroupEntityList.size()));
                    // Anchored to layoutView with a duration argument of 4000.
                    recommendPopup.show(currRecommandGroupEntity, layoutView, 4000);
                }
            }
        }
    };
    /**
     * Sends one message, then reschedules itself 10000 ms later, so it repeats until onDestroy
     * removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug("首页拼单显示数据BBBBBBBBB");
            handler.sendEmptyMessage(0);
            handler.postDelayed(refreshTask, 10000);
        }
    };

    /**
     * Paging token sent with each goods request. "0" asks for the first page, each response
     * supplies the next token, and an empty token means no pages remain.
     */
    private String offset = "0";
    /**
     * Goods from all pages loaded since the last pull-down. They are kept apart from dataList so
     * the earlier goods can be found and removed before the grown list is appended again.
     */
    private List<GoodsBaseEntity> mGoodsList = new ArrayList<>();
    /**
     * Filled by loadActivities. It starts empty and stays empty if that request fails.
     */
    private List<HomeActivityEntity.Items> mActivityItems = new ArrayList<>();

    private void setupRecyclerView() {
        adapter = new HomeFirstPageAdapter(getActivity());

        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        // A span count of 1 makes the grid a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setAdapter(adapter);

        // Every position gets the same side flags, with only the last of the four set, using width
        // argument 10 and the settings background color.
        recyclerView.addItemDecoration(new GridDividerDecoration(getContext(), 10, getResources().getColor(R.color.setting_bg_color)) {
            @Override
            public boolean[] getDividerSides(int position) {
                boolean[] edgeFlags = {false, false, false, false};
                edgeFlags[3] = true;
                return edgeFlags;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Network type 0 is treated as offline: the refresh spinner is stopped at once and
                // no request is sent.
                if (NetworkUtils.getNetworkType(getContext()) == 0) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.showToast(R.string.net_error);
                } else {
                    // Resetting offset and clearing both lists makes the next goods request start
                    // from page one and keeps old goods out of the rebuilt list.
                    offset = "0";
                    if (dataList != null)
                        dataList.clear();
                    if (mGoodsList != null)
                        mGoodsList.clear();
                    // Re-enables pull-up, which loadDetailsList turns off after the last page.
                    mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    loadData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (NetworkUtils.getNetworkType(getContext()) == 0) {
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.showToast(R.string.net_error);
                } else
                    loadDetailsList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Position 0 is the banner block. The banner plays only while that block is the
                // first visible item and stops once the list scrolls past it.
                int adapterNowPos = layoutManager.findFirstVisibleItemPosition();
                LogUtils.debug("当前adapterNowPos：----" + adapterNowPos);
                if (adapterNowPos == 0) {
                    if (adapter != null && adapter.getBanner() != null && !adapter.getBanner().isPlaying())
                        adapter.getBanner().start();
                } else if (adapterNowPos >= 1) {
                    if (adapter != null && adapter.getBanner() != null && adapter.getBanner().isPlaying())
                        adapter.getBanner().stop();
                }
                // The back-to-top button hides at positions 2 or 3 and shows at 6 or 7. At 4, 5 or
                // beyond 7 it keeps its current state. For example, scrolling down to 6 shows it,
                // passing back through 5 and 4 leaves it shown, and reaching 3 hides it.
                if (adapterNowPos == 2 || adapterNowPos == 3) {
                    if (View.GONE != back_top.getVisibility())
                        back_top.setVisibility(View.GONE);
                } else if (adapterNowPos == 6 || adapterNowPos == 7) {
                    if (back_top.getVisibility() != View.VISIBLE)
                        back_top.setVisibility(View.VISIBLE);
                }
            }
        });
        // Removing before posting keeps a repeated setup from running two popup loops at once.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 10000);
    }

    private void scrollToTop() {
        // Jumps without animation, and does nothing before setupRecyclerView has run.
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    private void loadAds() {
        HomeModel.getInstance().laodHomeAdsDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("首页广告位置 返回数据：" + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    HomeAdsResponse response = gson.fromJson(result, HomeAdsResponse.class);
                    // Only a code 0 response that carries top ads reaches the adapter. Failures
                    // and other codes leave the ads unchanged.
                    if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getTop() != null) {
                        // The server time and the local clock are recorded as a pair at the same
                        // moment the response is handled.
                        CommonModel.getInstance().setSvrTime(response.getTime());
                        CommonModel.getInstance().setLocalTime(System.currentTimeMillis());
                        if (adapter != null) {
                            adapter.setAds(response.getData().getTop());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    private void loadShortcuts() {
        HomeModel.getInstance().laodHomeShortcutDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("首页推荐 icon 返回数据：" + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    HomeShortcutResponse response = gson.fromJson(result, HomeShortcutResponse.class);
                    if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getItems() != null) {
                        if (adapter != null) {
                            adapter.setShortcuts(response.getData().getItems());
                        }
                    }
                }
                // Runs after the parse whatever its outcome, and onFailure calls it too, so
                // banners and goods load even when shortcuts fail.
                loadBanners();
            }

            @Override
            public void onFailure(Throwable throwable) {
                loadBanners();
            }
        });
    }

    private void loadBanners() {
        HomeModel.getInstance().laodHomeBannerDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("首页Banner  返回数据：" + result);
                // Any successful response marks the page loaded, even one that is empty,
                // unparsable or has a nonzero code.
                setLoadingState(LoadingPager.LoadingState.SUCCEED);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    HomeBannerResponse response = gson.fromJson(result, HomeBannerResponse.class);
                    if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getItems() != null) {
                        if (adapter != null) {
                            // After a pull-down the list is empty, so the banner data lands at
                            // position 0, ahead of all goods.
                            dataList.add(response.getData());
                            adapter.setItems(dataList);
                        }
                    }
                }
                // Goods are requested only after a banner response arrives. onFailure below ends
                // the chain in the error state instead.
                loadDetailsList();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Shows the error state and ends any pull-down spinner; no goods request follows.
                setLoadingState(LoadingPager.LoadingState.ERROR);
                mPullToRefreshRecyclerView.onRefreshComplete();
            }
        });
    }

    private void loadDetailsList() {
        HomeModel.getInstance().laodHomeDetailsListDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("首页推荐 列表 返回数据：" + result);
                setLoadingState(LoadingPager.LoadingState.SUCCEED);
                mPullToRefreshRecyclerView.onRefreshComplete();
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    HomeDetailsListResponse response = gson.fromJson(result, HomeDetailsListResponse.class);
                    if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getGoods() != null) {
                        if (adapter != null) {
                            if (mActivityItems == null) {
                                // Takes out the goods added for earlier pages, in the same
                                // filtered form they were added. Re-adding the grown list below
                                // therefore does not duplicate them. For example, a second page
                                // removes the first page's goods, then appends first and second
                                // pages together in page order.
                                dataList.removeAll(mGoodsList);
                            } else {
                                dataList.removeAll(ListUtils.difference(mGoodsList, mActivityItems));
                            }
                            mGoodsList.addAll(response.getData().getGoods());
                            if (mActivityItems == null) {
                                dataList.addAll(mGoodsList);
                            } else {
                                dataList.addAll(ListUtils.difference(mGoodsList, mActivityItems));
                            }
                            // The next request continues from the token this response returns.
                            offset = response.getData().getOffset();
                            LogUtils.debug("首页 offset:" + response.getData().getOffset());
                            // An empty offset marks the last page: pull-up is disabled and a
                            // NoDataEntity is appended as the list's final item.
                            if (TextUtils.isEmpty(response.getData().getOffset())) {
                                if (mPullToRefreshRecyclerView != null) {
                                    mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    dataList.add(new NoDataEntity());
                                }
                            }
                            // The whole list is handed to the adapter again on every page.
                            adapter.setItems(dataList);
                        } else if (response != null && response.getCode() == 500000) {

                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed page is reported with the success state, not ERROR as in loadBanners,
                // and only the spinner is stopped. offset is unchanged, so the next pull-up asks
                // for the same page.
                setLoadingState(LoadingPager.LoadingState.SUCCEED);
                mPullToRefreshRecyclerView.onRefreshComplete();
            }
        }, 20, offset);
    }

    private void loadActivities() {
        HomeModel.getInstance().laodActivityDatas(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("首页活动 返回数据：" + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    HomeActivityResponse response = gson.fromJson(result, HomeActivityResponse.class);
                    if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getItems() != null) {
                        // loadDetailsList passes goods through ListUtils.difference against these
                        // items before adding them to dataList.
                        mActivityItems = response.getData().getItems();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    @Override
    protected View createView() {
        View view = ViewInflater.inflate(R.layout.home_first_page);
        ButterKnife.bind(this, view);
        // Activities are requested only here, not on pull-down, so they are fetched once per view
        // creation. setupRecyclerView also starts the popup loop.
        loadActivities();
        setupRecyclerView();
        return view;
    }

    @Override
    protected void loadData() {
        // Starts AlarmService on every load, including each pull-down; onDestroy stops it.
        AlarmService.startService(getContext());
        loadAds();
        // The shortcuts request chains into banners and then the goods list, so the list is
        // rebuilt from this call.
        loadShortcuts();
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        // Reports false to the base class. The pull-down handler calls loadData directly.
        return false;
    }

    @OnClick(R.id.back_top)
    public void clickBackTop(View view) {
        // Hidden here because the scroll listener changes the button only at positions 2, 3, 6 and
        // 7. A jump to position 0 would otherwise leave it showing.
        back_top.setVisibility(View.GONE);
        scrollToTop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmService.stopService(getContext());
        // Removing both the task and any queued message 0 stops further popups after the fragment
        // is destroyed.
        handler.removeCallbacks(refreshTask);
        handler.removeMessages(0);
    }

    @Override
    public void onPause() {
        // Cleared before super, so any popup message handled from now on is skipped.
        resumed = false;
        super.onPause();
        // The banner is stopped while paused and restarted in onResume if it is not already
        // playing.
        if (adapter != null && adapter.getBanner() != null && adapter.getBanner().isPlaying())
            adapter.getBanner().stop();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        if (adapter != null && adapter.getBanner() != null && !adapter.getBanner().isPlaying())
            adapter.getBanner().start();
    }
}
