/*
 * Shows the product passed in the launching intent, then a two-column staggered grid of similar
 * recommendations loaded page by page. preOnCreate takes the product and its id, and that id keys
 * both the request and the response cache. onCreate builds a RecyclerRefreshWrapper. Its request
 * source fetches Recommend pages through the presenter, remote-first through RxCacheManager, and
 * its getListByData turns each page into list items. Each response's ctx is kept and sent back
 * with the following request. A scroll listener adds up vertical scrolling to show or hide a
 * back-to-top button, and tapping it resets that sum and jumps to the first item.
 */
package com.brimevex.mall.business.findsimilar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.solrato.base.AppActivity;
import com.solrato.base.annotation.Loading;
import com.solrato.base.annotation.MultiStatusView;
import com.solrato.base.expand.IOffset;
import com.solrato.base.expand.RecyclerRefreshWrapper;
import com.solrato.base.expand.ReportAdapterWrapper;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.R;
import com.brimevex.mall.business.common.itementity.TitleEntity;
import com.brimevex.mall.business.common.view.recycleView.StaggeredLayoutManagerWrapper;
import com.brimevex.mall.business.findsimilar.decoration.FindSimilarDecoration;
import com.brimevex.mall.business.findsimilar.itemdelegate.GoodsDetailDelegate;
import com.brimevex.mall.business.findsimilar.itemdelegate.StaggeredGoodsDelegate;
import com.brimevex.mall.business.findsimilar.itemdelegate.TitleDelegate;
import com.brimevex.mall.business.findsimilar.model.SimilarDataTransform;
import com.brimevex.mall.business.findsimilar.model.SimilarItem;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.model.bean.Recommend;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.report.Report;
import com.obvelia.base.annonation.ToolBar;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.net.Response;
import com.obvelia.base.recyclerview.StaggeredHaveNoSpaceScrollChangeListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

@Loading(type = 1)
@MultiStatusView(
        emptyLayout = R.layout.no_data,
        errorLayout = R.layout.view_common_error,
        loadingLayout = R.layout.loadpage_loading,
        retryId = R.id.error_retry
)
@Report(opportunity = 3, pageName = "find_similar")
@ToolBar(needBack = true)
@UI(R.layout.activity_findsimilar)
@Route(path = "/main/findsimilar")
public class FindSimilarActivity extends AppActivity<FindSimilarContract.Presenter> implements FindSimilarContract.View {
    /**
     * Stays null if the intent has no "goodsBean" extra; goodsId then stays null as well.
     */
    private ShoppingCartResp.GoodsBean goodsBean;
    String goodsId;
    @BindView(R.id.space)
    Space mSpace;
    RecyclerRefreshWrapper mWrapper;
    private StaggeredGoodsDelegate goodsDelegate;
    /**
     * Continuation value from the latest Recommend response, passed with the next page request.
     */
    String ctx;
    @BindView(R.id.back_top)
    TextView back_top;
    /**
     * Running count of recommended goods across pages, used to number their position ids.
     */
    private int recommendIndex = 0;
    private YOnScrollListener mOnScrollListener;

    @Override
    public FindSimilarContract.Presenter createPresenter() {
        return new FindSimilarPresenter(this, this);
    }

    @Override
    public void preOnCreate(Bundle savedInstanceState) {
        super.preOnCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            goodsBean = intent.getParcelableExtra("goodsBean");
        }
        if (null != goodsBean) {
            goodsId = String.valueOf(goodsBean.goods_id);
        }
    }

    @Override
    public String getKeyParam() {
        return goodsId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(TextFormatter.getStringRes(R.string.activity_title_find_similar));
        goodsDelegate = new StaggeredGoodsDelegate(this);
        mWrapper = new RecyclerRefreshWrapper<IOffset, SimilarItem>(this, mSpace, this, this) {
            @Override
            public List<SimilarItem> getListByData(@NonNull IOffset iOffset) {
                List<SimilarItem> list = new ArrayList<>();
                // A refresh with no data yields an empty list; data that is not a Recommend also
                // yields an empty list below.
                if (isRefresh && iOffset == null) {
                    return list;
                }
                if (iOffset instanceof Recommend) {
                    Recommend recommend = (Recommend) iOffset;
                    ctx = recommend.ctx;
                    // Only on refresh, the source product and a title row lead the list, and
                    // numbering restarts.
                    if (isRefresh) {
                        list.add(SimilarDataTransform.transform(goodsBean));
                        TitleEntity titleEntity = new TitleEntity();
                        titleEntity.title = recommend.title;
                        list.add(SimilarDataTransform.transform(titleEntity));
                        recommendIndex = 0;
                    }
                    List<SimilarItem> listData = SimilarDataTransform.transform(recommend);
                    for (SimilarItem similarItem : listData) {
                        // Only type-3 goods items are numbered. For example, if the first page
                        // holds 4 of them, they get recommend.1 to recommend.4, and the next page
                        // continues at recommend.5.
                        if (similarItem != null && similarItem.data instanceof GeneralGoodsEntity && similarItem.type == 3) {
                            recommendIndex++;
                            ((GeneralGoodsEntity) similarItem.data).posid = "recommend." + recommendIndex;
                        }
                    }
                    // no recommendations: drop the title item added above
                    if (isRefresh && CollectionUtils.isEmpty(listData)) {
                        // The title is at the last index at this point because it was the last
                        // item added.
                        list.remove(list.size() - 1);
                    }
                    list.addAll(listData);
                }

                return list;
            }
        };
        StaggeredGridLayoutManager recyclerManger = new StaggeredLayoutManagerWrapper(2, OrientationHelper.VERTICAL);
        // With GAP_HANDLING_NONE, items are not shifted between columns to close gaps after
        // scrolling.
        recyclerManger.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mWrapper.setAdapterWrapper(new ReportAdapterWrapper(this));
        mWrapper.addRequestSource(new RecyclerRefreshWrapper.RequestSource<Recommend>() {
            @Override
            public Observable<Response<Recommend>> requestData(String requestCtx, int page) {
                // An empty requestCtx marks the first load, so the stored ctx is cleared and is
                // not sent with the first page.
                if (TextUtils.isEmpty(requestCtx)) {
                    ctx = null;
                }
                //第一次加载
                if (TextUtils.isEmpty(requestCtx)) {
                    reportPV(1);
                }
                // The cache key is per product; when goodsId is null, every such screen shares one
                // key.
                String key = "cache_find_similar_" + goodsId;
                Type type = new TypeToken<Response<Recommend>>() {
                }.getType();
                // The arguments match getListData(page, ctx, itemContext, goodsId): the request's
                // own ctx, then the stored one.
                return RxCacheManager.wrapperObservable(getPresenter().getListData(page, requestCtx, ctx, goodsId),
                        key,
                        type,
                        StrategyType.FIRST_REMOTE
                ).map(cacheResult -> {
                    // The page status is told whether this result came from the network or from
                    // the cache, and only the Response is passed on.
                    changePageStatus(cacheResult.from == DataFromType.Remote);
                    return cacheResult.data;
                });
            }
        });
        mWrapper.setLoadMoreItemMinCount(1)
                .setLayoutManager(recyclerManger)
                .setItemDecoration(new FindSimilarDecoration(DisplayUtils.dpToPxDefault(10.0F) / 2))
                .addItemViewDelegates(new GoodsDetailDelegate().setPage(this))
                .addItemViewDelegates(new TitleDelegate().setPage(this))
                .addItemViewDelegates(goodsDelegate);
        // Loading starts before the scroll listeners are attached.
        loadData();
        mOnScrollListener = new YOnScrollListener();
        mWrapper.getRecyclerView().addOnScrollListener(mOnScrollListener);
        mWrapper.getRecyclerView().addOnScrollListener(new StaggeredHaveNoSpaceScrollChangeListener());
    }

    @Override
    public void loadData() {
        super.loadData();
        mWrapper.load();
    }

    @OnClick(R.id.back_top)
    public void clickBackTop(View view) {
        clickBackTop();
    }

    private void clickBackTop() {
        // The button is hidden directly, because jumping to the top does not go through the
        // listener's threshold logic.
        back_top.setVisibility(View.GONE);
        scrollToPosition();
    }

    private void scrollToPosition() {
        if (mOnScrollListener != null) {
            // The listener only sums deltas, so the sum must be zeroed to match the new top
            // position.
            mOnScrollListener.totalDy = 0;
        }
        if (mWrapper.getRecyclerView() != null) {
            mWrapper.getRecyclerView().scrollToPosition(0);
        }

    }

    /**
     * Treats more than 800px of net downward scrolling as the point where back-to-top is offered.
     * For example, scrolling 500 then 400 down gives 900 and shows the button, and scrolling 200
     * back up gives 700 and hides it.
     */
    class YOnScrollListener extends RecyclerView.OnScrollListener {
        private int totalDy = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            totalDy += dy;
            if (totalDy > 800) {
                if (back_top.getVisibility() == View.GONE)
                    back_top.setVisibility(View.VISIBLE);
            } else {
                if (back_top.getVisibility() == View.VISIBLE)
                    back_top.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wrapper once the parent class has finished its teardown.
        mWrapper.release();
    }
}
