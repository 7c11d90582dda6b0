/*
 * Builds and drives the header of a home page: a search zone, a rotating trumpet zone, two icons
 * set by server config, and a tab indicator bound to a ViewPager. syncRequest starts three loads:
 * tabs from the network, tabs from a cache read once on an IO thread, and icon config. Both tab
 * paths end in applyNavData, which ignores cached tabs once any tabs are shown and ignores lists
 * whose items hash the same, then rebuilds the navigator adapter and passes the data to the base
 * class. createView must run before bindViewPager, and bindViewPager before tab data arrives,
 * because later steps read binding and navigator. Visibility changes pause and resume both zones'
 * wheels, and destroy releases the zones and stops the icon animation.
 */
package com.brimevex.mall.frgt.v3;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.galnobex.libs.basic.net.NetRequest;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.manager.CacheManager;
import com.solrato.base.config.AppEnv;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppR;
import com.brimevex.mall.app.databinding.LayoutHomeDispatcherV3TopNavBinding;
import com.brimevex.mall.business.home.entity.HomeNavEntity;
import com.brimevex.mall.business.home.response.HomeNavResponse;
import com.brimevex.mall.frgt.adapter.TopAdapterFactory;
import com.brimevex.mall.frgt.switcher.ADispatcherImpl;
import com.brimevex.mall.frgt.switcher.EDispatcher;
import com.brimevex.mall.frgt.switcher.NavigatorAdapter;
import com.brimevex.mall.frgt.v3.data.V3HomeBarResponseDTO;
import com.brimevex.mall.frgt.v3.data.V3HomeNavBarDTO;
import com.brimevex.mall.frgt.v3.data.V3HomeSearchBarDTO;
import com.brimevex.mall.route.EventTracker;
import com.brimevex.mall.store.constants.TopAdapter;
import com.brimevex.mall.store.constants.TopAdapterItem;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.view.LoadingPager;
import com.report.IpvPage;
import com.report.PageInfo;
import com.report.ReportIdUtils;
import com.report.PageReporter;
import com.report.ResImp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class V3DispatcherImpl extends ADispatcherImpl<HomeNavEntity> {
    private LayoutHomeDispatcherV3TopNavBinding binding;
    private int navIndex = 0;
    private int zoneHeight = 0;
    /**
     * Set in calculateZoneHeight to the top bar's layout height, capped at 46dp.
     */
    private int barHeight= 0;
    /**
     * Both are derived from barHeight: maxOffset equals it and minOffset is minus 30% of it.
     */
    private int maxOffset, minOffset;

    private boolean initialized = true;
    /**
     * The tab list last applied. While it is non-empty, cached tab data is ignored.
     */
    private List<HomeNavEntity> navItems;
    private CommonNavigator navigator;
    private ViewPager viewPager;
    private final DispatcherListener listener;

    /**
     * Set to true inside loadNavData on the first cache read, so later loadNavCache calls emit
     * nothing.
     */
    private boolean cacheLoaded = false;
    private SearchZoneV3VO searchZone;
    private TrumpetZoneV3VO trumpetZone;

    /**
     * Attached to every exposure report in attachPageInfo. It starts from the constructor's
     * reporter and is replaced by updatePageInfo.
     */
    private PageInfo pageInfo;
    public V3DispatcherImpl(Context context, PageReporter pageInfoSource, DispatcherListener listener) {
        super(context, pageInfoSource);
        pageInfo = pageInfoSource.getPageInfo();
        this.listener = listener;
    }

    private boolean isEmptyList(List<HomeNavEntity> list) {
        return list == null || list.isEmpty();
    }
    /**
     * Two lists match when both are null or empty, or when they have the same size and each
     * position has an equal hashCode. Labels are never compared directly.
     */
    public boolean isSameNavList(List<HomeNavEntity> currentNav, List<HomeNavEntity> newNav) {
        if (isEmptyList(currentNav) && isEmptyList(newNav)) {
            return true;
        }

        // True only when exactly one side is empty. This guard also keeps the size() calls below
        // from being reached with a null list.
        if (isEmptyList(currentNav) ^ isEmptyList(newNav)) {
            return false;
        }

        if (currentNav.size() != newNav.size()) {
            return false;
        }

        // For example, [a,b] against [a,c] returns false at i=1 when b and c hash differently.
        // Items with equal hashes count as unchanged.
        for (int i = 0, len = currentNav.size(); i < len; i++) {
            HomeNavEntity vo1 = currentNav.get(i);
            HomeNavEntity vo2 = newNav.get(i);
            LogUtils.debug("dispatcher_v3_nav_indicator", "check items:["+i+","+vo1+","+vo2+"]");
            if (vo1.hashCode() != vo2.hashCode()) {
                return false;
            }
        }

        return true;
    }

    /**
     * The network request goes out before the cache read. If network tabs are applied first, later
     * cache data is skipped. If cache tabs are applied first, the network result replaces them
     * unless every item hashes the same.
     */
    @Override
    protected void syncRequest() {
        LogUtils.debug("HOME_DISPATCHER_IMPL", "v3 dispatcher impl sync request");
        requestNav();
        loadNavCache();
        requestBarConfig();
    }

    /**
     * The zones are null until createView succeeds, so the checks let this run before the view
     * exists.
     */
    @Override
    public void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);
        if (searchZone != null) {
            if (hidden) {
                searchZone.stopSearchWheel();
            } else {
                searchZone.beginSearchWheel();
            }
        }

        if (trumpetZone != null) {
            if (hidden) {
                trumpetZone.stopWheel();
            } else {
                trumpetZone.beginWheel();
            }
        }
    }

    @Override
    public View createView() {
        // The view is inflated with no parent and then bound. A null binding makes createView
        // return null, and the zones stay unset.
        binding = (LayoutHomeDispatcherV3TopNavBinding) DataBindingUtil.bind(LayoutInflater.from(context).inflate(AppR.LayoutRes.layout_home_dispatcher_v3_top_nav, null, false));
        if (binding == null) {
            return null;
        }

        startIconAnimation();

        // Each zone gets navigation callbacks that stamp the current report page, and a reporter
        // that adds pageInfo to its exposures.
        searchZone = new SearchZoneV3VO(this::onNavigateCall, createReporter(), binding.searchLayout);
        trumpetZone = new TrumpetZoneV3VO(this::navigateCall, createReporter(), this::reportClick, binding.trumpetLayout);

        // The status bar spacer gets the real status bar height only when the context is an
        // Activity. Otherwise it keeps its layout height.
        if (context instanceof Activity) {
            binding.statusBar.getLayoutParams().height = ImmersionBar.getStatusBarHeight((Activity) context);
            binding.statusBar.requestLayout();
        }

        bindRootClick();
        return binding.getRoot();
    }

    /**
     * Tags the navigation with this dispatcher's report page before navigating. navigateCall below
     * does the same.
     */
    private void onNavigateCall(EventTracker.NavigationBuilder builder) throws Exception {
        builder.fromPage(getReportPage()).navigate(context);
    }

    private void navigateCall(EventTracker.NavigationBuilder builder) throws Exception {
        builder.fromPage(getReportPage())
                .navigate(context);
    }

    private void reportClick(ReportDataUtils.ClickReportData reportData) throws Exception {
        ReportDataUtils.reportClick(reportData, getReportPage());
    }

    private void startIconAnimation() {
        Drawable drawable = binding.animIcon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Returns a new method reference on each call. Every reporter routes through attachPageInfo.
     */
    private BiConsumer<ResImp, Integer> createReporter() {
        return this::attachPageInfo;
    }

    /**
     * A null pageInfo still sends the report, just without the extra page.
     */
    private void attachPageInfo(ResImp resImp, Integer integer) throws Exception {
        if (pageInfo != null) {
            resImp.putExtraPage(pageInfo);
        }
        reportResImp(resImp, integer);
    }

    /**
     * Relies on binding from createView. Each call builds a fresh CommonNavigator, and
     * applyNavData later installs its adapter on it.
     */
    @Override
    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        LogUtils.debug("dispatcher_v3_nav_indicator", "bind view pager [" + viewPager + "]");
        calculateZoneHeight();
        navigator = new CommonNavigator(context);
        // A negative padding of 5 on each side lets the titles extend past the container edges.
        navigator.setLeftPadding(-5);
        navigator.setRightPadding(-5);
        navigator.setIndicatorOnTop(true);
        binding.navIndicator.setNavigator(navigator);
        // Links the pager to the indicator so that page scrolls and selections move the indicator.
        ViewPagerHelper.bind(binding.navIndicator, viewPager);
    }

    @Override
    public TopAdapter createAdapter() {
        return TopAdapterFactory.create(binding.topBar, new TopAdapterItem[]{});
    }

    @Override
    public void destroy() {
        if (searchZone != null) {
            searchZone.destroy();
        }

        if (trumpetZone != null) {
            trumpetZone.destroy();
        }

        // The animation is stopped only if the icon still holds an AnimationDrawable.
        if (binding != null && binding.animIcon != null && binding.animIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) binding.animIcon.getDrawable()).stop();
        }
    }

    @EDispatcher(ignored = true)
    @Override
    public void onIconBound(ImageView icon) {
        // do nothing
    }

    /**
     * Example: a 200px layout height with 46dp at 138px gives barHeight 138, maxOffset 138, and
     * minOffset (int)(-41.4) = -41. The cast truncates toward zero.
     */
    private void calculateZoneHeight() {
        // 初始化高度
        int height = binding.topBar.getLayoutParams().height;
        int maxHeight = DisplayUtils.dp2px(46.0F);
        barHeight = Math.min(height, maxHeight);
        maxOffset = barHeight;
        minOffset = (int) (-barHeight * 0.3);
        ViewGroup.LayoutParams layoutParams = binding.contentLayout.getLayoutParams();
        int width = layoutParams.width;
        LogUtils.debug("HOME_DISPATCHER_IMPL", "calculateZoneHeight:[" + zoneHeight + "," + barHeight + "," + width + "," + layoutParams.height + "," + height + "," + DisplayUtils.dp2px(46.0F) + "]");
    }

    @Override
    public void setReportPage(PageReporter pageInfo) {
        // do nothing
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    /**
     * The result is observed on the main thread because applyBarConfig changes views. Both icons
     * are bound from the same response.
     */
    private void requestBarConfig() {
        NetRequest.getInstance().path("/v1/config/home_bar").request(V3HomeBarResponseDTO.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object o) {
                        applyBarConfig((V3HomeBarResponseDTO) o);
                    }

                    protected void applyBarConfig(V3HomeBarResponseDTO data) {
                        bindSearchBar(binding.searchBarIcon, data.getSearchBar());
                        bindNavBar(binding.navBarIcon, data.getNavBar());
                    }
                });
    }

    /**
     * A null entry hides the icon. Otherwise the icon loads, a click handler is set, and one
     * exposure with position search_bar_res.1 is reported when binding, not when shown.
     */
    private void bindSearchBar(ImageView imageView, V3HomeSearchBarDTO data) {
        if (data != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(data.getIcon(), imageView, 0);
            String id = ReportIdUtils.getResId(data.getLink());
            final String posId = "search_bar_res.1";
            imageView.setOnClickListener(v -> onSearchBarClick(data, posId, id, v));
            ResImp resImp = new ResImp();
            resImp.posId = posId;
            resImp.resId = id;
            try {
                // accept is declared to throw Exception, so the call is wrapped. A reporting
                // failure is printed and binding carries on.
                createReporter().accept(resImp, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Navigation runs before the click report. If navigation throws, the click is not reported.
     */
    private void onSearchBarClick(V3HomeSearchBarDTO data, String posId, String resId, View v) {
        try {
            EventTracker.create(data.getLink())
                    .setPosId(posId)
                    .fromPage(getReportPage())
                    .navigate(context);

            ReportDataUtils.reportClick(new ReportDataUtils.ClickReportData("search_bar_res", "1", resId, posId), getReportPage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ratio that is missing, fails to parse, or is not positive leaves the layout size as it is.
     * For example, a ratio of "2.5" with 40dp at 120px gives a 120px height and a 300px width.
     */
    private void bindNavBar(ImageView imageView, V3HomeNavBarDTO data) {
        if (data != null) {
            float ratio = 0;
            try {
                ratio = Float.parseFloat(data.getRatio());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ratio > 0) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = DisplayUtils.dp2px(40.0F);
                layoutParams.width = (int) (DisplayUtils.dp2px(40.0F) * ratio);
                imageView.setLayoutParams(layoutParams);
            }

            ImageLoader.getInstance().load(data.getIcon(), imageView, 0);
            imageView.setOnClickListener(v -> onNavBarClick(data, v));
            imageView.setVisibility(View.VISIBLE);
            // Both the icon and its container are shown. A null entry hides both.
            binding.navBarLayout.setVisibility(View.VISIBLE);
        } else {
            binding.navBarLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the search icon, this click sets no position id and sends no click report.
     */
    private void onNavBarClick(V3HomeNavBarDTO data, View v) {
        EventTracker.create(data.getLink())
                .fromPage(getReportPage())
                .navigate(context);
    }

    /**
     * A null page is ignored. The new info applies only to exposures reported after this call.
     */
    public void updatePageInfo(IpvPage ipvPage) {
        if (ipvPage == null) {
            return;
        }
        pageInfo = ipvPage.getPageInfo();
    }

    private static void onViewClicked(View view) {
        // do nothing
    }

    /**
     * Has no methods. The instance passed in is only stored in listener.
     */
    public interface DispatcherListener {
    }


    // 顶部Tab相关处理
    private static final String CACHE_KEY = "data_cache_nav_";

    private void bindRootClick() {
        binding.setClickHandler(view -> onViewClicked(view));
    }

    private void clearNavState() {
    }

    /**
     * The request carries page parameters taken from the current report page.
     */
    private void requestNav() {
        NetRequest.getInstance()
                .path("/v2/home/nav")
                .params(ReportIdUtils.getPageParams(getReportPage()))
                .request(HomeNavResponse.Data.class)
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object o) {
                        applyNavResponse((HomeNavResponse.Data) o);
                    }

                    protected void applyNavResponse(HomeNavResponse.Data data) {
                        LogUtils.debug("HOME_DISPATCHER_IMPL", "==> V3Dispatcher impl on Refresh [" + data + "]");
                        // Non-null data is applied and then cached. The items are stored even when
                        // applyNavData returns early or the list is empty.
                        if (data != null) {
                            clearNavState();
                            applyNavData(data.getItems(), false);
                            CacheManager.getInstance().put(CACHE_KEY, data.getItems());
                        } else {
                            setLoadingState(LoadingPager.STATE.NODATA, "");
                        }
                    }

                    @Override
                    protected void handleError(String message, int code) {
                        super.handleError(message, code);
                        LogUtils.debug("HOME_DISPATCHER_IMPL", "==> V2Dispatcher impl on Refresh error :[" + message + "," + code + "]");
                        setLoadingState(LoadingPager.STATE.ERROR, "");
                    }
                });
    }

    /**
     * Emits a single true only on the first call. Later calls complete at once without reaching
     * handleData.
     */
    private void loadNavCache() {
        (!cacheLoaded ? Observable.just(true) : Observable.<Boolean>empty())
                .map(this::loadNavData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object o) {
                        applyCachedNav((List<HomeNavEntity>) o);
                    }

                    protected void applyCachedNav(List<HomeNavEntity> data) {
                        LogUtils.debug("HOME_DISPATCHER_IMPL", "==> V3Dispatcher 缓存 on Refresh [" + data + "]");
                        applyNavData(data, true);
                    }
                });
    }

    /**
     * The flag is set before reading, so a failed read still counts as loaded. A cached ArrayList
     * is returned as is. Otherwise, debug builds parse the bundled navData.json asset and release
     * builds return null.
     */
    private List<HomeNavEntity> loadNavData(Object ignored) throws Exception {
        cacheLoaded = true;
        Serializable serializable = com.manager.DataCache.getInstance().get(CACHE_KEY);
        if (serializable instanceof ArrayList) {
            return (ArrayList) serializable;
        } else {
            if (AppEnv.isDebug()) {
                InputStream inputStream = context.getResources().getAssets().open("navData.json");
                InputStreamReader reader = new InputStreamReader(inputStream);
                return new Gson().fromJson(reader, new TypeToken<ArrayList<HomeNavEntity>>() {
                }.getType());
            } else {
                return null;
            }
        }
    }

    /**
     * The order of these guards decides which source wins. Empty input is dropped, cache input is
     * dropped once tabs exist, and unchanged lists are dropped.
     */
    private void applyNavData(List<HomeNavEntity> data, boolean isCache) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        if (!CollectionUtils.isEmpty(navItems) && isCache) {
            LogUtils.debug("dispatcher_v3_nav_indicator", "initData: cache not use");
            return;
        }

        // When navItems is still null and data is non-empty, the lists differ and the data is
        // applied.
        if (isSameNavList(data, navItems)) {
            LogUtils.debug("dispatcher_v3_nav_indicator", "initData: no change");
            return;
        }

        // The adapter below reads this field rather than a captured list, so getCount and
        // getTitleView always see the current navItems.
        navItems = data;
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return navItems == null ? 0 : navItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                HomeNavEntity entity = navItems.get(index);
                if (entity == null) {
                    return null;
                } else {
                    V3NavTitleView simplePagerTitleView = new V3NavTitleView(context, entity.getLabel(), binding.navIndicator);
                    if (index == 0) {
                        simplePagerTitleView.onSelected(index, -1);
                    }
                    simplePagerTitleView.setOnClickListener(v -> selectPage(index, v));
                    return simplePagerTitleView;
                }
            }

            // The pager may be unbound, so clicks do nothing until bindViewPager has run.
            private void selectPage(final int index, View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                V3NavIndicator indicator = new V3NavIndicator(context);
                LogUtils.debug("dispatcher_v3_nav_indicator", "create indicator [" + indicator + "]");
                return indicator;
            }
        });
        // The indicator rebuilds its titles first, and then the base class receives the same list
        // with the cache flag.
        navigator.notifyDataSetChanged();
        super.setNavData(data, isCache);
    }
}
