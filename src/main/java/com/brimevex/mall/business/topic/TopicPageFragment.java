/*
 * Shows a subject page as a two-column staggered feed that combines configurable blocks ("bricks")
 * with a paged list of goods. Loading starts at loadData, which fetches bricks page by page. Each
 * brick's conf map is parsed into a model chosen by brick_type, followed by an end tag, and merged
 * into mDataObjects through BrickDataProcessor. When the brick offset comes back empty, or the
 * brick request fails or returns no bricks, paging moves to the goods list, whose items get a
 * running position id and are appended. Refresh resets both offsets, the counters and the shared
 * list; load-more sends the brick or list request depending on brickOffset.
 */
package com.brimevex.mall.business.topic;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrato.base.binder.BaseItem;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.activity.Topic2Activity;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.decoration.FeedsItemDecoration;
import com.brimevex.mall.business.common.model.BannerConfModel;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.BrickGroupConfModel;
import com.brimevex.mall.business.common.model.BrickReactModel;
import com.brimevex.mall.business.common.model.CouponConfModel;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.model.GradientPriceConfModel;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.common.utils.BrickDataProcessor;
import com.brimevex.mall.business.my.refresh.AnimationHeadLayout;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.Topic.ListEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.frgt.BaseFrgt;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.LoadingPager;
import com.report.Report;
import com.report.PageReportHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvelia.base.view.react.ReactDataUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 专题
 */
@Report(pageName = "subject_group", opportunity = 1, keyForKeyParam = "subjectId")
public class TopicPageFragment extends BaseFrgt implements OnRefreshLoadMoreListener {

    /**
     * These four fields are filled by TopicPageFragment_ViewBinding when createSuccessView calls
     * ButterKnife.bind, and are set back to null by its unbind.
     */
    @BindView(AppResources.IdRes2.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(AppResources.IdRes2.home_first_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(AppResources.IdRes2.back_top)
    TextView mBackTop;
    @BindView(AppResources.IdRes2.layout_view)
    RelativeLayout layoutView;

    /**
     * Set only when the host is a Topic2Activity; used to set the page title from brick responses.
     * It is assigned after initData has run.
     */
    private Topic2Activity activity;
    private StaggeredGridLayoutManager mManager;
    private TopicAdapter mAdapter;
    /**
     * One list holds both brick items and goods. The adapter is handed this same instance after
     * every change, and onRefresh clears it in place.
     */
    private List<ItemModel> mDataObjects = new ArrayList<>();
    /**
     * Read from the "subjectId" argument in onCreate. It is sent with every request and embedded
     * in each goods posid.
     */
    String subjectId;

    /**
     * Set by a failed brick request and cleared by any successful request; the list request's
     * failure handler reads it to choose between the error and success states.
     */
    private boolean isShowError = false;//首次请求是否异常，没有数据的情况下要展示加载失败

    // 首页功能（brick）接口偏移量（brick_offset）
    private String brickOffset = "0";
    /**
     * Number of goods received since the last refresh: increased in loadListData's success path
     * and reset in onRefresh.
     */
    private int listSum = 0;
    // 列表接口偏移量
    private String listOffset = "0";
    /**
     * Value returned with each list page and sent back unchanged with the next list request;
     * cleared on refresh.
     */
    private String ctx = "";

    /**
     * Created once in onCreate and used for the list requests. loadHomeBricks creates its own
     * service on each call.
     */
    private TopRequest homeRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjectId = getArguments().getString("subjectId");
        homeRequest = RetrofitServiceFactory.createService(TopRequest.class);
    }

    @Override
    protected View createSuccessView() {
        View view = LoadingUtils.inflate3(AppResources.LayoutRes2.home_first_page);
        ButterKnife.bind(this, view);
        initData();
        if (getActivity() != null && getActivity() instanceof Topic2Activity) {
            this.activity = (Topic2Activity) getActivity();
        }
        return view;
    }

    private void initData() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setRefreshHeader(new AnimationHeadLayout(getContext()));
        mRefreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.b.ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        mAdapter = new TopicAdapter();
        mAdapter.setHasStableIds(true);
        mAdapter.setSubjectGroupId(subjectId);
        mAdapter.setPage(this);

        // Two vertical spans. GAP_HANDLING_NONE stops the manager from moving items between spans
        // to close gaps, so the scroll listener below clears span assignments itself.
        mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //item的高度不一到frame上偏移
        mManager.setAutoMeasureEnabled(true);
        // 10 dp converted to pixels and halved with integer division. At a density of 3 this gives
        // 30 / 2 = 15 px; at 1.5 it gives 15 / 2 = 7 px.
        int space = DisplayUtils.dpToPxDefault(10.0F) / 2;
        FeedsItemDecoration decoration = new FeedsItemDecoration(space, false);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Clears cached span assignments on every scroll state change so the next layout
                // can rearrange items of uneven height.
                mManager.invalidateSpanAssignments();

            }

            //计算最大最小position
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] positions = new int[2];
                int[] mFirstVisibleItemPositions = new int[mManager.getSpanCount()];
                mManager.findFirstVisibleItemPositions(mFirstVisibleItemPositions);
                int[] mLastVisibleItemPositions = new int[mManager.getSpanCount()];
                mManager.findLastVisibleItemPositions(mLastVisibleItemPositions);
                positions[0] = mFirstVisibleItemPositions[0];
                // Sorting puts the largest last-visible position at the end. A span with no
                // visible item reports -1, which sorts first and so does not affect the result.
                Arrays.sort(mLastVisibleItemPositions);
                positions[1] = mLastVisibleItemPositions[mLastVisibleItemPositions.length - 1];
                if (positions[1] >= 10) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });
        mRefreshLayout.a(true);
    }

    /**
     * The banner exists only after the adapter has created it. The isAutoPlaying check means
     * repeated resumes do not restart a banner that is already playing.
     */
    private void startAutoPlay() {
        if (mAdapter != null && mAdapter.getBanner() != null) {
            if (!mAdapter.getBanner().isAutoPlaying()) {
                mAdapter.getBanner().startAutoPlay();
            }
        }
    }

    private void stopAutoPlay() {
        if (mAdapter != null && mAdapter.getBanner() != null) {
            if (mAdapter.getBanner().isAutoPlaying()) {
                mAdapter.getBanner().stopAutoPlay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPause, this keeps the banner cycling only while the fragment is resumed.
        startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    /**
     * Without a network connection, the method shows a long network-error toast and returns,
     * leaving the offsets and the loaded data unchanged.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.i(true);
        if (!NetworkUtils2.isNetworkConnected()) {
            refreshlayout.m();
            refreshlayout.l();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }
        refreshlayout.n(true);

        // 重置偏移量
        listOffset = "0";
        ctx = "";
        brickOffset = "0";
        listSum = 0;
        loadBrickNum = 0;
        if (mDataObjects != null) {
            mDataObjects.clear();
        }
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (!NetworkUtils2.isNetworkConnected()) {
            refreshlayout.m();
            refreshlayout.l();
            ToastUtils2.showLongToast(AppResources.StringRes2.net_error);
            return;
        }

        if (TextUtils.isEmpty(brickOffset) || "0".equals(brickOffset)) {
            loadListData();
        } else {
            loadHomeBricks();
        }
    }

    @OnClick(AppResources.IdRes2.back_top)
    public void clickBackTop(View view) {
        mBackTop.setVisibility(View.GONE);
        scrollToPosition();
    }

    private void scrollToPosition() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        loadHomeBricks();
    }

    /**
     * Counts brick pages loaded since the last refresh. Only the first page chains a second one
     * automatically (1 < 2). From the second page on, further brick pages wait for load-more,
     * unless the offset comes back empty, which switches to the list.
     */
    private int loadBrickNum; //当前自增

    private void loadHomeBricks() {
        // Requests 20 bricks starting at brickOffset, with page-report headers attached.
        RetrofitServiceFactory.createService(TopRequest.class).getHomeBricksV2(PageReportHelper.addHeaders(null, this), subjectId, Integer.toString(20), brickOffset)
                .enqueue(new ResponseCallback<BrickResponse>() {
                    @Override
                    public void onSuccess(BrickResponse result) {
                        mRefreshLayout.g();
                        mRefreshLayout.h();
                        isShowError = false;

                        // brick 数据处理
                        if (result != null && result.data != null && !CollectionUtils.isEmpty(result.data.bricks)) {
                            FragmentActivity activity = getActivity();
                            if (result.data.share_param != null && activity instanceof Topic2Activity) {
                                ((Topic2Activity) activity).setShareParam(result.data.share_param);
                            }
                            Observable.fromIterable(result.data.bricks)
                                    .map(new Function<BrickResponse.Brick, BrickResponse.Brick>() {
                                        @Override
                                        public BrickResponse.Brick apply(BrickResponse.Brick brick) throws Exception {
                                            // conf is turned into a JSONObject and then into a
                                            // string so JsonUtils can parse it into the model for
                                            // brick_type 1 to 7. Type 8 is a template parsed
                                            // through ReactDataUtil. Other types, and bricks with
                                            // empty conf, get no new targetModel.
                                            BaseItem targetItem = null;
                                            if (brick != null && !CollectionUtils.isEmpty(brick.conf)) {
                                                LinkedHashMap<String, Object> map = brick.conf;
                                                JSONObject jsonObject = new JSONObject(map);
                                                switch (brick.brick_type) {
                                                    case 1:
                                                        targetItem = JsonUtils.parseJsonSafely(jsonObject.toString(), ShortcutConfModel.class);
                                                        break;
                                                    case 2:
                                                        targetItem = JsonUtils.parseJsonSafely(jsonObject.toString(), BrickGroupConfModel.class);
                                                        break;
                                                    case 3:
                                                        targetItem = JsonUtils.parseJsonSafely(jsonObject.toString(), BrickConfModel.class);
                                                        break;
                                                    case 4:
                                                        targetItem = JsonUtils.parseJsonSafely(jsonObject.toString(), FlashSaleConfModel.class);
                                                        break;
                                                    case 5:
                                                        targetItem = JsonUtils.parseJsonSafely(jsonObject.toString(), BannerConfModel.class);
                                                        break;
                                                    case 6:
                                                        targetItem = JsonUtils.parseJsonSafely(jsonObject.toString(), CouponConfModel.class);
                                                        break;
                                                    case 7:
                                                        targetItem = JsonUtils.parseJsonSafely(jsonObject.toString(), GradientPriceConfModel.class);
                                                        break;
                                                    case 8:
                                                        // Any exception from parsing or from ReactDataUtil
                                                        // is caught and printed, which leaves targetItem
                                                        // null. The collect step then drops this brick.
                                                        try {
                                                            BrickReactModel reactModel = JsonUtils.parseJsonSafely(jsonObject.toString(), BrickReactModel.class);
                                                            targetItem = ReactDataUtil.parseReactBean(reactModel.template, reactModel.data);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        break;
                                                    default:
                                                }
                                                brick.targetModel = targetItem;
                                            }

                                            return brick;
                                        }
                                    })
                                    .collect(new Callable<List<ItemModel>>() {
                                        @Override
                                        public List<ItemModel> call() throws Exception {
                                            return new ArrayList<>();
                                        }
                                    }, new BiConsumer<List<ItemModel>, BrickResponse.Brick>() {
                                        @Override
                                        public void accept(List<ItemModel> list, BrickResponse.Brick data) throws Exception {
                                            if (data != null) {
                                                switch (data.brick_type) {
                                                    case 1:
                                                    case 2:
                                                    case 3:
                                                    case 4:
                                                    case 5:
                                                    case 6:
                                                    case 7:
                                                        list.add(data);

                                                        // 开始End处理
                                                        list.add(new BrickResponse.BrickEndTag(data));
                                                        break;
                                                    case 8:
                                                        if (data.targetModel != null) {
                                                            list.add(data);

                                                            // 开始End处理
                                                            list.add(new BrickResponse.BrickEndTag(data));
                                                        }
                                                        break;
                                                    default:
                                                }
                                            }
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<ItemModel>>() {
                                        @Override
                                        public void accept(List<ItemModel> objects) throws Exception {
                                            // BrickDataProcessor merges the new items into
                                            // mDataObjects, and the adapter is given that same
                                            // list.
                                            BrickDataProcessor.handleBrick(mDataObjects, objects);

                                            mAdapter.setData(mDataObjects);

                                            // 给定新的偏移量
                                            brickOffset = result.data.offset;
                                            loadBrickNum++;
                                            if (TextUtils.isEmpty(brickOffset)) {
                                                loadListData();
                                            } else if (loadBrickNum < 2) {
                                                loadHomeBricks();
                                            }
                                            if (TopicPageFragment.this.activity != null && !TextUtils.isEmpty(result.data.title)) {
                                                TopicPageFragment.this.activity.setTitle(result.data.title);
                                            }
                                            notifyLoadingState(LoadingPager.STATE.SUCCEED);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {

                                        }
                                    });
                        } else {
                            //活动没有数据，设置title
                            if (activity != null && result != null && result.data != null && !TextUtils.isEmpty(result.data.title)) {
                                activity.setTitle(result.data.title);
                            }
                            // 功能数据加载完毕，加载列表数据
                            brickOffset = "0";
                            loadListData();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        isShowError = true;
                        mRefreshLayout.g();
                        mRefreshLayout.h();
                        loadListData();
                    }
                });
    }


    private void loadListData() {
        // Position numbering restarts at 1 whenever the list is read from its first page, as it is
        // after a refresh.
        if (listOffset.equals("0") ) {
            recommendIndex = 1;
        }
        // Requests 20 goods using the offset and ctx stored by the previous setAdapterDatas call.
        homeRequest.getHomeList(PageReportHelper.addHeaders(null, this), subjectId, "20", listOffset, ctx)
                .enqueue(new ResponseCallback<ListEntity>() {
                    @Override
                    public void onSuccess(final ListEntity result) {
                        // The success state is set first, even when the response carries no data.
                        notifyLoadingState(LoadingPager.STATE.SUCCEED);
                        mRefreshLayout.g();
                        mRefreshLayout.h();
                        isShowError = false;
                        // Returning here leaves listOffset and ctx unchanged, so the next
                        // load-more repeats the same request.
                        if (result.data == null || mAdapter == null) {
                            return;
                        }
                        // An empty goods page still goes through setAdapterDatas, so the new
                        // offset and ctx are stored and the end marker can be added.
                        if (CollectionUtils.isEmpty(result.data.goods)) {
                            setAdapterDatas(result);
                            return;
                        }
                        // fromArray with a single list emits the whole page once. Each entity gets
                        // a posid in place. For example, with subjectId "12" and recommendIndex
                        // 21, the third item (i = 2) gets "subjectgroup.12.waterfall.23".
                        Observable.fromArray(result.data.goods)
                                .map(new Function<List<GeneralGoodsEntity>, List<GeneralGoodsEntity>>() {
                                    @Override
                                    public List<GeneralGoodsEntity> apply(List<GeneralGoodsEntity> datas) throws Exception {
                                        List<GeneralGoodsEntity> newDatas = new ArrayList<GeneralGoodsEntity>();
                                        for (int i = 0; i < datas.size(); i++) {
                                            int index = recommendIndex + i;
                                            GeneralGoodsEntity entity = datas.get(i);
                                            entity.posid = "subjectgroup." + subjectId + ".waterfall." + index;
                                            newDatas.add(entity);
                                        }
                                        return newDatas;
                                    }
                                })
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<GeneralGoodsEntity>>() {
                                    @Override
                                    public void accept(List<GeneralGoodsEntity> objects) throws Exception {
                                        // recommendIndex advances by the page size: a page of 20
                                        // starting at 1 leaves it at 21 for the next page.
                                        mDataObjects.addAll(objects);
                                        int length = objects.size();
                                        listSum += length;
                                        recommendIndex += length;
                                        setAdapterDatas(result);
                                    }
                                });


                    }

                    @Override
                    public void onFailure(String message) {
                        if (isShowError) {
                            notifyLoadingState(LoadingPager.STATE.ERROR);
                        } else {
                            notifyLoadingState(LoadingPager.STATE.SUCCEED);
                        }
                        mRefreshLayout.g();
                        mRefreshLayout.h();
                    }
                });
    }

    /**
     * 1-based position of the next goods item in the waterfall; it becomes the last part of each
     * posid.
     */
    private int recommendIndex = 1;

    /**
     * Both callers check that result.data is non-null before calling. The offset and ctx stored
     * here drive the next list request.
     */
    private void setAdapterDatas(ListEntity result) {
        listOffset = result.data.offset;
        ctx = result.data.ctx;
        // 页面加载到最后一页后，仍刷新底部控件属性为最后一页属性
        if (TextUtils.isEmpty(listOffset) && mRefreshLayout != null) {
            // An empty offset marks the last page. A NoDataEntity is appended once as the end row;
            // later load-more calls would then send an empty offset.
            mDataObjects.add(new NoDataEntity());
            // The Handler is bound to the current thread's looper, the main thread here. After 100
            // ms the runnable checks again that the layout is still bound before calling it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.a(false);
                    }
                }
            }, 100);
        }
        // The adapter again receives the same list instance that holds every brick and goods item.
        mAdapter.setData(mDataObjects);
    }


}
