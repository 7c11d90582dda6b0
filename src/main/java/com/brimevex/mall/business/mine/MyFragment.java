/*
 * Shows the personal page as a two-column staggered list. Module rows built from the presenter's
 * configuration come first, and recommended goods rows (type 5) with one title row (type 6) are
 * appended page by page through the load-more wrapper. initView registers for bus events, builds
 * the adapter chain and requests the configuration. Login, logout, feature changes, a page-refresh
 * event from script and a bottom-tab double tap all lead to refreshWholePage, which drops goods
 * rows, clears module data, resets presenter paging and reloads the configuration. Each later
 * visibility change re-checks the core modules and the notification prompt row (type 8).
 */
package com.brimevex.mall.business.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrato.base.AppFragment;
import com.solrato.base.expand.LoadMoreExpandWrapper;
import com.solrato.base.expand.LoadMoreFooterView;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.NetworkUtils2;
import com.solrato.base.utils.NetworkUtils3;
import com.solrato.entity.UbtEntityHolder;
import com.manager.FeatureManager;
import com.brimevex.mall.R;
import com.brimevex.mall.host.EventTracker;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.callback.StatusBarController;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.view.recycleView.StaggeredLayoutManagerWrapper;
import com.brimevex.mall.business.home.BottomDoubleClickCallBack;
import com.brimevex.mall.business.home.decoration.StaggerGoodsDecoration;
import com.brimevex.mall.business.mine.adapter.MineAdapter;
import com.brimevex.mall.business.mine.fav.MyFavDataAdapter;
import com.brimevex.mall.business.my.event.OnUserCenterVisible;
import com.brimevex.mall.business.my.event.RefreshUserInfoFromH5;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.icard.FavCardInserter;
import com.brimevex.mall.icard.ICardAdapterWrapper;
import com.brimevex.mall.icard.ICardNameFormatter;
import com.brimevex.mall.utils.PushRewardReporter;
import com.brimevex.mall.utils.RecyclerListCache;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess;
import com.report.Report;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.helper.RecyclerBackTopHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Report(pageName = "personal")
@UI(R.layout.fragment_my)
public class MyFragment extends AppFragment<MyFragmentPresenter> implements BottomDoubleClickCallBack, MineContract.MineIView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initView after the recycler view is set up; onBottomDoubleClick checks it for
     * null.
     */
    RecyclerBackTopHelper backTopHelper;
    @BindView(R.id.back_top)
    TextView mBackTop;

    @BindView(R.id.float_view)
    View floatView;
    /**
     * Null when the service locator has no float manager; every use is guarded.
     */
    private EventTracker floatManager;

    private MineAdapter mineAdapter;
    private LoadMoreExpandWrapper loadMoreExpandWrapper;
    private StaggerGoodsDecoration goodsDecoration;
    /**
     * The first onVisibleChange call only clears this flag, so onFragmentVisible runs from the
     * second visible call onward.
     */
    private boolean isFirstEntry = true;
    /**
     * The same list instance is passed to the FavCardInserter and to mineAdapter.setData;
     * onModuleConfig clears and refills it rather than assigning a new list.
     */
    private List<MineItem> dataSource = new ArrayList<>();
    /**
     * Set by the open-notify click event and consumed in checkNotification, which uploads the push
     * reward once the system reports notifications as enabled.
     */
    private boolean isClickedOpenNotify = false;
    /**
     * 是否允许执行在fragment可见时的相关操作,当处于刷新时，不允许执行
     */
    private boolean canExecuteOnFragVisible = true;

    @Override
    public MyFragmentPresenter createPresenter() {
        return new MyFragmentPresenter(getContext(), this);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBusHelper.register(this);
        initFloatManager();
        controllerStatusBar(false);
        initRecyclerView();
        backTopHelper = RecyclerBackTopHelper.create(mBackTop, recyclerView);
        // Requested after initRecyclerView, because onModuleConfig writes into mineAdapter and the
        // recycler view's adapter.
        getPresenter().getModuleConfig();
    }

    /**
     * Builds the adapter chain mineAdapter, then ICardAdapterWrapper, then LoadMoreExpandWrapper;
     * only the outer wrapper is set on the recycler view, so change notifications go to it.
     * checkDataSourceLegal can call this again to rebuild the list.
     */
    private void initRecyclerView() {
        mineAdapter = new MineAdapter(getContext());
        mineAdapter.setIpvPage(this);

        ICardNameFormatter nameFormatter = new ICardNameFormatter() {
            @Override
            public String posId(int index) {
                // For example, index 3 gives "nav.1.全部.waterfall.3.icard".
                return String.format("nav.1.全部.waterfall.%s.icard",index);
            }
        };
        FavCardInserter inserter = new FavCardInserter(recyclerView,dataSource,"1008",this,nameFormatter);
        ICardAdapterWrapper wrapper = new ICardAdapterWrapper(inserter,new MyFavDataAdapter());
        wrapper.setWrappedAdapter(mineAdapter);
        loadMoreExpandWrapper = new LoadMoreExpandWrapper(wrapper);
        loadMoreExpandWrapper.setPreloadItemCount(4);
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getContext());
        loadMoreExpandWrapper.setLoadMoreView(loadMoreFooterView);
        loadMoreExpandWrapper.setOnLoadMoreListener(new OnLoadMoreListener());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredLayoutManagerWrapper(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // On a rebuild, the previous decoration is removed first so spacing is not added twice.
        if (goodsDecoration != null) {
            recyclerView.removeItemDecoration(goodsDecoration);
        }
        goodsDecoration = new StaggerGoodsDecoration();
        recyclerView.addItemDecoration(goodsDecoration);
        recyclerView.setAdapter(loadMoreExpandWrapper);

        // Bound again in onModuleConfig after setData, so the cache follows the adapter's current
        // list.
        RecyclerListCache.bindList(recyclerView, mineAdapter.getData());
    }

    private void initFloatManager() {
        // Throws ClassCastException if the application object does not implement ServiceLocator.
        ServiceLocator locator = (ServiceLocator) getContext().getApplicationContext();
        floatManager = (EventTracker) locator.getService(getContext(), "ACTIVITY_FLOAT_MANAGER");
        if (floatManager != null) {
            floatManager.attachView(floatView);
            floatManager.attachReporter(this);
            floatManager.track("personal", "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        if (floatManager != null) {
            floatManager.flush();
        }
    }

    /**
     * A login and a logout (the next handler) both reload the whole page.
     */
    @Subscribe
    public void onLogin(LoginActivity.LoginEvents.LoginSuccessEvent event) {
        refreshWholePage();
    }

    @Subscribe
    public void onLogout(LoginActivity.LoginEvents.AuthEvent event) {
        refreshWholePage();
    }

    @Subscribe
    public void refreshUserInfo(RefreshUserInfoFromH5 event) {
        // Refreshes only the account module, which is row type 1.
        refreshSection(1);
    }

    @Subscribe
    public void clickedOpenNotify(UbtEntityHolder.OpenNotifyClickEvent event) {
        // Only records the click. The reward is uploaded later, once notifications are actually
        // on.
        isClickedOpenNotify = true;
    }

    /**
     * Runs on the main thread because it scrolls the list and changes the adapter. Events for
     * other page names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByjs(PageNeedRefreshActionProcess.PageNeedRefreshEvent event) {
        if ("personal".equals(event.pageName)) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            refreshWholePage();
        }
    }

    @Subscribe
    public void onPrimeStateChange(FeatureManager.FeatureChangedEvent event) {
        AppLogger.debug("prime", "feature update in my fragment");
        // Offline, it shows a toast and keeps the current data. refreshWholePage makes the same
        // check.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils2.showCancellableToast(getString(R.string.net_error));
            return;
        }
        refreshWholePage();
    }

    @Override
    public void onVisibleChange(boolean isVisible) {
        super.onVisibleChange(isVisible);
        // reportPV(2) fires on any visible call while the page has not yet been reported,
        // including the first.
        if (isVisible && !reported()) {
            reportPV(2);
        }
        if (isVisible && !isFirstEntry) {
            //非第一次进入，fragment才可见
            onFragmentVisible();
            EventBusHelper.post(new OnUserCenterVisible());
        }
        // Cleared on every call, visible or not.
        isFirstEntry = false;
    }

    /**
     * fragment可见时相关逻辑
     */
    private void onFragmentVisible() {
        // The module check runs even while a refresh is in progress; only the notification check
        // and item refreshes wait for the one-second window to end.
        checkDataSourceLegal();
        if (!canExecuteOnFragVisible) {
            return;
        }
        checkNotification();
        List<MineItem> items = mineAdapter.getData();
        for (MineItem item : items) {
            item.refresh();
        }
    }

    @Override
    public void onBottomDoubleClick() {
        if (recyclerView != null && backTopHelper != null) {
            // Away from the top, a double tap scrolls up. At the top, it reloads the page.
            if (recyclerView.canScrollVertically(-1)) {
                backTopHelper.backToTopClicked();
            } else {
                refreshWholePage();
            }
        }
    }

    @Override
    public void changeReportStatus(boolean statues) {
        changePageStatus(statues);
    }

    @Override
    public void onModuleConfig(List<MineItem> items) {
        // Replaces all module rows with the new configuration and redraws the whole outer adapter.
        reportProcessResumeFinish(null);
        dataSource.clear();
        dataSource.addAll(items);
        mineAdapter.setData(dataSource);
        recyclerView.getAdapter().notifyDataSetChanged();
        RecyclerListCache.bindList(recyclerView, mineAdapter.getData());
    }

    @Override
    public void onGoodsList(String title, List<MineItem> items, boolean hasMore) {
        // Set before the empty check, so an empty page or a failed request (null items, false)
        // turns load-more off.
        loadMoreExpandWrapper.setLoadMoreEnabled(hasMore);
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        if (recyclerView.getAdapter() == null) {
            return;
        }
        List<MineItem> mineItemList = mineAdapter.getData();
        // start is the end of mineAdapter's list. The wrapper layers add no rows before it, and the
        // outer adapter's count would also hold the load-more row after it.
        int start = mineItemList.size();
        int count = items.size();
        // Only one title row is kept. For example, with 7 existing rows, no title row yet and 10
        // new goods, the title is added at position 7, count becomes 11, and positions 7 through
        // 17 are reported as inserted.
        if (!TextUtils.isEmpty(title)) {
            boolean exitTitle = false;
            for (MineItem item : mineItemList) {
                if (item.getType() == 6) {
                    exitTitle = true;
                    break;
                }
            }
            if (!exitTitle) {
                mineItemList.add(new MineItem(6, title));
                count += 1;
            }
        }
        mineItemList.addAll(items);
        recyclerView.getAdapter().notifyItemRangeInserted(start, count);
    }

    /**
     * 刷新整个页面（恢复为初始状态）
     */
    private void refreshWholePage() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils2.showCancellableToast(getString(R.string.net_error));
            return;
        }
        // Re-enabled because the last goods page may have turned it off.
        loadMoreExpandWrapper.setLoadMoreEnabled(true);
        reportPV(1);
        int index = 0;
        int removeCount = 0;
        int removeStart = -1;
        // Blocks onFragmentVisible item refreshes until Observable.timer fires one second later
        // and sets the flag back.
        canExecuteOnFragVisible = false;
        Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> canExecuteOnFragVisible = true);
        // Resets offset, ctx and goodsPos before the next goods load, so numbering restarts at
        // "recommend.1".
        getPresenter().reset();
        // Removes goods and title rows and clears and refreshes every other row. The removal is
        // reported as one range from the first removed index. For example, 6 module rows followed
        // by a title and 20 goods give removeStart 6 and removeCount 21. With no such rows, the
        // call gets -1 and 0.
        for (Iterator<MineItem> iterator = mineAdapter.getData().iterator(); iterator.hasNext(); index++) {
            MineItem item = iterator.next();
            int type = item.getType();
            if (type == 5 || type == 6) {
                if (removeStart < 0) {
                    removeStart = index;
                }
                removeCount += 1;
                iterator.remove();
            } else {
                item.setData(null);
                item.refresh();
            }
        }

        loadMoreExpandWrapper.notifyItemRangeRemoved(removeStart, removeCount);
        // The new configuration arrives in onModuleConfig. Goods then load again through the
        // load-more listener.
        getPresenter().getModuleConfig();
    }

    /**
     * 刷新某一块模块
     */
    private void refreshSection(int record) {
        // Refreshes only the first row whose type equals record. It does nothing on an empty or
        // missing list.
        if (mineAdapter == null || CollectionUtils.isEmpty(mineAdapter.getData())) {
            return;
        }
        for (MineItem item : mineAdapter.getData()) {
            if (record == item.getType()) {
                item.refresh();
                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            controllerStatusBar(false);
        }
        // Posted on every hide or show change, not only when the page is hidden.
        EventBus.getDefault().post(new StaggeredGridItemController.HideEvent());
    }

    private void controllerStatusBar(boolean show) {
        FragmentActivity activity = getActivity();
        // Does nothing unless the host activity implements StatusBarController. Passing false sets
        // the bar to GONE.
        if (activity instanceof StatusBarController) {
            StatusBarController statusBar = (StatusBarController) activity;
            statusBar.setStatusBarVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the prompt row (type 8) only while notifications are disabled. When notifications are
     * enabled and the row exists, it is removed. When they are disabled and the row is missing, it
     * is inserted after the first account row (type 1). In the other two cases, nothing changes.
     */
    private void checkNotification() {
        if (mineAdapter == null || CollectionUtils.isEmpty(mineAdapter.getData())) {
            return;
        }
        MineItem notificationItem = null;
        for (MineItem item : mineAdapter.getData()) {
            if (item.getType() == 8) {
                notificationItem = item;
                break;
            }
        }
        if (NetworkUtils3.areNotificationsEnabled(getContext()) && notificationItem != null) {
            int position = mineAdapter.getData().indexOf(notificationItem);
            if (position >= 0) {
                mineAdapter.getData().remove(notificationItem);
                loadMoreExpandWrapper.notifyItemRemoved(position);
            }
            // The reward is uploaded only when notifications are on and the click flag was set.
            // The flag is cleared first, so the upload happens once.
            if (isClickedOpenNotify) {
                isClickedOpenNotify = false;
                //打开通知开关上传奖励
                new PushRewardReporter().uploadPushState(this);
            }
        } else if (!NetworkUtils3.areNotificationsEnabled(getContext()) && notificationItem == null) {
            // position ends at the index of the first type 1 row. For types [1,2,3], position is 0
            // and the row goes in at 1. With no type 1 row, position ends at the last index and
            // the row is appended.
            int position = -1;
            for (MineItem item : mineAdapter.getData()) {
                position ++;
                if (item.getType() == 1) {
                    break;
                }
            }
            mineAdapter.getData().add(position+1,new MineItem(8));
            loadMoreExpandWrapper.notifyItemInserted(position+1);
        }
    }

    /**
     * 检查前几个模块是否齐全，不齐全时重新初始化列表
     */
    private void checkDataSourceLegal() {
        // If mineAdapter is null, it is created here, so the loop below never runs against a null
        // adapter.
        if (mineAdapter == null || CollectionUtils.isEmpty(mineAdapter.getData())) {
            initRecyclerView();
        }
        boolean ACCOUNT = false;
        boolean ORDER = false;
        boolean COUPON = false;
        boolean TOOLS = false;
        for (MineItem item : mineAdapter.getData()) {
            if (item.getType() == 1) {
                ACCOUNT = true;
            } else if (item.getType() == 2) {
                ORDER = true;
            } else if (item.getType() == 3) {
                COUPON = true;
            } else if (item.getType() == 4) {
                TOOLS = true;
            }
        }
        // All four core types (1 to 4) must be present at least once. Otherwise the recycler view
        // and adapters are rebuilt.
        if (!ACCOUNT || !ORDER || !COUPON || !TOOLS) {
            initRecyclerView();
        }
    }

    private class OnLoadMoreListener implements LoadMoreExpandWrapper.OnLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // Passing false continues from the stored offset. The presenter ignores this call
            // while a request is still pending.
            getPresenter().getRecommendGoods(false);
        }
    }
}
