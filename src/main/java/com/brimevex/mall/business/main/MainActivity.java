/*
 * Hosts six tabs in one container. Tab fragments are kept in an array indexed by tab and tagged
 * main_tab_ plus the index. setItemSelect hides the others and adds or shows the target; taps,
 * intents, broadcasts and the categories switch all reach it. reloadWebViewTabUrl swaps the web
 * tab's fragment when its url changes. Page reporting follows the shown tab through
 * PageRefTracker. Event bus subscriptions update badges and dots on login, logout, cart, message
 * and upgrade events. Back goes to the current tab first; the activity finishes only on a press
 * within EXIT_INTERVAL of the press-again toast.
 */
package com.brimevex.mall.business.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.bean.UpdateUnreadCount;
import com.manager.FeatureManager;
import com.manager.MemberManager;
import com.obvelia.base.expand.rx.LoadingHandler;
import com.obvelia.base.status.ErrorMessages;
import com.obvelia.base.view.react.ReactView;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactDataUtil;
import com.report.PVContainer;
import com.report.PageInfo;
import com.report.PageRefTracker;
import com.report.PageReporter;
import com.solrato.base.utils.NetWorkStateObserver;
import com.solrato.base.view.TabNavView;
import com.brimevex.mall.R;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.app.AutoNavManager;
import com.brimevex.mall.badge.BadgeCounter;
import com.brimevex.mall.business.home.BottomDoubleClickCallBack;
import com.brimevex.mall.business.home.fragment.HomeH5Frgt;
import com.brimevex.mall.business.main.helper.MainBindDeviceHelper;
import com.brimevex.mall.business.main.helper.MainConfigHelper;
import com.brimevex.mall.business.main.helper.SuperLinkVo;
import com.brimevex.mall.business.main.helper.TabNavHelper;
import com.brimevex.mall.business.mine.MyFragment;
import com.brimevex.mall.business.msgcenter.ChatFrgt;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.callback.StatusBarController;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.event.ListRefreshEventHolder;
import com.brimevex.mall.frgt.ClassifyFrgt;
import com.brimevex.mall.frgt.HomeFrgt;
import com.brimevex.mall.host.BackPressable;
import com.brimevex.mall.host.HomeActivity;
import com.brimevex.mall.host.UpgradeChecker;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.bean.MissionBean;
import com.brimevex.mall.model.bean.StayInfo;
import com.brimevex.mall.model.helper.CollectionAndCartBundle;
import com.brimevex.mall.skin.UpdateManager;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.webview.dialog.WebViewDialogManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The tab host: Home, Categories, Messages, the coin/membership web tab, Cart and Mine. Each tab's
 * fragment is created the first time it is selected and afterwards only shown or hidden.
 */
@Route(path = "/main/main")
public class MainActivity extends BaseActivity implements MainContract.View, PVContainer,
        StatusBarController, HomeActivity {

    /**
     * Prefix plus index names each tab fragment, so tab 3 is main_tab_3. onCreate, setItemSelect
     * and reloadWebViewTabUrl all use this scheme, which is how restored fragments are found
     * again.
     */
    private static final String TAG_PREFIX = "main_tab_";
    /**
     * The indices double as the bottom bar's item positions: a tap position goes straight to
     * setItemSelect, and badges and dots are set by these constants.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_CLASSIFY = 1;
    private static final int TAB_CHAT = 2;
    private static final int TAB_WEB = 3;
    private static final int TAB_CART = 4;
    private static final int TAB_MINE = 5;
    private static final int TAB_COUNT = 6;
    /**
     * A second back press within this many milliseconds of the "press again" message leaves.
     */
    private static final long EXIT_INTERVAL = 2000;

    TabNavView bottomNav;
    View statusBarView;

    private MainPresenter presenter;
    private TabNavHelper tabNavHelper;
    private final MainConfigHelper mainConfigHelper = new MainConfigHelper();
    private final MainBindDeviceHelper bindDeviceHelper = new MainBindDeviceHelper();
    private MainChangeIndexReceiver changeIndexReceiver;
    private final PageRefTracker pageTracker = new PageRefTracker(this);
    /**
     * Source page handed over by a broadcast tab change; it takes precedence over the tracker.
     */
    private PageInfo changeRefPageInfo;

    /**
     * One slot per tab. A slot is null until its tab is first shown or is restored by tag in
     * onCreate.
     */
    private final Fragment[] fragments = new Fragment[TAB_COUNT];
    /**
     * -1 means no tab is shown yet, so the first setItemSelect never stops at the same-index
     * check.
     */
    private int currentIndex = -1;
    /**
     * URL of the web tab. Null until the first call to reloadWebViewTabUrl or the first show of
     * that tab, which then uses getWebViewUrl.
     */
    private String webViewUrl;
    /**
     * Time of the last press-again toast. It starts at 0, so the first back press can never exit
     * directly.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        ButterKnife.bind(this);
        // The status strip is added with height 0 in buildContentView and sized to the real status
        // bar here.
        StatusBarUtils.setViewHeight(statusBarView, StatusBarUtils.getStatusBarHeight(this));

        FragmentManager fm = getSupportFragmentManager();
        // After a process restart the fragment manager restores the tabs it had; they are picked
        // up again by tag instead of being added twice.
        for (int i = 0; i < TAB_COUNT; i++) {
            fragments[i] = fm.findFragmentByTag(TAG_PREFIX + i);
            // Restored fragments are bound to this new activity as their page-view container, as
            // createTabFragment does for new ones.
            if (fragments[i] instanceof PageReporter) {
                ((PageReporter) fragments[i]).bindPVContainer(this);
            }
        }

        presenter = new MainPresenter(this, this);
        tabNavHelper = new TabNavHelper(bottomNav, this);
        bottomNav.addItemClickListener(new TabNavView.ItemClickListener() {
            @Override
            public void onItemClick(int position, TabNavView tabNavView) {
                setItemSelect(position);
            }
        });
        bottomNav.addItemDoubleClickListener(new TabNavView.ItemDoubleClickListener() {
            @Override
            public void onItemDoubleClick(int position, TabNavView tabNavView) {
                // The position is range-checked; a tab not yet created, or one that does not take
                // double taps, ignores them.
                Fragment fragment = position >= 0 && position < TAB_COUNT ? fragments[position] : null;
                if (fragment instanceof BottomDoubleClickCallBack) {
                    ((BottomDoubleClickCallBack) fragment).onBottomDoubleClick();
                }
            }
        });

        // Restores the tab saved in onSaveInstanceState, or Home on a fresh start. handleIntent at
        // the end may still switch to a tab named by the intent.
        int restoredIndex = savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt("currentIndex", TAB_HOME);
        setItemSelect(restoredIndex);
        // Runs after the first selection, so a restored Categories tab falls back to Home when the
        // config has it switched off.
        updateClassifyStatus();

        changeIndexReceiver = new MainChangeIndexReceiver(this);
        // Broadcasts with action "MainActivity" go to this receiver; onDestroy unregisters it.
        registerReceiver(changeIndexReceiver, new IntentFilter("MainActivity"));
        EventBus.getDefault().register(this);
        NetWorkStateObserver.register(this);

        mainConfigHelper.init(this);
        checkSuperLink();
        presenter.getMission(false);
        presenter.perLoadDialogRes();
        bindDeviceHelper.intervalGetDeviceId();
        CollectionAndCartBundle.getInstance().loadData();
        // The cart badge starts from the counter's current value; later changes arrive through
        // updateShoppingCartCount.
        bottomNav.setBadgeCount(TAB_CART, BadgeCounter.getInstance().count);
        UpdateManager.getInstance().showUpgradeDialog(false, this, this);

        // Handled last, so a tab or link named by the launching intent wins over the restored tab.
        handleIntent(getIntent());
    }

    /**
     * Status bar strip and fragment container stacked vertically, with the tab bar laid over the
     * bottom. The bar's upper band is transparent and holds the bubbles, so the content only
     * leaves room for the bar itself.
     */
    private View buildContentView() {
        FrameLayout root = new FrameLayout(this);
        TabNavView nav = new TabNavView(this, null);
        nav.setId(R.id.bottom_nav);
        // The bar is 50 dp. The nav view is taller by a bubble band of 12 sp plus 20 dp, yet only
        // the 50 dp is kept free below the content through the column's bottom margin. At density
        // 2 and font scale 1 that is a 100 px bar and a 64 px band, so the nav view is 164 px
        // tall.
        int barHeight = (int) nav.dpToPx(50);
        int bubbleBand = (int) (nav.spToPx(12) + nav.dpToPx(20));

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        View status = new View(this);
        status.setId(R.id.status_bar_view);
        column.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        // Weight 1 with height 0 gives the container all the height the status strip leaves.
        column.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        columnParams.bottomMargin = barHeight;
        root.addView(column, columnParams);

        // Gravity.BOTTOM pins the taller nav view to the bottom, so its bubble band overlaps the
        // lower edge of the fragment container.
        FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight + bubbleBand, Gravity.BOTTOM);
        root.addView(nav, navParams);
        return root;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Reads the tab to show and any link to open: launch_schema (splash, ad or a link opened with
     * no activity alive) or push_schema (a notification that found no activity).
     */
    private void handleIntent(Intent intent) {
        if (intent == null) return;
        // -1 when the extra is absent, so only a valid tab index switches tabs.
        int pageIndex = intent.getIntExtra("pageIndex", -1);
        if (pageIndex >= 0 && pageIndex < TAB_COUNT) {
            setItemSelect(pageIndex);
            int pageIndexExtra = intent.getIntExtra("pageIndexExtra", -1);
            // A home channel is only selected when the home tab is the target.
            if (pageIndex == TAB_HOME && pageIndexExtra >= 0) {
                selectHomeChannel(pageIndexExtra);
            }
        }
        String schema = intent.getStringExtra("launch_schema");
        // launch_schema wins when both extras are present.
        if (TextUtils.isEmpty(schema)) {
            schema = intent.getStringExtra("push_schema");
        }
        if (!TextUtils.isEmpty(schema)) {
            // Consumed once, so a recreated activity does not open the link again.
            intent.removeExtra("launch_schema");
            intent.removeExtra("push_schema");
            AutoNavManager.getInstance().navigate(this, schema, getPageInfo(), 0);
        }
    }

    /**
     * First open of a version only: the server may name a page to open at once.
     */
    private void checkSuperLink() {
        // activate runs on an io thread and its result is handled on the main thread.
        // bindUntilEvent drops the result if the activity is destroyed first, and errors are only
        // printed.
        mainConfigHelper.activate(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SuperLinkVo>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(superLinkVo -> {
                    // A null result or an empty link opens nothing.
                    if (superLinkVo != null && !TextUtils.isEmpty(superLinkVo.link)) {
                        AutoNavManager.getInstance().navigate(this, superLinkVo.link, getPageInfo(), 1);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Sub-tab of the home tab, handled by HomeFrgt's receiver.
     */
    private void selectHomeChannel(int channelIndex) {
        Intent intent = new Intent("HomeFrgt");
        intent.putExtra("what", 10008);
        intent.putExtra("obj", channelIndex);
        sendBroadcast(intent);
    }

    /**
     * Shows the tab at index, creating its fragment on first use. Out-of-range and disabled tabs
     * are ignored.
     */
    public void setItemSelect(int index) {
        // Stops early for an index outside 0 to 5, for a bar item marked disabled, and for the tab
        // already shown, so a repeated tap creates or re-adds nothing.
        if (index < 0 || index >= TAB_COUNT) return;
        TabNavView.TabItem item = bottomNav.getItem(index);
        if (item != null && !item.enabled) return;
        if (index == currentIndex) return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every other added, visible tab is hidden, not just the previous one, so fragments
        // restored visible after recreation are hidden as well.
        for (int i = 0; i < TAB_COUNT; i++) {
            if (i != index && fragments[i] != null && fragments[i].isAdded() && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        // Three cases follow. With no fragment yet, one is created, stored and added under its
        // tag. A stored fragment not attached to the manager is added again. An attached one is
        // only shown.
        Fragment target = fragments[index];
        if (target == null) {
            target = createTabFragment(index);
            fragments[index] = target;
            transaction.add(R.id.fragment_container, target, TAG_PREFIX + index);
        } else if (!target.isAdded()) {
            transaction.add(R.id.fragment_container, target, TAG_PREFIX + index);
        } else {
            transaction.show(target);
        }
        // commitAllowingStateLoss lets a switch triggered by a broadcast or event go through after
        // onSaveInstanceState instead of throwing. The transaction runs later, so isAdded may stay
        // false until it does.
        transaction.commitAllowingStateLoss();
        // The index and bar highlight change at once, before the transaction has run.
        currentIndex = index;
        bottomNav.setCurrentIndex(index);
        if (index == TAB_WEB) {
            // Opening the web tab clears the dot that updateWebviewHint sets.
            bottomNav.setDotVisible(TAB_WEB, false);
        }
        if (target instanceof PageReporter) {
            // Page reporting now follows the tab just shown.
            updateCurrentPage((PageReporter) target);
        }
    }

    private Fragment createTabFragment(int index) {
        Fragment fragment;
        switch (index) {
            case TAB_HOME:
                fragment = new HomeFrgt();
                break;
            case TAB_CLASSIFY:
                fragment = new ClassifyFrgt();
                break;
            case TAB_CHAT:
                fragment = new ChatFrgt();
                break;
            case TAB_WEB:
                fragment = createWebFragment();
                break;
            case TAB_CART:
                fragment = new ShoppingCarFragment();
                break;
            // The default only covers TAB_MINE, since setItemSelect, the sole caller, rejects
            // indices outside the six tabs.
            default:
                fragment = new MyFragment();
                break;
        }
        if (fragment instanceof PageReporter) {
            ((PageReporter) fragment).bindPVContainer(this);
        }
        return fragment;
    }

    private Fragment createWebFragment() {
        // The first build takes the default url for the current membership state. Later builds
        // reuse the stored url unless reloadWebViewTabUrl has changed it.
        if (TextUtils.isEmpty(webViewUrl)) {
            webViewUrl = getWebViewUrl();
        }
        HomeH5Frgt fragment = new HomeH5Frgt();
        Bundle bundle = new Bundle();
        bundle.putBoolean(HomeH5Frgt.IN_HOME_PAGE, false);
        bundle.putString(HomeH5Frgt.URL, webViewUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Default page of the web tab: the membership centre for prime members, the coin centre
     * otherwise.
     */
    public String getWebViewUrl() {
        return MemberManager.getInstance().isPrimeMember() ? PageUrls.primeUrl() : PageUrls.taskUrl();
    }

    /**
     * Points the web tab at url. A web tab already built is replaced by a fresh page; one not yet
     * built picks the url up when it is first shown.
     */
    public void reloadWebViewTabUrl(String url) {
        // Empty urls and the url already in use are ignored, so repeated calls with the same url
        // keep the current page.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, webViewUrl)) return;
        webViewUrl = url;
        Fragment old = fragments[TAB_WEB];
        // The url is stored even when the tab is not built yet, so its first show picks it up.
        // Nothing is rebuilt while the activity is finishing.
        if (old == null || isFinishing()) return;
        // The slot is pointed at the new fragment before the transaction runs, so setItemSelect
        // and back handling already see the new page.
        Fragment fresh = createWebFragment();
        fragments[TAB_WEB] = fresh;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (old.isAdded()) {
            transaction.remove(old);
        }
        // The new page is added under the same tag in the same transaction that removes the old
        // one, so a later restore finds only the new page.
        transaction.add(R.id.fragment_container, fresh, TAG_PREFIX + TAB_WEB);
        // The new page stays hidden unless the web tab is on screen, so it does not cover the
        // current tab.
        if (currentIndex != TAB_WEB) {
            transaction.hide(fresh);
        }
        transaction.commitAllowingStateLoss();
        // Reporting moves to the new page only when it is the visible one.
        if (currentIndex == TAB_WEB && fresh instanceof PageReporter) {
            updateCurrentPage((PageReporter) fresh);
        }
    }

    /**
     * Tab change asked for by a broadcast (see MainChangeIndexReceiver). index -1 means unknown.
     */
    public void otherChangeIndex(int index, int pageIndexExtra, String referName, String referId) {
        if (index < 0 || index >= TAB_COUNT) return;
        // The source page is only replaced when the broadcast carries a name. Once set, it is
        // never cleared, so getRefPageInfo returns it until a later broadcast brings another name.
        if (!TextUtils.isEmpty(referName)) {
            PageInfo info = new PageInfo();
            info.pageName = referName;
            info.pageId = referId;
            changeRefPageInfo = info;
        }
        setItemSelect(index);
        if (index == TAB_HOME && pageIndexExtra >= 0) {
            selectHomeChannel(pageIndexExtra);
        }
    }

    /**
     * The categories tab is shown only when the common config switches it on.
     */
    public void updateClassifyStatus() {
        CommonEntity entity = CommonModel.getInstance().getCommonEntity();
        // A missing config or missing functions block counts as switched off.
        boolean enabled = entity != null && entity.getFunctions() != null && entity.getFunctions().isCategory();
        bottomNav.setItemEnabled(TAB_CLASSIFY, enabled);
        // Switching Categories off while it is shown moves to Home.
        if (!enabled && currentIndex == TAB_CLASSIFY) {
            setItemSelect(TAB_HOME);
        }
    }

    @Override
    public boolean isShowMainFragment() {
        Fragment home = fragments[TAB_HOME];
        // True only when the home tab is shown and its fragment reports that it is on its main
        // page.
        return currentIndex == TAB_HOME && home instanceof HomeFrgt && ((HomeFrgt) home).isHomePage();
    }

    @Override
    public void setStatusBarVisibility(int visibility) {
        if (statusBarView != null) {
            statusBarView.setVisibility(visibility);
        }
    }

    // ---------------------------------------------------------------- back handling

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The current tab sees the press first; a tab that handles it consumes the press.
        Fragment current = currentIndex >= 0 ? fragments[currentIndex] : null;
        if (current instanceof BackPressable && ((BackPressable) current).backPressed()) {
            return true;
        }
        // Exits if the press comes within 2000 ms of the press-again toast. With the toast at time
        // t, a press at t+1500 finishes the activity, while one at t+2500 goes to the presenter
        // again.
        if (System.currentTimeMillis() - lastBackPressTime <= EXIT_INTERVAL) {
            finish();
            return true;
        }
        // Otherwise the presenter decides what to show next, and the press is consumed either way.
        presenter.checkShowBackDialog();
        return true;
    }

    @Override
    public void showBackDialog(StayInfo stayInfo) {
        if (isFinishing()) return;
        // When the template and data do not parse, the press-again toast is shown instead, which
        // starts the exit window.
        ReactBean bean = ReactDataUtil.parseReactBean(stayInfo.tpl, stayInfo.data);
        if (bean == null) {
            showNoBackDialogMsg();
            return;
        }
        MainResReportDialog dialog = new MainResReportDialog(this);
        dialog.setPageName("stay_dialog");
        dialog.buildReportInfo(stayInfo);
        ReactView reactView = new ReactView(this);
        reactView.setTdata(stayInfo.tdata);
        reactView.update(bean);
        dialog.setContentView(reactView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void showNoBackDialogMsg() {
        // Only this line sets lastBackPressTime, so after the stay dialog a quick second back
        // press does not finish the activity.
        lastBackPressTime = System.currentTimeMillis();
        ToastUtils2.showToast("再按一次退出程序");
    }

    // ---------------------------------------------------------------- MainContract.View

    @Override
    public void showMissionDialog(String mission) {
        if (!isFinishing()) {
            // Skipped while finishing, since the dialog would need a live activity.
            WebViewDialogManager.loadDialogUrl(this, mission);
        }
    }

    @Override
    public void updateTabNotify(int tabCode, MissionBean.NotifyBean notifyBean) {
        // The tab bar helper handles the notify for the tab given by tabCode.
        tabNavHelper.showNotify(notifyBean, tabCode);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError(Throwable e) {
        // The error is mapped to a message with no fallback text; a null message shows no toast.
        showMessage(ErrorMessages.getErrorMessage(e, null));
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showMessage(CharSequence toastMessage) {
        if (toastMessage != null) {
            ToastUtils2.showToast(toastMessage.toString());
        }
    }

    @Override
    public LoadingHandler loadingHandler() {
        // The tab host shows no loading state of its own; each tab has its own.
        return null;
    }

    // ---------------------------------------------------------------- page reporting

    @Override
    public void updateCurrentPage(PageReporter currentPage) {
        pageTracker.setCurrentPage(currentPage);
    }

    @Override
    public PageReporter getCurrentPage() {
        return pageTracker.getCurrentPage();
    }

    @Override
    public PageInfo getPageInfo() {
        PageInfo info = pageTracker.getCurrentPageInfo();
        // Falls back to the activity's own page info when no tab page is being tracked.
        return info != null ? info : super.getPageInfo();
    }

    @Override
    public PageInfo getRefPageInfo() {
        // Order of precedence: the source page from a broadcast, then the page tracked before the
        // current one, then the activity's default.
        if (changeRefPageInfo != null) {
            return changeRefPageInfo;
        }
        PageInfo last = pageTracker.getLastPageInfo();
        return last != null ? last : super.getRefPageInfo();
    }

    // ---------------------------------------------------------------- events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateShoppingCartCount(BadgeCounter.CountChangedEvent event) {
        // Negative counts show as 0.
        bottomNav.setBadgeCount(TAB_CART, Math.max(event.count, 0));
    }

    /**
     * A newer version shows as a dot on the Mine tab, where the upgrade entry sits.
     */
    @Subscribe
    public void checkUpdateResult(UpgradeChecker.UpgradeInfo info) {
        // The dot appears only when the update is marked forced and carries an upgrade entity;
        // otherwise nothing changes, and the dot is never cleared here.
        final boolean hasUpgrade = info != null && info.forceUpdate && info.upgradeEntity != null;
        if (hasUpgrade) {
            // This subscriber has no thread mode, so it runs on the posting thread, and the view
            // change is moved to the UI thread. The same holds for the login, logout and web hint
            // handlers.
            runOnUiThread(() -> bottomNav.setDotVisible(TAB_MINE, true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void primeStatusTagChanged(FeatureManager.FeatureChangedEvent event) {
        tabNavHelper.updateConfig();
    }

    @Subscribe
    public void userLoginOut(LoginActivity.LoginEvents.AuthEvent event) {
        runOnUiThread(() -> {
            // Logging out clears cart and collection data, stops device-id polling, empties the
            // message badge and resets mission state before the tab config is refreshed.
            CollectionAndCartBundle.getInstance().clearData();
            bindDeviceHelper.cancelInterval();
            bottomNav.setBadgeCount(TAB_CHAT, 0);
            presenter.resetMissionStatus();
            tabNavHelper.updateConfig();
        });
    }

    @Subscribe
    public void userLogin(LoginActivity.LoginEvents.LoginSuccessEvent event) {
        runOnUiThread(() -> {
            CollectionAndCartBundle.getInstance().loadData();
            bindDeviceHelper.intervalGetDeviceId();
            // Mission state is reset before fetching again with true, and the message badge is
            // reloaded for the new account.
            presenter.resetMissionStatus();
            presenter.getMission(true);
            tabNavHelper.updateConfig();
            refreshIMUnreadCount();
        });
    }

    @Subscribe
    public void updateInnoIMUnreadCount(UpdateUnreadCount event) {
        // Subscribed with no thread mode, but refreshIMUnreadCount applies its result on the main
        // thread itself.
        refreshIMUnreadCount();
    }

    /**
     * The first coins earned show as a dot on the coin tab until it is opened.
     */
    @Subscribe
    public void updateWebviewHint(ListRefreshEventHolder.ListRefreshEvent event) {
        runOnUiThread(() -> {
            // No dot while the web tab is already shown; setItemSelect clears it when the tab is
            // opened.
            if (currentIndex != TAB_WEB) {
                bottomNav.setDotVisible(TAB_WEB, true);
            }
        });
    }

    private void refreshIMUnreadCount() {
        // The count is read on an io thread, applied on the main thread and dropped after destroy.
        // A null or negative count shows as 0.
        BrinotiaIMManager.getInstance().getUnreadMsgCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(count -> bottomNav.setBadgeCount(TAB_CHAT, count == null ? 0 : Math.max(count, 0)),
                        Throwable::printStackTrace);
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onResume() {
        super.onResume();
        // The message badge is refreshed each time the screen comes back to the front.
        refreshIMUnreadCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back to restore the tab.
        outState.putInt("currentIndex", currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the event bus and receiver registrations from onCreate, stops device-id polling
        // and ends the presenter.
        EventBus.getDefault().unregister(this);
        if (changeIndexReceiver != null) {
            unregisterReceiver(changeIndexReceiver);
            changeIndexReceiver = null;
        }
        bindDeviceHelper.cancelInterval();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
