/*
 * Hosts the home screen's top tab pager: it takes a list of navigation entries from a local cache
 * (or, in the dev environment, a bundled asset) and from the network, builds one child fragment
 * per entry through HomePagerAdapter, and binds a MagicIndicator tab strip to the ViewPager.
 * initData is where every new entry list goes through; it drops a cached list once entries are
 * already shown, rebuilds the adapter and selects the first entry of type 1. The fragments list is
 * filled by page position in instantiateItem and read by the page-change listener, the broadcast
 * receiver, neighbour preloading and back handling. Alongside the tabs it rotates recommended
 * search words every three seconds, binds up to two search-bar icons, shows a floating danmu view
 * every ten seconds, and passes page-view reporting between its container and the child page that
 * is showing.
 */
package com.brimevex.mall.frgt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manager.CacheManager;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.event.EventCenter;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.IntentKeys;
import com.solrato.libs.ScrollDispatcherLayout;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.DanmuHelper;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.channel.frgt.ChannelFrgt;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.home.BottomDoubleClickCallBack;
import com.brimevex.mall.business.home.entity.HomeNavEntity;
import com.brimevex.mall.business.home.entity.SearchBarResEntity;
import com.brimevex.mall.business.home.fragment.HomeH5Frgt;
import com.brimevex.mall.business.home.fragment.HomePageFragment;
import com.brimevex.mall.business.home.request.HomeRequest;
import com.brimevex.mall.business.home.response.HomeNavResponse;
import com.brimevex.mall.business.home.response.SearchBarResResponse;
import com.brimevex.mall.business.search.activity.SearchActivity;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.response.RecommendDanmuResp;
import com.brimevex.mall.host.BackPressable;
import com.brimevex.mall.host.ServiceLocator;
import com.brimevex.mall.host.ShareDataProvider;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ReportUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.DanmuView;
import com.brimevex.mall.view.IconTitleView;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.MyViewPager;
import com.brimevex.mall.view.TopBgLayout;
import com.brimevex.mall.view.TranslationViewGroup;
import com.brimevex.mall.view.nested_recyclerview.NestedRecyclerUtils;
import com.brimevex.mall.view.sticky.StickyTabRecyclerViewWrapper;
import com.brimevex.mall.webview.HomeUrlPageInterceptor;
import com.report.PVContainer;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageRefTracker;
import com.report.PageReporter;
import com.report.ReportFragment;
import com.report.ResImp;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.obvelia.base.helper.RecyclerBackTopHelper;
import com.obvelia.base.view.ScrollChangeView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Implements BackPressable so the host can ask whether back should be consumed,
 * BottomDoubleClickCallBack to hand a bottom-tab double tap to the page that is showing, and
 * PVContainer so child pages can register with it as the current page for view reporting.
 */
public class HomeFrgt extends BaseHomeFragment implements BackPressable, BottomDoubleClickCallBack, PVContainer {

    @BindView(R2.id.mViewPager)
    MyViewPager mViewPager;
    @BindView(R2.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R2.id.layout_top_search)
    LinearLayout layout_search;
    /**
     * The page currently selected in the pager, set in onPageSelected and initData; back handling,
     * double-click forwarding, hidden-state changes and the home page's nested-scroll handler all
     * read it.
     */
    private ReportFragment currentFragment;

    /**
     * Found lazily by getHomePageFragment and kept once found.
     */
    private HomePageFragment homePageFragment;
    private FragmentActivity activity;
    private MsgReceiver msgReceiver;
    /**
     * Read once in onCreate from the application's service locator; skinEnabled and skinConfig
     * then drive the header background and the tab title colors.
     */
    private ShareDataProvider skinManager;
    private boolean skinEnabled;
    private ShareDataProvider.ShareData skinConfig;
    /**
     * Kept so onDetach can unregister the same stream instance it got from EventCenter.
     */
    private Observable<String[]> recommendWordsObservable;
    /**
     * Latest word array from the recommend-search event; startSearchRotation cycles through it.
     */
    private String[] recommendWords;
    CommonNavigator navigator;
    /**
     * Set once the search-bar impressions have been reported in updateCurrentPage and never
     * cleared, so they are reported at most once per fragment instance.
     */
    private boolean hasReportedSearchBar;

    @BindView(R2.id.rly_nav_top_container)
    TopBgLayout topBgLayout;

    @BindView(R2.id.view_home_tab)
    TranslationViewGroup homeTabLayout;

    @BindView(R2.id.iv_title_right)
    ImageView navRightView;
    private CommonEntity.NavRightIconInfo navRightIconInfo;

    @BindView(R2.id.layout_search)
    View searchlayout;

    @BindView(R2.id.view_barstatus)
    View statusBar;
    @BindView(R2.id.iv_top_search_into)
    ImageView searchRightView;
    @BindView(R2.id.iv_top_search_into_2)
    ImageView searchRightView2;
    @BindView(R2.id.tv_top_search_into_2)
    View searchWrapper;


    @BindView(R2.id.float_container)
    RelativeLayout floatContainer;

    @BindView(R2.id.tv_search)
    ScrollChangeView<String> search_changetv;
    /**
     * Null or empty until initData accepts a list; its size is the tab strip's count and the bound
     * used by onPageSelected.
     */
    ArrayList<HomeNavEntity> navEntities;
    /**
     * Holds fragments by page position; instantiateItem pads it with nulls so any position can be
     * set, and initData clears it before installing a new adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomePagerAdapter pagerAdapter;
    private Disposable searchTimerDisposable;
    /**
     * Position of the next word to show; it is reset to 0 when new words arrive but not when
     * rotation restarts after the fragment is shown again.
     */
    private int searchWordIndex = 0;
    /**
     * 顶部导航背景图
     */
    @BindView(R2.id.iv_top_bg)
    ImageView headerBgView;
    /**
     * Tracks which child page is current for view reporting; updateCurrentPage, getPageInfo,
     * getRefPageInfo and getCurrentPage all go through it.
     */
    PageRefTracker pageInfoHolder = new PageRefTracker(this);
    /**
     * Used to post the delayed neighbour preloading from onPageSelected.
     */
    Handler handler = new Handler();
    /**
     * Word now shown in the search bar; the rotation uses it to skip a repeat, and the search
     * click hands it to SearchActivity as its hint.
     */
    private String currentSearchWord;
    private float lastTouchY = 0.0F;
    private VelocityTracker velocityTracker = null;

    /**
     * Registers a receiver for the "HomeFrgt" action on the host activity; onDetach unregisters it
     * through the activity stored here, so that reference must stay set until then. The cast
     * requires the host to be a FragmentActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
        msgReceiver = new MsgReceiver();
        this.activity.registerReceiver(msgReceiver, new IntentFilter("HomeFrgt"));
    }

    /**
     * Skin settings are read here, before onViewCreated, so initHeader and the tab titles already
     * see them; without an activity they stay false and null and the defaults are used. The cast
     * requires the application to implement ServiceLocator.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            skinManager = (ShareDataProvider) ((ServiceLocator) getActivity().getApplication()).getService(getActivity(), "SKIN_MANAGER");
            skinEnabled = skinManager.isEnabled();
            skinConfig = skinManager.getShareData();
        }
    }

    /**
     * The header sizes its own status-bar spacer in initHeader, so the base class's status-bar
     * flag is cleared before the super call.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        statusBarVisible = false;
        super.onViewCreated(view, savedInstanceState);
        initHeader();
        // Each new word array restarts rotation from index 0; startSearchRotation disposes a
        // running timer first, so only one rotation runs at a time.
        recommendWordsObservable = EventCenter.getInstance().register("event_recommend_search", String[].class);
        recommendWordsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] strings) throws Exception {
                recommendWords = strings;
                searchWordIndex = 0;
                startSearchRotation();
            }
        });

        // initIndicator must come before any initData call because initData notifies the navigator
        // it creates; the network request and the cache read both finish asynchronously, and
        // whichever arrives is filtered by initData's rules.
        initIndicator();
        requestHomeNav();
        loadNavCache();
        requestSearchBar();
        getContainer().updateCurrentPage(this);

        //启动悬浮层
        danmuHelper.start();
        // Every 10000 ms, if RecommendModel has an item and the fragment still has an activity, a
        // new DanmuView shows it in floatContainer with 4 * 1000 = 4000 and true passed to show;
        // the subscription is disposed in onDestroyView.
        intervalDisposable = Observable.interval(10000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        RecommendDanmuResp.Item tuple = RecommendModel.getInstance().getRecommendData();
                        if (tuple == null || getActivity() == null) {
                            return;
                        }
                        DanmuView danmuView = new DanmuView(getActivity(), 0);
                        danmuView.setPage(HomeFrgt.this);
                        danmuView.show(tuple, floatContainer, 4 * 1000, true);
                    }
                });

        // Opens search with the pos id of the word currently shown as its ref page id, then sets
        // that word as SearchActivity's static hint.
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router2.forPath("search")
                        .withPageReporter(HomeFrgt.this)
                        .withRefPageId(currentSearchPosId)
                        .navigate(getActivity());
                SearchActivity.recommend_hint = currentSearchWord;
            }
        });
    }

    /**
     * Reads a nav list on an io thread, first from DataCache under "data_cache_nav_", then in the
     * dev environment from the asset navData.json, and hands it on the main thread to initData as
     * cache data. If neither source yields a list the mapper returns null, which RxJava 2 turns
     * into an error, so onError only logs it and initData is not called. The chain is bound to
     * DESTROY so nothing arrives after the fragment is destroyed.
     */
    private void loadNavCache() {
        Observable.just("").subscribeOn(Schedulers.io())
                .map(new Function<String, ArrayList<HomeNavEntity>>() {
                    @Override
                    public ArrayList<HomeNavEntity> apply(String id) throws Exception {
                        Serializable obj = com.manager.DataCache.getInstance().get("data_cache_nav_");
                        // Only the container type is checked; the elements are assumed to be
                        // HomeNavEntity.
                        if (obj instanceof ArrayList) {
                            return (ArrayList<HomeNavEntity>) obj;
                        }
                        if (EnvironmentManager.isDevEnvironment()) {
                            //开发环境取本地数据
                            InputStream inputStream = getResources().getAssets().open("navData.json");
                            InputStreamReader reader = new InputStreamReader(inputStream);
                            try {
                                return new Gson().fromJson(reader, new TypeToken<ArrayList<HomeNavEntity>>() {
                                }.getType());
                            } finally {
                                // Closing the reader also closes the asset stream it wraps, and
                                // the finally does so even when parsing throws.
                                reader.close();
                            }
                        }

                        return null;
                    }
                })
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        setNavList((ArrayList<HomeNavEntity>) o);
                    }

                    private void setNavList(ArrayList<HomeNavEntity> o) {
                        initData(o, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sizes the status-bar spacer to the real status-bar height, sets how each search word is
     * drawn, and chooses the header background: the skin's qrBitmap when skin is enabled,
     * otherwise the default drawable. The header height is screen width times ratio, where ratio
     * is 2 by default or the bitmap's height over width; a 1080 by 540 bitmap on a 1080 px wide
     * screen gives ratio 0.5 and a 540 px header.
     */
    private void initHeader() {
        int barHeight = com.gyf.barlibrary.ImmersionBar.getStatusBarHeight(getActivity());
        ViewGroup.LayoutParams barLayoutParams = statusBar.getLayoutParams();
        barLayoutParams.height = barHeight;
        statusBar.requestLayout();

        search_changetv.setItemLayout(AppResources.LayoutRes2.item_home_search_tab);
        search_changetv.setViewBinder(new ScrollChangeView.ViewBinder<String>() {
            @Override
            public void bind(View childItem, String data) {
                if (childItem instanceof TextView) {
                    ((TextView) childItem).setText(data);
                }
            }
        });
        Bitmap topBgBitmap = null;
        float ratio = 2;
        if (skinEnabled && skinConfig != null && skinConfig.qrBitmap != null) {
            topBgBitmap = skinConfig.qrBitmap;
            // Multiplying by 1.0F keeps the division in floating point; 540 / 1080 in int
            // arithmetic would give 0 and collapse the header.
            ratio = topBgBitmap.getHeight() * 1.0F / topBgBitmap.getWidth();
        }
        if (topBgBitmap != null) {
            headerBgView.setImageBitmap(topBgBitmap);
        } else {
            headerBgView.setBackground(getResources().getDrawable(AppResources.DrawableRes2.bg_main_search));
        }

        headerBgView.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth(getContext()) * ratio);
        headerBgView.requestLayout();

    }

    @Override
    protected View createSuccessView() {
        View rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.home, null, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Does nothing without words. Otherwise it disposes the previous timer and ticks at once and
     * then every 3000 ms; doOnSubscribe stores the new disposable so onHiddenChanged and onDestroy
     * can stop it.
     */
    private void startSearchRotation() {
        if (recommendWords == null || recommendWords.length == 0) {
            return;
        }
        if (searchTimerDisposable != null) {
            searchTimerDisposable.dispose();
        }
        Observable.interval(0, 3000, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        searchTimerDisposable = disposable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The modulo keeps the index inside the array; with three words the ticks
                        // use 0, 1, 2, 0 and so on.
                        int index = searchWordIndex % recommendWords.length;
                        String searchWord = recommendWords[index];
                        // Empty words and a repeat of the word already shown are skipped, so a
                        // one-word list is shown and reported only once, while the index still
                        // advances.
                        if (!TextUtils.isEmpty(searchWord) && !Objects.equals(searchWord, currentSearchWord)) {
                            search_changetv.setData(searchWord, true);
                            currentSearchWord = searchWord;
                            // The impression goes through the home page fragment and is skipped
                            // while that fragment cannot be found or is detached.
                            if (getHomePageFragment() != null && !getHomePageFragment().isDetached()) {
                                ResImp resImp = new ResImp();
                                // The pos id carries the word's array index, e.g.
                                // "search.input_recommend.2" for the third word; the search click
                                // in onViewCreated sends it as the ref page id.
                                currentSearchPosId = "search.input_recommend." + index;
                                resImp.posId = currentSearchPosId;
                                resImp.resId = currentSearchWord;
                                getHomePageFragment().reportResImp(resImp);
                            }
                        }
                        // Wraps to 0 after the last word: with three words, 2 is followed by 0.
                        if (searchWordIndex < recommendWords.length - 1) {
                            searchWordIndex++;
                        } else {
                            searchWordIndex = 0;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the cached instance if there is one. Otherwise, while attached, it scans the pager's
     * child fragment manager for the first HomePageFragment and caches it. It returns null if none
     * exists yet, and once detached it returns whatever is cached without scanning.
     */
    private HomePageFragment getHomePageFragment() {
        if (isDetached() || homePageFragment != null) {
            return homePageFragment;
        }
        if (pagerAdapter != null && pagerAdapter.fragmentManager != null) {
            List<Fragment> fragments = pagerAdapter.fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof HomePageFragment) {
                    homePageFragment = (HomePageFragment) fragment;
                    break;
                }
            }
        }
        return homePageFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the floating-layer timer and the danmu poller that feeds it are stopped here. The
        // search timer is handled in onHiddenChanged and onDestroy.
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
        }
        danmuHelper.stop();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Holds the 10-second danmu poll started in onViewCreated.
     */
    Disposable intervalDisposable;
    /**
     * Started in onViewCreated and stopped in onDestroyView.
     */
    private final DanmuHelper danmuHelper = new DanmuHelper();
    /**
     * Builds the tab strip over navEntities; its titles are rebuilt whenever initData calls
     * navigator.notifyDataSetChanged. getIndicator returns null, so no indicator is drawn under
     * the titles.
     */
    private void initIndicator() {
        navigator = new CommonNavigator(getContext());
        navigator.setLeftPadding(-5);
        navigator.setRightPadding(-5);
        navigator.setIndicatorOnTop(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return navEntities == null ? 0 : navEntities.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                final HomeNavEntity model = navEntities.get(index);
                IconTitleView titleView = new IconTitleView(context);
                titleView.setText(model.getLabel());
                // The tab's background image is loaded with the application context, so the Glide
                // request is not tied to this fragment's lifecycle.
                if (!TextUtils.isEmpty(model.bg_image)) {
                    Glide.with(MainApp.getContext()).load(model.bg_image).into(titleView.getTarget());
                }
                String normalColor = model.text_color, checkedColor = model.select_text_color;
                // The skin replaces the entry's colors only when it supplies both channel and
                // extra; a skin cover bitmap becomes the title's left drawable either way.
                if (skinEnabled && skinConfig != null) {
                    if (skinConfig.coverBitmap != null) {
                        titleView.setLeftDrawable(new BitmapDrawable(skinConfig.coverBitmap));
                    }
                    if (!TextUtils.isEmpty(skinConfig.channel) && !TextUtils.isEmpty(skinConfig.extra)) {
                        normalColor = skinConfig.channel;
                        checkedColor = skinConfig.extra;
                    }
                }
                // -1 is the int value of opaque white, so a title with a missing or unparsable
                // color is white in both states.
                int normalColorValue = -1;
                int checkedColorValue = -1;

                if (!TextUtils.isEmpty(normalColor) && !TextUtils.isEmpty(checkedColor)) {
                    try {
                        // Both strings are parsed before either field is assigned, so the two
                        // colors are set together or not at all; one bad string leaves both at -1.
                        int parsedNormalColor = Color.parseColor(normalColor);
                        checkedColorValue = Color.parseColor(checkedColor);
                        normalColorValue = parsedNormalColor;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                titleView.setNormalColor(normalColorValue);
                titleView.setSelectedColor(checkedColorValue);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap selects its page, and the bound ViewPagerHelper then updates
                        // the strip.
                        mViewPager.setCurrentItem(index);
                    }
                });
                titleView.updateStyle();
                return titleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }


        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    /**
     * Retry from the error view re-requests the nav list and the search bar; the local cache is
     * not read again.
     */
    @Override
    public void loadRetry() {
        requestHomeNav();
        requestSearchBar();
    }

    /**
     * Applies a nav list and rebuilds the pager. It returns early when the list is empty, when it
     * comes from cache and entries already exist, when CollectionUtils.isSame reports it equal to
     * the current list, or when the fragment is not added. As a result a network list can replace
     * cached tabs, but a late cache read cannot replace tabs that are already shown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void initData(ArrayList<HomeNavEntity> navList, boolean isCache) {
        long startTime = System.currentTimeMillis();
        if (CollectionUtils.isEmpty(navList)) {
            return;
        }
        if (!CollectionUtils.isEmpty(navEntities) && isCache) {
            AppLogger.debug("initData", "initData: cache not use");
            return;
        }

        if (CollectionUtils.isSame(navList, navEntities)) {
            AppLogger.debug("initData", "initData: no change");
            return;
        }

        if (isDetached() || !isAdded()) {
            AppLogger.error("initData", "isDetached!!!");
            return;
        }
        navEntities = navList;
        navigator.notifyDataSetChanged();
        // Cleared before the new adapter is set so old pages are not looked up by position;
        // instantiateItem of the new adapter fills it again.
        fragments.clear();

        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), navEntities);
        mViewPager.setAdapter(pagerAdapter);
        TimeTracker.getInstance().trackSilently("==> HomeFrgt adapter set duration:[" + (System.currentTimeMillis() - startTime) + "]-[" + isCache + "]");

        // The offscreen limit equals the tab count, e.g. 5 for five tabs, so pages are kept rather
        // than destroyed when off screen.
        mViewPager.setOffscreenPageLimit(navList.size());
        // The old listener is removed before the new one is added so a second initData does not
        // leave two listeners firing onPageSelected.
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new MyOnPageChangeListener();
        mViewPager.addOnPageChangeListener(pageChangeListener);
        pendingTabIndex = -1;
        TimeTracker.getInstance().trackSilently("HomeFrgt offset screen duration:[" + (System.currentTimeMillis() - startTime) + "]-[" + isCache + "]");
        //设置导航栏pagerIndex
        for (int i = 0; i < navEntities.size(); i++) {
            if (navEntities.get(i).getType() == 1) {
                if (pendingTabIndex == -1) {
                    pendingTabIndex = i;
                }
                mViewPager.setCurrentItem(i);
                break;
            }
        }
        // currentFragment is only set here if that page has already been instantiated;
        // onPageSelected is then called directly because ViewPager does not fire it when the
        // requested item is already current, such as page 0 right after setAdapter.
        int currentItem = mViewPager.getCurrentItem();
        if (fragments != null && fragments.size() > currentItem && currentItem >= 0)
            currentFragment = (ReportFragment) fragments.get(currentItem);
        notifyLoadingState(LoadingPager.STATE.SUCCEED);
        pageChangeListener.onPageSelected(currentItem);
        TimeTracker.getInstance().trackSilently("HomeFrgt init data done duration:[" + (System.currentTimeMillis() - startTime) + "]-[" + isCache + "]");
    }

    /**
     * Shows the right nav icon only when the common entity exists and its nav_bar_display is 3;
     * otherwise it hides the icon and returns before binding anything.
     */
    private void updateNavRightIcon() {
        if (CommonModel.getInstance().getCommonEntity() != null) {
            navRightIconInfo = CommonModel.getInstance().getCommonEntity().nav_bar_icon;
            if (navRightIconInfo != null && (navRightIconInfo.nav_bar_display == 3)) {
                navRightView.setVisibility(View.VISIBLE);
            } else {
                navRightView.setVisibility(View.GONE);
                return;
            }
        } else {
            navRightView.setVisibility(View.GONE);
            return;
        }

        // The icon is 40 dp high and 40 dp times ratio wide, e.g. ratio "1.5" gives 60 dp; an
        // unparsable string leaves ratio at 0, and a non-positive ratio keeps the layout's own
        // size.
        float ratio = 0;
        try {
            ratio = Float.parseFloat(navRightIconInfo.nav_bar_icon_ratio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ratio > 0) {
            ViewGroup.LayoutParams layoutParams = navRightView.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPxDefault(40.0F);
            layoutParams.width = (int) (DisplayUtils.dpToPxDefault(40.0F) * ratio);
            navRightView.setLayoutParams(layoutParams);
        }
        ImageLoader.getInstance().displayWithPlaceholder(navRightIconInfo.nav_bar_icon_url, navRightView, 0);
        navRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from the field when the icon is tapped, so a later
                // updateNavRightIcon changes where the tap goes.
                Router2.forUrl(navRightIconInfo.nav_bar_icon_link)
                        .withPageReporter(HomeFrgt.this)
                        .navigate(getActivity());
            }
        });
    }

    /**
     * Handles the broadcasts registered in onAttach. For what 10008 it selects the page given in
     * "obj" when that index lies within fragments; a missing value (default -1) or an index out of
     * range falls back to restorePendingTab. Any other what value is ignored.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int what = intent.getIntExtra("what", 0);
            if (what == 10008) {
                int index = intent.getIntExtra("obj", -1);
                // The bound is the number of positions recorded in fragments so far, not the tab
                // count, so a tab whose page has never been instantiated is not selected here.
                if (index >= 0 && index < fragments.size()) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                } else {
                    restorePendingTab();
                }
            }
        }
    }

    /**
     * -1 means no type-1 entry was found; set in initData and used by restorePendingTab.
     */
    private int pendingTabIndex = -1;

    /**
     * 绑定搜索栏右侧的资源位图标
     */
    private void bindSearchBarItem(ImageView imageView, SearchBarResEntity item) {
        if (item != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(item.icon, imageView, 0);
            final String normalizedUri = PageReportHelper.normalizeUri(item.link);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(item.link)
                            .withRefPageId(item.posId)
                            .withPageReporter(HomeFrgt.this)
                            .navigate(getActivity());
                    ReportDataUtils.reportClick("search_bar_res",
                            "1",
                            normalizedUri,
                            HomeFrgt.this,
                            item.posId,
                            null);
                }
            });
            ResImp resImp = new ResImp();
            resImp.posId = item.posId;
            resImp.resId = normalizedUri;
            reportResImp(resImp);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the nav list asynchronously and ignores the result if the fragment is no longer
     * added. The error state is shown only when no tabs exist yet, so a failed refresh keeps
     * cached tabs on screen.
     */
    private void requestHomeNav() {
        HomeRequest homeRequest = RetrofitServiceFactory.createService(HomeRequest.class);
        homeRequest.getHomeNav(PageReportHelper.toHeaders(this)).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleNavResponse((HomeNavResponse) response);
            }

            private void handleNavResponse(HomeNavResponse response) {
                long startTime = System.currentTimeMillis();
                if (!isAdded()) {
                    return;
                }
                // Runs for every response that reaches an added fragment, including failed codes,
                // since the icon comes from CommonModel rather than this response.
                updateNavRightIcon();
                AppLogger.debug("首页频道数据-" + response);
                if (response == null || response.getCode() != 0) {
                    //显示错误视图
                    if (CollectionUtils.isEmpty(navEntities)) {
                        notifyLoadingState(LoadingPager.STATE.ERROR);
                    }
                } else {
                    if (response.getData() == null || response.getData().getItems() == null) {
                        // A code-0 response with no data or no items shows the no-data state even
                        // when tabs are already shown.
                        notifyLoadingState(LoadingPager.STATE.NODATA);
                    } else {
                        ArrayList<HomeNavEntity> items = response.getData().getItems();
                        // The list goes to initData as non-cache data, so it may replace cached
                        // tabs, and is then stored in CacheManager under "data_cache_nav_";
                        // SUCCEED is set even when initData found the list unchanged.
                        initData(items, false);
                        notifyLoadingState(LoadingPager.STATE.SUCCEED);
                        CacheManager.getInstance().put("data_cache_nav_", items);
                    }
                }
                TimeTracker.getInstance().trackSilently("==> Home loadChannel onSuccess[" + (System.currentTimeMillis() - startTime) + "]");
            }

            @Override
            public void onFailure(String message) {
                AppLogger.debug("首页频道数据错误-" + message);
                if (CollectionUtils.isEmpty(navEntities)) {
                    notifyLoadingState(LoadingPager.STATE.ERROR);
                }
            }
        });
    }

    /**
     * Building the call is wrapped in a try so an exception there skips the request instead of
     * failing the view setup.
     */
    private void requestSearchBar() {
        HomeRequest homeRequest = RetrofitServiceFactory.createService(HomeRequest.class);
        Call<SearchBarResResponse> call = null;
        try {
            call = homeRequest.getSearchBarRes(PageReportHelper.toHeaders(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (call == null) {
            return;
        }
        call.enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSearchBarResponse((SearchBarResResponse) response);
            }

            private void handleSearchBarResponse(SearchBarResResponse response) {
                if (response != null && response.getCode() == 0) {
                    if (response.getData() == null || response.getData().getItems() == null) {
                        return;
                    }
                    // Stored before the emptiness check; updateCurrentPage later reports an
                    // impression for every stored item.
                    searchBarEntities = response.getData().getItems();
                    if (CollectionUtils.isEmpty(searchBarEntities)) {
                        return;
                    }
                    // The first item goes to searchRightView with pos id "search_bar_res.1" and
                    // the second, if present, to searchRightView2 with "search_bar_res.2"; further
                    // items are stored but not bound.
                    SearchBarResEntity firstItem = searchBarEntities.get(0);
                    firstItem.posId = "search_bar_res" + "." + 1;
                    bindSearchBarItem(searchRightView, firstItem);

                    if (searchBarEntities.size() > 1) {
                        SearchBarResEntity secondItem = searchBarEntities.get(1);
                        secondItem.posId = "search_bar_res" + "." + 2;
                        bindSearchBarItem(searchRightView2, secondItem);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils2.showShortToast("网络请求错误,请重试");
            }
        });
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * Consumes back only when the current page is a ChannelFrgt whose exit() returns false; any
     * other page lets back pass through.
     */
    @Override
    public boolean backPressed() {
        return !canExitChannel();
    }

    @Override
    public PageReporter getCurrentPage() {
        return pageInfoHolder.getCurrentPage();
    }

    List<SearchBarResEntity> searchBarEntities;

    private String currentSearchPosId;

    /**
     * Child pages call this as their PV container. The first call with a non-null page after
     * search-bar items have arrived reports an impression for each item; if the items arrive
     * later, the next such call reports them.
     */
    @Override
    public void updateCurrentPage(PageReporter currentPage) {
        pageInfoHolder.setCurrentPage(currentPage);
        if (currentPage != null && !hasReportedSearchBar && !CollectionUtils.isEmpty(searchBarEntities)) {
            hasReportedSearchBar = true;
            for (SearchBarResEntity item : searchBarEntities) {
                final String normalizedUri = PageReportHelper.normalizeUri(item.link);
                ReportDataUtils.reportImpression(this, item.posId, normalizedUri, null, null);
            }
        }
    }

    @Override
    public PageInfo getRefPageInfo() {
        // Prefers the tracker's last page info and falls back to the base class when it has none.
        PageInfo pageInfo = pageInfoHolder.getLastPageInfo();
        if (pageInfo != null) {
            return pageInfo;
        }
        return super.getRefPageInfo();
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfoHolder.getCurrentPageInfo();
    }

    /**
     * Forwards the double tap only when the current page itself implements
     * BottomDoubleClickCallBack; otherwise it only logs.
     */
    @Override
    public void onBottomDoubleClick() {
        AppLogger.debug("onBottomDoubleClick", "onBottomDoubleClick: " + currentFragment);
        if (currentFragment instanceof BottomDoubleClickCallBack) {
            ((BottomDoubleClickCallBack) currentFragment).onBottomDoubleClick();
        }
    }

    public boolean isHomePage() {
        if (currentFragment instanceof HomePageFragment) {
            return true;
        }

        return false;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Ignores positions not yet present in fragments or navEntities. Otherwise it records the
         * page as current, reports the channel value, schedules preloading of both neighbours, and
         * posts HideEvent so recommendation popups close.
         */
        @Override
        public void onPageSelected(int position) {
            TimeTracker.getInstance().trackSilently("main onPageSelected :[" + position + "],[" + (fragments == null ? 0 : fragments.size()) + "],[" + (navEntities != null ? navEntities.size() : 0) + "]");
            if (fragments == null || position >= fragments.size()) {
                return;
            }
            if (navEntities == null || position >= navEntities.size()) {
                return;
            }
            final Fragment currentFragment = fragments.get(position);
            HomeFrgt.this.currentFragment = (ReportFragment) currentFragment;
            //上报埋点需求
            ReportUtils.reportChannelClick(navEntities.get(position).getValue());
            //预加载下一页、上一页数据
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    preLoadNearby(position + 1);
                    preLoadNearby(position - 1);
                }
            }, 2 * 1000);

            if (!(currentFragment instanceof HomePageFragment)) {
                //不是首页,bottom设置固定
                homeTabLayout.c();
            }
            //通知取消推荐的悬浮窗
            EventBus.getDefault().post(new StaggeredGridItemController.HideEvent());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * A ChannelFrgt gets preLoad and returns, even if it also implements PreLoadable; other
         * PreLoadable pages get preLoadData, and null padding slots and other pages are skipped.
         */
        void preLoadNearby(int index) {
            if (index < 0 || index >= fragments.size()) {
                return;
            }
            final Fragment fragment = fragments.get(index);
            if (fragment instanceof ChannelFrgt) {
                ((ChannelFrgt) fragment).preLoad();
                return;
            }

            if (fragment instanceof PreLoadable) {
                ((PreLoadable) fragment).preLoadData();
            }
        }

    }

    private MyOnPageChangeListener pageChangeListener;
    private final int maxTabs = 3;

    /**
     * Creates a child fragment per nav entry according to its type and records each instantiated
     * fragment in the outer fragments list by position.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        List<HomeNavEntity> entities;
        private FragmentManager fragmentManager;
        /**
         * Updated by the home page's sticky-tab listener; while it is -1 the nested-scroll handler
         * does nothing.
         */
        private int firstVisiblePosition = -1;

        public HomePagerAdapter(FragmentManager fm, List<HomeNavEntity> pEntities) {
            super(fm);
            fragmentManager = fm;
            entities = pEntities;
        }

        /**
         * FragmentPagerAdapter tags fragments with this id, so an entry with the same type and
         * value reuses its existing fragment in the child manager after the list is replaced,
         * while a changed entry gets a new one.
         */
        @Override
        public long getItemId(int position) {
            HomeNavEntity item = entities.get(position);
            return Objects.hash(item.getType(), item.getValue());
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super returns either a fragment found again by tag or a new one from getItem;
            // recording it here rather than in getItem also captures reused fragments.
            Object item = super.instantiateItem(container, position);
            // Pads with nulls up to the position, e.g. position 3 in an empty list adds four nulls
            // and then sets index 3.
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, (Fragment) item);
            return item;
        }

        @Override
        public Fragment getItem(int i) {
            if (entities == null) {
                return new Fragment();
            }
            Bundle bundle = new Bundle();

            Fragment fragment;
            HomeNavEntity entity = entities.get(i);
            switch (entity.getType()) {
                case 1:
                    //首页

                    fragment = new HomePageFragment();
                    HomePageFragment homePageFragment = (HomePageFragment) fragment;
                    homePageFragment.setOnBackToTopListener(new RecyclerBackTopHelper.OnBackToTopListener() {
                        @Override
                        public void onBackToTop() {
                            if (homeTabLayout != null) {
                                homeTabLayout.b();
                            }
                        }
                    });

                    homePageFragment.setFirstVisibleItemChangeListener(new StickyTabRecyclerViewWrapper.OnFirstVisibleItemChangeListener() {
                        @Override
                        public void onFirstVisibleItemChange(int oldPosition, int newPosition) {
                            firstVisiblePosition = newPosition;
                        }
                    });

                    //滑动消息处理
                    homePageFragment.setNestedScrollConsumer(new ScrollDispatcherLayout.NestedScrollListener() {
                        @Override
                        public void onPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
                            // Handles vertical scrolls only, and only after a first visible
                            // position has been reported.
                            if (Math.abs(dx) > Math.abs(dy) || firstVisiblePosition < 0) {
                                return;
                            }
                            int oldPosition = firstVisiblePosition;
                            if (target instanceof RecyclerView) {
                                if (currentFragment instanceof HomePageFragment) {
                                    //首页滑动时，悬浮窗TABLayout处理
                                    int nowHeight = homeTabLayout.getMeasuredHeight();

                                    boolean consumedY = false;
                                    // For dy > 0 the tab layout shrinks while
                                    // NestedRecyclerUtils.canScrollDown(target) is at least the
                                    // first visible position and the height is positive; for dy <
                                    // 0 it grows while that value is at most one before it and
                                    // homeTabLayout.a() is false.
                                    if (dy > 0 && NestedRecyclerUtils.canScrollDown((RecyclerView) target) >= oldPosition && nowHeight > 0) {
                                        consumedY = true;
                                    } else if (dy < 0 && NestedRecyclerUtils.canScrollDown((RecyclerView) target) <= (oldPosition - 1)
                                            && !homeTabLayout.a()) {
                                        consumedY = true;
                                    }
                                    if (consumedY) {
                                        // The whole dy is marked as consumed so the list does not
                                        // scroll as well; e.g. height 120 with dy 30 leaves 90.
                                        homeTabLayout.setNowHeight(nowHeight - dy);
                                        consumed[1] = dy;
                                    }
                                }
                            }
                        }
                    });
                    break;
                case 2:
                    //频道

                    fragment = new ChannelFrgt();
                    bundle.putParcelable("channel_entity", entity);
                    // The index stored for the channel is 1-based, so the first tab gets 1.
                    bundle.putInt("index", i + 1);
                    bundle.putString("url", entity.getValue());
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    //H5界面loadpage

                    fragment = new HomeH5Frgt();
                    bundle.putBoolean("inHomePage", true);
                    // The page URL gets top-tab params from PageUrls, while the interceptor is
                    // bound to the raw value with a postcard to /main/main carrying pageIndex 0
                    // and pageIndexExtra set to this tab position.
                    bundle.putString("url", PageUrls.withTopTabParams(entity.getValue()));
                    fragment.setArguments(bundle);
                    //首页二级tab拦截
                    Postcard postcard = ARouter.getInstance().build("/main/main")
                            .withInt("pageIndex", 0)
                            .withInt("pageIndexExtra", i);

                    HomeUrlPageInterceptor.getInstance().bindEvent(entity.getValue(), postcard);
                    break;
                case 4:
                    //Native
                    fragment = (Fragment) ARouter.getInstance().build("/main/NewGoodsChannleFragment").navigation();
                    bundle.putString(IntentKeys.stairId, entity.getValue());
                    fragment.setArguments(bundle);
                    break;
                default:
                    // Unknown types get an empty placeholder fragment, so positions still line up
                    // with navEntities.
                    fragment = new Fragment();
                    break;
            }


            // Pages that report views get this fragment as their PV container, so their
            // updateCurrentPage calls land here.
            if (fragment != null && fragment instanceof PageReporter) {
                ((PageReporter) fragment).bindPVContainer(HomeFrgt.this);
            }
            // Recorded in instantiateItem at its page position. The pager callbacks read this list by
            // page position.

            return fragment;
        }

        @Override
        public int getCount() {
            return entities != null && entities.size() > 0 ? entities.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the entry's value, while the tab strip shows getLabel().
            return entities.get(position).getValue();
        }

    }

    /**
     * Returns to the remembered type-1 tab only when that position is already recorded in
     * fragments.
     */
    private void restorePendingTab() {
        if (pendingTabIndex >= 0 && pendingTabIndex < fragments.size()) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(pendingTabIndex);
            }
        }
    }

    /**
     * 当前频道是否允许退出
     */
    public boolean canExitChannel() {
        // True for any page that is not a ChannelFrgt; for a ChannelFrgt the answer is whatever
        // its exit() returns.
        return !(currentFragment != null && currentFragment instanceof ChannelFrgt) || ((ChannelFrgt) currentFragment).exit();
    }

    /**
     * Unregisters the receiver through the activity stored in onAttach and then drops that
     * reference; the recommend-word stream is unregistered with the instance stored in
     * onViewCreated.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (activity != null && msgReceiver != null) {
            activity.unregisterReceiver(msgReceiver);
        }
        activity = null;

        EventCenter.getInstance().unregister("event_recommend_search", recommendWordsObservable);
    }

    /**
     * Hiding stops word rotation and showing restarts it from the current index. Channel pages are
     * told about the change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (searchTimerDisposable != null) {
                if (!searchTimerDisposable.isDisposed()) {
                    searchTimerDisposable.dispose();
                }
                searchTimerDisposable = null;
            }
        } else {
            startSearchRotation();
        }
        if (currentFragment != null && currentFragment instanceof ChannelFrgt) {
            ((ChannelFrgt) currentFragment).onParentHiddenChange(hidden);
        }

        // When shown after view creation, the container's current page is passed in before this
        // fragment registers with the container, and then the current child becomes the current
        // page; an H5 page is asked to refresh.
        if (viewCreated && !hidden) {
            //首页可见
            //当前PV需要更新
            if (getContainer() != null) {
                updateCurrentPage(getContainer().getCurrentPage());
                getContainer().updateCurrentPage(this);
            }
            if (currentFragment != null) {
                updateCurrentPage(currentFragment);
                if (currentFragment instanceof HomeH5Frgt) {
                    ((HomeH5Frgt) currentFragment).tryUpdate();
                }
            }

            //通知取消推荐的悬浮窗
            EventBus.getDefault().post(new StaggeredGridItemController.HideEvent());
        }
    }

    /**
     * Stops word rotation here too, since it can still be running if the fragment is destroyed
     * without being hidden first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchTimerDisposable != null) {
            if (!searchTimerDisposable.isDisposed()) {
                searchTimerDisposable.dispose();
            }
            searchTimerDisposable = null;
        }
    }


}
