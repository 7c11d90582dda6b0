/*
 * Builds and drives a home page header: a status-bar spacer, a search area, an optional right-hand
 * icon and a tab indicator tied to a ViewPager. createView inflates the layout and installs the
 * search zone, and bindViewPager creates the navigator whose adapter reads navEntities.
 * syncRequest then fills navEntities from two sources at once: a network request and a one-time
 * cache read on the io thread. Both results pass through applyNavData, which decides whether a
 * list replaces the current tabs, and network results are written to DataCache under the key the
 * cache read uses. Skin settings read in the constructor override the banner image and the tab
 * colors and icon.
 */
package com.brimevex.mall.frgt.v2;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.galnobex.libs.basic.net.NetRequest;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manager.DataCache;
import com.solrato.base.config.AppUtils;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.service.ServiceProvider;
import com.brimevex.mall.service.SkinManager;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R;
import com.brimevex.mall.app.databinding.HomeV2Binding;
import com.brimevex.mall.business.home.entity.HomeNavEntity;
import com.brimevex.mall.business.home.response.HomeNavResponse;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.frgt.switcher.ADispatcherImpl;
import com.brimevex.mall.frgt.switcher.EDispatcher;
import com.brimevex.mall.frgt.switcher.NavAdapter;
import com.brimevex.mall.router.EventTracker;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.store.constants.StoreConstants;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.NavItemView;
import com.brimevex.mall.view.TranslationViewGroup;
import com.report.ReportIdUtils;
import com.report.ReportParams;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class V2DispatcherImpl extends ADispatcherImpl<HomeNavEntity> {

    /**
     * Set in createView and null until then; updateStatusBarHeight and updateRightIcon dereference
     * it without a check, so createView must succeed first.
     */
    private HomeV2Binding binding;

    /**
     * Created in bindViewPager; applyNavData calls notifyDataSetChanged on it, so bindViewPager
     * has to run before any nav data arrives.
     */
    private CommonNavigator navigator;

    /**
     * Both skin fields stay at their defaults (null and false) unless the application context is a
     * ServiceProvider.
     */
    private SkinManager.SkinConfig skinConfig;

    private boolean skinEnabled;

    /**
     * Shared between the adapter's count and title views and applyNavData, which is its only
     * writer.
     */
    private List<HomeNavEntity> navEntities;

    private boolean dataLoaded = false;

    private SearchZoneV2VO searchZone;

    public V2DispatcherImpl(Context c, ReportParams reportParams) {
        super(c, reportParams);
        // The null check is on the inherited context field, while the application context is taken
        // from the parameter c.
        if (context != null) {
            Context appContext = c.getApplicationContext();
            if (appContext instanceof ServiceProvider) {
                SkinManager skinManager = (SkinManager) ((ServiceProvider) appContext).getService(context, "SKIN_MANAGER");
                skinEnabled = skinManager.isEnabled();
                skinConfig = skinManager.getConfig();
            }
        }
    }

    @Override
    public void setBannerImage(ImageView bannerIv) {
        Bitmap bannerBitmap = null;
        // Default height-to-width ratio, used when no skin banner is set; with a 1080 px screen
        // the view becomes 2160 px tall.
        float ratio = 2.0f;
        if (skinEnabled && skinConfig != null && skinConfig.bannerBitmap != null) {
            bannerBitmap = skinConfig.bannerBitmap;
            int height = bannerBitmap.getHeight();
            int width = bannerBitmap.getWidth();
            // A 750x375 skin bitmap gives 375/750 = 0.5, so on a 1080 px screen the banner is 540
            // px tall.
            ratio = 1.0f * height / width;
        }
        if (bannerBitmap != null) {
            bannerIv.setImageBitmap(bannerBitmap);
        } else {
            bannerIv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_main_search));
        }
        bannerIv.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth(context) * ratio);
        bannerIv.requestLayout();
    }

    @Override
    public @EDispatcher
    View createView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_home_dispatcher_v2_top_nav, null, false);
        binding = DataBindingUtil.bind(inflate);
        // Without a binding nothing else can be set up, so the search zone is not created and null
        // is returned.
        if (binding == null) return null;
        // The two reportClick references fill two callback slots of the search zone; both report
        // through the same path.
        searchZone = new SearchZoneV2VO(this::openRoute, this::reportClick, this::reportClick);
        searchZone.start();
        // remove default
        if (binding.searchContainer.getChildAt(1) != null) {
            binding.searchContainer.removeViewAt(1);
        }
        // add search viewer
        binding.searchContainer.addView(searchZone.bindView(context));
        // Runs after the binding check because it writes to binding.statusBarView.
        updateStatusBarHeight();
        return binding.getRoot();
    }

    private void openRoute(EventTracker.NavigationBuilder navBuilder) throws Exception {
        if (navBuilder != null) {
            navBuilder.fromPage(getReportParams())
                    .navigate(context);
        }
    }

    private void reportClick(ReportDataUtils.ClickReportData clickReportData) throws Exception {
        ReportDataUtils.reportClick(clickReportData, getReportParams());
    }

    @Override
    public void bindViewPager(ViewPager viewPager) {
        LogUtils.log("HOME_DISPATCHER_IMPL", "common navigator bind Vp");
        navigator = new CommonNavigator(context);
        navigator.setLeftPadding(-5);
        navigator.setRightPadding(-5);
        navigator.setIndicatorOnTop(true);
        navigator.setAdapter(new NavAdapter() {
            @Override
            public int getCount() {
                // A count of 0 before data arrives keeps the indicator from asking for any title
                // view.
                return navEntities == null ? 0 : navEntities.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                HomeNavEntity homeNavEntity = navEntities.get(index);
                LogUtils.log("HOME_DISPATCHER_IMPL", "common navigator update [" + navEntities + "," + homeNavEntity + "]");
                NavItemView navItemView = new NavItemView(context);
                navItemView.setText(homeNavEntity.getLabel());
                // bg_image
                if (!TextUtils.isEmpty(homeNavEntity.bg_image)) {
                    // Glide is tied to the application context, so the load is not bound to the
                    // hosting screen's lifecycle.
                    Glide.with(MainApp.getContext()).load(homeNavEntity.bg_image).into(navItemView.getTarget());
                }
                String normal = homeNavEntity.text_color;
                String selected = homeNavEntity.select_text_color;
                if (skinEnabled && skinConfig != null) {
                    if (skinConfig.iconBitmap != null) {
                        Drawable iconDrawable = new BitmapDrawable(skinConfig.iconBitmap);
                        navItemView.setLeftDrawable(iconDrawable);
                    }
                    // Skin colors replace the entity's colors only when both are present, so a
                    // skin never mixes with entity colors.
                    if (!TextUtils.isEmpty(skinConfig.normalTextColor) && !TextUtils.isEmpty(skinConfig.selectedTextColor)) {
                        normal = skinConfig.normalTextColor;
                        selected = skinConfig.selectedTextColor;
                    }
                }
                int normalColor = Color.WHITE;
                int selectedColor = Color.WHITE;
                if (!TextUtils.isEmpty(normal) && !TextUtils.isEmpty(selected)) {
                    // Both colors are applied together or not at all: if "normal" parses but
                    // "selected" throws, normalColor is never assigned and both stay white.
                    try {
                        int parsedNormal = Color.parseColor(normal);
                        selectedColor = Color.parseColor(selected);
                        normalColor = parsedNormal;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                navItemView.setNormalColor(normalColor);
                navItemView.setSelectedColor(selectedColor);
                // The click moves the pager to this tab; ViewPagerHelper then moves the indicator
                // to match.
                navItemView.setOnClickListener(v -> selectPage(viewPager, index, v));
                navItemView.bind();
                return navItemView;
            }

            private void selectPage(ViewPager viewPager, int index, View v) {
                viewPager.setCurrentItem(index);
            }

        });
        // If createView failed, the navigator is still built but never attached to an indicator.
        if (binding != null && binding.indicator != null) {
            binding.indicator.setNavigator(navigator);
            ViewPagerHelper.bind(binding.indicator, viewPager);
        }
    }

    @Override
    protected void syncRequest() {
        LogUtils.log("HOME_DISPATCHER_IMPL", "v2 dispatcher impl sync request");
        // The network request and the cache read run concurrently; applyNavData decides which
        // result is kept, whichever comes back first.
        requestNavData();
        loadNavData();
        // createView also starts the search zone, so this calls start on it a second time.
        if (searchZone != null) {
            searchZone.start();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (searchZone != null) {
            if (!visible) {
                searchZone.beginWheel();
            } else {
                searchZone.stop();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the search zone is released here; the base class's onDestroy is not called.
        if (searchZone != null) {
            searchZone.destroy();
        }
    }

    @Override
    public void updateReportParams(ReportParams params) {
        super.updateReportParams(params);
        // New report params make the search zone report its impressions again.
        if (searchZone != null) {
            searchZone.reReportImpRes();
        }
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public int getDispatcherType() {
        return 1;
    }

    @Override
    public StoreConstants getConstants() {
        return null;
    }

    public TranslationViewGroup getTranslationView() {
        return binding == null ? null : binding.translationView;
    }

    @EDispatcher
    private void updateStatusBarHeight() {
        // The status bar height can only be read from an Activity, so other contexts keep the
        // layout's default height.
        if (context instanceof Activity) {
            binding.statusBarView.getLayoutParams().height = com.gyf.barlibrary.ImmersionBar.getStatusBarHeight((Activity) context);
            binding.statusBarView.requestLayout();
        }
    }

    private void requestNavData() {
        // The report id headers come from the current report params, so they reflect any
        // updateReportParams call made before this request.
        NetRequest.getInstance().path("/v2/home/nav")
                .headers(ReportIdUtils.buildReportId(getReportParams()))
                .request(HomeNavResponse.Data.class)
                .subscribe(new ARequestObserver() {

                    @Override
                    protected void handleData(Object o) {
                        handleNavData((HomeNavResponse.Data) o);
                    }

                    protected void handleNavData(HomeNavResponse.Data o) {
                        LogUtils.log("HOME_DISPATCHER_IMPL", "==> V2Dispatcher impl on Refresh [" + o + "]");
                        if (o != null) {
                            updateRightIcon();
                            // Passing false lets the network list replace tabs that came from the
                            // cache.
                            applyNavData(o.getItems(), false);
                            // Stored under the same key readNavData reads, so a later instance can
                            // show this list before its own request returns.
                            DataCache.getInstance().put("data_cache_nav_", o.getItems());
                        } else {
                            // A successful response with no data body shows the no-data state
                            // rather than the error state.
                            showState(LoadingPager.STATE.NODATA,"空数据");
                        }
                    }

                    @Override
                    protected void handleError(String errorMsg, int code) {
                        super.handleError(errorMsg, code);
                        LogUtils.log("HOME_DISPATCHER_IMPL", "==> V2Dispatcher impl on Refresh error :[" + errorMsg + "," + code + "]");
                        showState(LoadingPager.STATE.ERROR,"空数据");
                    }
                });
    }

    private void updateRightIcon() {
        final CommonEntity.NavRightIconInfo info = CommonModel.getInstance().getCommonEntity().nav_bar_icon;
        // The icon is shown only when nav_bar_display equals 3; any other value or a missing info
        // hides it.
        if (info != null && info.nav_bar_display == 3) {
            binding.rightIcon.setVisibility(View.VISIBLE);
            float ratio = 0;
            try {
                // A missing or unparsable ratio leaves ratio at 0, and the layout params are then
                // left as they are.
                ratio = Float.parseFloat(info.nav_bar_icon_ratio);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ratio > 0) {
                ViewGroup.LayoutParams layoutParams = binding.rightIcon.getLayoutParams();
                layoutParams.height = DisplayUtils.dpToPx(40.0f);
                // The height is fixed at 40 dp and the width follows the ratio: a ratio of 1.5
                // gives a width of 60 dp in pixels.
                layoutParams.width = (int) (DisplayUtils.dpToPx(40.0f) * ratio);
                binding.rightIcon.setLayoutParams(layoutParams);
            }
            ImageLoader.getInstance().display(info.nav_bar_icon_url, binding.rightIcon, 0);
            binding.rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.route(info.nav_bar_icon_link).fromPage(getReportParams())
                            .navigate(context);
                }
            });
        } else {
            binding.rightIcon.setVisibility(View.GONE);
        }
    }

    private void loadNavData() {
        // The old value is kept before the flag is set, so the first call still reads the cache.
        boolean loaded = dataLoaded;
        dataLoaded = true;
        (loaded ? Observable.empty() : Observable.just(true))
                .map(this::readNavData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver() {
                    @Override
                    protected void handleData(Object o) {
                        handleNavList((List<HomeNavEntity>) o);
                    }

                    protected void handleNavList(List<HomeNavEntity> list) {
                        applyNavData(list, true);
                    }
                });

    }

    /**
     * Runs on the io thread. loadNavData sets the flag before subscribing, so later syncRequest
     * calls emit nothing and the cache is read at most once per instance. A null return makes
     * RxJava 2 signal an error instead of an item, so handleData is not reached.
     */
    private List readNavData(Object o) throws Exception {
        // Set again here on the io thread; loadNavData has already set it on the calling thread.
        dataLoaded = true;
        Serializable cs = DataCache.getInstance().get("data_cache_nav_");
        // A cached value that is not an ArrayList is ignored and falls through to the test asset.
        if (cs instanceof ArrayList) {
            return (List) cs;
        }
        if (AppUtils.isTestMode()) {
            // The bundled asset is read only in test mode.
            InputStream open = context.getResources().getAssets().open("navData.json");
            InputStreamReader reader = new InputStreamReader(open);
            try {
                return new Gson().fromJson(reader, new TypeToken<ArrayList<HomeNavEntity>>() {
                }.getType());
            } finally {
                reader.close();
            }
        }
        return null;
    }

    private void applyNavData(List<HomeNavEntity> list, boolean useCache) {
        // Empty or null lists never clear tabs that are already shown.
        if (CollectionUtils.isEmpty(list)) return;
        // Cache data only fills an empty tab bar, so a cache read that finishes after the network
        // result does not overwrite fresh tabs.
        if (!CollectionUtils.isEmpty(navEntities) && useCache) {
            LogUtils.log("initData", "initData: cache not use");
            return;
        }
        // Skipping an unchanged list avoids rebuilding every title view and resetting the base
        // data.
        if (CollectionUtils.isSameList(list, navEntities)) {
            LogUtils.log("initData", "initData: no change");
            return;
        }
        navEntities = list;
        // The navigator is refreshed before the base class gets the list, so the indicator and the
        // base class both see the same navEntities.
        navigator.notifyDataSetChanged();
        super.setData(list, useCache);
    }
}
