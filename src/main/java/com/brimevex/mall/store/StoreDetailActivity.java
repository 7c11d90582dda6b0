/*
 * Shows one store's detail screen. It reads the store id and any passed shop info from the
 * launching intent, and builds a tab pager whose header, title bar, tab strip and content share
 * one scroll ConsumerDelegate. It then loads store info through a cache-wrapped request, and the
 * result fills the header, follow button and coupon strip and sets the real tab list. Alongside
 * that, it fetches a search hint, shows rotating recommendation bullets on a timer, and offers a
 * popup menu for sharing, customer service and routed pages. As a PvContainer it forwards current
 * and reference page info to a PageTracker, so reports name either the store page or the visible
 * child page.
 */
package com.brimevex.mall.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.galnobex.libs.basic.net.NetRequest;
import com.github.galnobex.libs.basic.net.dto.BaseResponseDTO;
import com.github.galnobex.libs.basic.net.dto.RequestBuilder;
import com.github.galnobex.libs.basic.net.observer.ARequestObserver;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.CacheResult;
import com.brinotia.rxcache.strategy.StrategyType;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.activity.BaseDetailActivity;
import com.brimevex.mall.adapter.ShopDetailCouponAdapter;
import com.brimevex.mall.app.R;
import com.brimevex.mall.app.StayTimer;
import com.brimevex.mall.app.databinding.StoreDetailBinding;
import com.brimevex.mall.business.goods.CouponMallHalfEntity;
import com.brimevex.mall.business.goods.CouponMallLongEntity;
import com.brimevex.mall.business.goods.CouponMallShortEntity;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.business.goods.request.MallRequest;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.CouponEntity;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.ShareMallParameters;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.response.RecommendDanmuResp;
import com.brimevex.mall.entity.response.ShopInfoResponse;
import com.brimevex.mall.frgt.switcher.ConsumerDelegateAware;
import com.brimevex.mall.frgt.v3.TabIndicator;
import com.brimevex.mall.frgt.v3.page.PageTracker;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.navigation.EventTracker;
import com.brimevex.mall.store.param.StoreTabEntity;
import com.brimevex.mall.store.ui.ConsumerDelegate;
import com.brimevex.mall.store.ui.DelegateBuilder;
import com.brimevex.mall.store.vm.StoreMenuVO;
import com.brimevex.mall.store.vm.StoreViewModel;
import com.brimevex.mall.utils.AppState;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.utils.LoginUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ScreenUtils;
import com.brimevex.mall.utils.StatUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.UrlConfig;
import com.brimevex.mall.utils.WebUrls;
import com.brimevex.mall.view.DanmuView;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.TabTextView;
import com.brimevex.mall.view.recyclerview.HomeActivityMarginDecoration;
import com.brimevex.mall.view.recyclerview.MTDividerItemDecoration;
import com.report.IpvPage;
import com.report.PageInfo;
import com.report.PvContainer;
import com.report.Report;
import com.report.ReportIdUtils;
import com.report.ResImp;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.obvelia.base.view.ScrollChangeView;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 店铺详情页!
 */
@Report(keyForKeyParam = "mall_id", pageName = "mall")
public class StoreDetailActivity extends BaseDetailActivity implements PvContainer {
    //店铺Id!
    private long mallId = -1;
    //店铺基本信息!
    private ShopInfoEntity shopInfo;
    //交给子项去使用!
    private ConsumerDelegate consumerDelegate;
    //搜索框提示词。
    private String searchHint = "输入你想找的宝贝";
    //搜索词位置轮询器。
    private ScrollChangeView<String> suggestView;
    //推荐浮层位置。
    private int recommendIndex;
    //适配器!
    private StoreStaticFragmentViewAdapter fragmentAdapter;
    //布局导航栏!
    private CommonNavigator navigator;
    //Ui 描述类。
    private StoreDetailBinding binding;
    /**
     * Created lazily by bindCoupon the first time coupons exist; after that it is reused, and only
     * its shop info and coupon list are replaced.
     */
    private ShopDetailCouponAdapter couponAdapter = null;
    //菜单PopupWindow
    private PopupWindow menuPopup = null;
    //当前页面下标!
    private int currentPageIndex = 0;
    //上报使用!
    private StayTimer pageLifecycle;
    //viewModel
    private StoreViewModel viewModel;
    //存放参数
    private final HashMap<String, Object> requestParams = new HashMap<>();

    /**
     * Returns null for a null context. When the context is not an Activity, FLAG_ACTIVITY_NEW_TASK
     * is added, because Android requires it to start an activity from outside an activity task.
     * The "mall_id" and "shop_info" extras are the keys that readIntent reads back.
     */
    public static Intent getStartIntent(Context context, long mallId, ShopInfoEntity shopInfo, HashMap<String, String> refParams) {
        if (context == null) {
            return null;
        }

        Intent intent = new Intent(context, StoreDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("base_activity_key", refParams);
        intent.putExtra("mall_id", mallId);
        intent.putExtra("shop_info", shopInfo);
        return intent;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent reaches binding through initViewPager, so binding must already be set by
        // createSuccessView by the time super.onCreate returns.
        readIntent();
    }

    @Override
    protected View createSuccessView() {
        // If DataBindingUtil.bind returns null, the raw view is returned and viewModel stays
        // unset, so the later calls that use binding and viewModel depend on this bind succeeding.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_store_detail, null, false);
        binding = DataBindingUtil.bind(root);
        if (binding == null) {
            return root;
        }
        viewModel = new StoreViewModel();
        binding.setViewModel(viewModel);
        // Every bound click goes through handleClick, which dispatches on the view id.
        binding.setClickListener(this::handleClick);
        return binding.getRoot();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // pageLifecycle is only created in initViewPager, so the null check covers any start
        // before that setup; onStop stops it to match.
        if (pageLifecycle != null) {
            pageLifecycle.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the screen, the visible fragment is registered again as the current page,
        // so later reports name the tab the user actually sees.
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        if (fragment instanceof IpvPage) {
            updateCurrentPage((IpvPage) fragment);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pageLifecycle != null) {
            pageLifecycle.stop();
        }
    }

    @Override
    public void loadData() {
        // The store info request starts after the base class's own loading work.
        super.loadData();
        loadMallInfo();
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // The status bar is transparent with light icons and fitsSystemWindows is off, so content
        // draws under the status bar; adjustTopPadding makes up that height.
        mImmersionBar.statusBarDarkFont(false).statusBarColor(R.color.completely_transparent).fitsSystemWindows(false).init();
    }

    /**
     * Tracks which IpvPage is current, either this activity or a child page. getPageInfo and
     * getRefPageInfo both read from it.
     */
    private final PageTracker pageTracker = new PageTracker(this);

    @Override
    public IpvPage getCurrentPage() {
        return pageTracker.getCurrentPage();
    }

    @Override
    public void updateCurrentPage(IpvPage currentPage) {
        pageTracker.setCurrentPage(currentPage);
    }

    @Override
    public PageInfo getRefPageInfo() {
        // While the store page itself is current, the reference is the store page's own info.
        // Otherwise the tracker's reference is used, and the base reference only when the tracker
        // has none.
        if (pageTracker.isHostPage()) {
            //当前是店铺详情页，则以店铺详情页为参考
            return super.getPageInfo();
        }
        PageInfo refPageInfo = pageTracker.getRefPageInfo();
        if (refPageInfo != null) {
            return refPageInfo;
        } else {
            return super.getRefPageInfo();
        }
    }

    @Override
    public PageInfo getPageInfo() {
        // Reports this page's own info only while the tracker's current page is this activity;
        // otherwise it reports the child page's info.
        if (pageTracker.getCurrentPage() == this) {
            //当前是店铺详情页
            return super.getPageInfo();
        }
        return pageTracker.getCurrentPageInfo();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing. For example, with no "mall_id" extra and a
        // shop_info whose id is 88, mallId becomes 88 in the fallback below.
        mallId = intent.getLongExtra("mall_id", -1);
        Serializable serializable = intent.getSerializableExtra("shop_info");
        if (serializable instanceof ShopInfoEntity) {
            shopInfo = (ShopInfoEntity) serializable;
        }
        // These intent-derived parameters are sent again with the search-hint and store-info
        // requests.
        requestParams.putAll(GoodsDetailHelper.getIntentParmas(intent));

        if (mallId <= 0) {
            if (shopInfo != null) {
                mallId = shopInfo.getMall_id();
            }
        }

        // A missing or non-positive id after both sources have been tried ends the screen through
        // finishInvalid.
        if (mallId <= 0) {
            finishInvalid();
        }

        initViewPager();

    }


    private void initViewPager() {
        // The delegate is created only once and then wired to all of the header, title bar, tab
        // and content views, plus the slide layout. Pager fragments borrow it in turn.
        if (consumerDelegate == null) {
            consumerDelegate = new ConsumerDelegate();
        }

        consumerDelegate.setup(DelegateBuilder.create(binding.headerLayout, binding.toolbarLayout,
                binding.mallInfoLayout, binding.titleBar.titleBarBackground,
                binding.titleBar.titleBarContent, binding.tabLayout,
                binding.contentLayout).slideLayout(binding.slideLayout));


        // The adapter starts with no tabs; showContent supplies the real list once store info
        // arrives or fails.
        fragmentAdapter = new StoreStaticFragmentViewAdapter(getSupportFragmentManager(), mallId, Collections.emptyList(), consumerDelegate, this);
        binding.viewPager.setAdapter(fragmentAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 1、fragment绑定、解绑！
                // 2、左右滑动锁定、解锁!
                if (position >= fragmentAdapter.getCount()) {
                    return;
                }
                // The previous fragment gives up the delegate before the new one takes it, so only
                // one fragment drives the shared header at a time. currentPageIndex is updated
                // last so that, on the next change, it still names the page being left.
                Fragment lastFragment = fragmentAdapter.getFragment(currentPageIndex);
                if (lastFragment instanceof ConsumerDelegateAware) {
                    ((ConsumerDelegateAware) lastFragment).removeConsumerDelegate();
                }

                Fragment fragment = fragmentAdapter.getFragment(position);
                String fragmentDesc = String.valueOf(fragment);
                boolean delegateAware = fragment instanceof ConsumerDelegateAware;
                LogUtils.debug("STORE_DETAIL", "店铺页面选择[" + position + "," + fragmentDesc + "," + delegateAware + "," + lastFragment + "]");
                if (delegateAware) {
                    ((ConsumerDelegateAware) fragment).setConsumerDelegate(consumerDelegate);
                }
                // Sliding is enabled only while the selected page is a StoreListFragment, and is
                // disabled for every other tab.
                binding.slideLayout.setSlideOpen(fragment instanceof StoreListFragment);
                currentPageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Layout padding and the tab navigator are set up before the search bar, the stay timer
        // and the bullet timer.
        adjustTopPadding();
        initNavigator();
        initSearch();

        // The stay timer is keyed by the mall id as a string and bound to this page; onStart and
        // onStop then drive it.
        pageLifecycle = new StayTimer(5, mallId + "", null);
        pageLifecycle.bindPage(this);

        startRecommendDanmu();
    }

    private void adjustTopPadding() {
        // The placeholder view gets exactly the status bar height. The header background grows by
        // the same amount, for example from 200px to 260px with a 60px status bar. Because the
        // height is added rather than set, this runs only once, from initViewPager.
        binding.statusBarView.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        binding.statusBarView.requestLayout();

        int topPadding = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = binding.headerBackground.getLayoutParams();
        layoutParams.height += topPadding;
        binding.headerBackground.setLayoutParams(layoutParams);

    }


    private void initNavigator() {
        // The navigator's title count and titles come from fragmentAdapter, so showContent must
        // call notifyDataSetChanged after it changes the tabs. ViewPagerHelper.bind keeps the
        // indicator in step with pager scrolling.
        navigator = new CommonNavigator(this);
        navigator.setLeftPadding(-5);
        navigator.setRightPadding(-5);
        navigator.setIndicatorOnTop(true);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new TabTitleAdapter());
        binding.magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    private void initSearch() {
        // The default hint is shown at once. The server's suggestion replaces it only on success;
        // on failure the default stays.
        suggestView = binding.titleBar.searchSuggestView;
        suggestView.setItemLayout(R.layout.mall_search_suggest_item);
        suggestView.setViewBinder(StoreDetailActivity::bindSuggestItem);
        refreshSearchHint();

        ArrayMap<String, Object> init = new ArrayMap<>();
        init.put("mall_id", mallId);
        // requestParams is added after mall_id, so a "mall_id" entry there overrides the screen's
        // own id in this request.
        init.putAll(requestParams);
        NetRequest.get().path("/v2/search/mall/recommendQuery").headers(ReportIdUtils.getPageHeaders(this)).params(init).request(String.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver<String>() {
                    @Override
                    protected void handleData(String s) {
                        searchHint = s;
                        refreshSearchHint();
                    }
                });
    }


    /**
     * Used as the suggest view's binder, so each suggestion row shows its hint text.
     */
    private static void bindSuggestItem(View root, String hint) {
        TextView textView = root.findViewById(R.id.search_hind_title);
        textView.setText(hint);
    }


    private void startRecommendDanmu() {
        // The first tick comes after 2 seconds, then one every 10 seconds, until the activity is
        // destroyed. Each tick shows the next item from the shared recommendation list and wraps
        // around. With 3 items the index runs 0, 1, 2, then is reset to 0. The reset is checked
        // before get, so a list that shrank between ticks cannot be read out of range.
        Observable.interval(2000, 10000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver<Long>() {
                    @Override
                    protected void handleData(Long aLong) {
                        List<RecommendDanmuResp.Item> recList = RecommendModel.getInstance().getRecommendGoodsList();
                        // An empty or missing list skips the tick without changing recommendIndex.
                        if (CollectionUtils.isEmpty(recList)) {
                            return;
                        }
                        if (recommendIndex >= recList.size()) {
                            recommendIndex = 0;
                        }

                        RecommendDanmuResp.Item item = recList.get(recommendIndex);
                        recommendIndex++;
                        DanmuView danmuView = new DanmuView(StoreDetailActivity.this,
                                DisplayUtils.dp2px(100));
                        danmuView.setPage(StoreDetailActivity.this);
                        danmuView.show(item, binding.danmuContainer, 4000, false);
                    }
                });

    }

    /**
     * Before initSearch assigns suggestView, this does nothing.
     */
    private void refreshSearchHint() {
        if (suggestView != null) {
            suggestView.setContent(searchHint, false);
        }
    }

    /**
     * Both follow buttons lead to toggleFollow; the top flag only changes the element name that is
     * reported. Tapping the store name routes to the store info page with the mall id and this
     * page as the reference.
     */
    private void handleClick(View view) {
        int vid = view.getId();
        if (vid == R.id.mall_back_btn) {
            onBackPressed();
        } else if (vid == R.id.id_btn_search) {
            openSearch();
        } else if (vid == R.id.id_btn_attention_top
                || vid == R.id.id_btn_attention) {
            boolean top = vid == R.id.id_btn_attention_top;
            toggleFollow(top);
        } else if (vid == R.id.id_btn_menus) {
            toggleMenu();
        } else if (vid == R.id.id_btn_kefu) {
            openCustomerService();
        } else if (vid == R.id.id_tv_mall_name) {
            EventTracker.route("/x/mall_info.html").appendParam("mall_id", mallId + "").refPage(getPageInfo()).navigate(this);
        }
    }

    private void openSearch() {
        String hint = "";
        // The built-in placeholder is never passed on as a search default. For example, a server
        // hint "shoes" is sent as default_value, but the placeholder text is sent as an empty
        // string.
        if (!TextUtils.isEmpty(searchHint) && !searchHint.equals("输入你想找的宝贝")) {
            hint = searchHint;
        }

        Uri uri = Uri.parse(UrlConfig.getMallSearchUrl())
                .buildUpon()
                .appendQueryParameter("mall_id", String.valueOf(mallId))
                .appendQueryParameter("default_value", hint)
                .build();
        EventTracker.route(uri.toString())
                .refPage(getPageInfo())
                .navigate(this);
    }

    private void loadMallInfo() {
        // The remote result is tried first and cached under getCacheKey. On error, tabs are still
        // built, with no recommendation tab and an empty category, so the page leaves its loading
        // state.
        RxCacheManager.wrapperObservable(NetRequest.create(MallRequest.class).getMallInfo(ReportIdUtils.getPageHeaders(this), mallId + "", requestParams),
                getCacheKey(), ShopInfoResponse.class, StrategyType.FIRST_REMOTE)
                .map(o -> extractShopInfo(o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver<ShopInfoEntity>() {

                    @Override
                    protected void handleError(String errorMsg, int code) {
                        showContent(false, "");
                        super.handleError(errorMsg, code);
                    }

                    @Override
                    protected void handleData(ShopInfoEntity data) {
                        // shopInfo is kept for shareMall. The recommendation flag and
                        // category_link from the response decide the tab list.
                        shopInfo = data;
                        bindShopInfo(data);
                        showContent(data.isRecommendShow(), data.category_link);
                    }
                });
    }

    /**
     * Returns the entity only when the response exists, reports success and carries data; in every
     * other case it returns null.
     */
    private static ShopInfoEntity extractShopInfo(CacheResult<ShopInfoResponse> obj) throws Exception {
        ShopInfoResponse shopInfoResponse = obj.data;
        if (shopInfoResponse != null && shopInfoResponse.isSuccess() && shopInfoResponse.getData() != null) {
            return shopInfoResponse.getData();
        }
        return null;
    }

    /**
     * 处理关注/取消关注店铺响应
     *
     * @param top 是否从顶部发生的点击事件
     */
    public void toggleFollow(boolean top) {
        // Without a user profile or a login, the user is sent to log in and nothing is requested.
        if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            LoginUtils.toLogin(this, this);
            return;
        }

        // The state captured at click time decides both the HTTP method (DELETE to unfollow, POST
        // to follow) and the reported value: "0" when unfollowing, "1" when following. The success
        // handler uses the same captured value.
        boolean followed = viewModel.isFollowed();

        RequestBuilder request;
        if (followed) {
            request = NetRequest.delete();
        } else {
            request = NetRequest.post();
        }

        ReportDataUtils.reportClick("mall.follow",
                followed ? "0" : "1",
                "",
                this,
                top ? "mall.top.follow" : "mall.follow",
                "");

        // Both methods share the path made from AppState.Api.MALL_FOLLOW and the mall id.
        request.path(String.format(AppState.Api.MALL_FOLLOW, mallId))
                .headers(ReportIdUtils.buildHeaders(null, this))
                .responseType(new TypeToken<BaseResponseDTO<Object>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ARequestObserver<BaseResponseDTO<Object>>() {

                    @Override
                    protected void handleData(BaseResponseDTO<Object> t) {
                        // Only a successful response flips the follow state, the icon and the
                        // toast; failed responses leave the screen unchanged.
                        if (t.isSuccess()) {
                            viewModel.setFollowed(!followed);
                            updateFollowIcon(!followed);
                            if (followed) {
                                ToastUtils.show("已取消关注");
                            } else {
                                ToastUtils.show("关注成功，可在\"我的\"里查看\"店铺关注\"");
                            }

                            ReportDataUtils.reportMallFavorite(!followed, String.valueOf(mallId), null, StoreDetailActivity.this);

                        }
                    }

                });
    }

    private void bindShopInfo(ShopInfoEntity data) {
        // The view model is set first because the star rating is read back from it.
        viewModel.setShopInfo(data);
        binding.starBar.setStar(viewModel.getStar());

        reportResources();

        updateFollowIcon(data.is_followed);


        ShopInfoEntity.MallIcon mallIcon = data.mall_icon;
        if (mallIcon != null && !TextUtils.isEmpty(mallIcon.url)) {
            // Any parse failure, including a null ratio string, keeps the ratio at 1.0. The icon
            // is 16dp tall and 16dp times the ratio wide; for example, with 16dp = 48px and ratio
            // "2.5", the icon is 120x48px.
            float ratio = 1.0F;
            try {
                ratio = Float.parseFloat(mallIcon.ratio);
            } catch (Exception e) {

            }

            binding.mallIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = binding.mallIconView.getLayoutParams();
            layoutParams.height = DisplayUtils.dp2px(16);
            layoutParams.width = (int) (DisplayUtils.dp2px(16) * ratio);
            binding.mallIconView.setLayoutParams(layoutParams);

            ImageLoader.getInstance().display(mallIcon.url, binding.mallIconView);
        } else {
            // Without an icon URL the icon view is hidden rather than left empty.
            binding.mallIconView.setVisibility(View.GONE);
        }

        bindCoupon(data);
    }

    private void reportResources() {
        reportResImp(new ResImp("mall_title", "/x/mall_info.html", ""));
        reportResImp(new ResImp("mall_kefu", "chat_shop", ""));
    }

    /**
     * 绑定优惠券
     */
    private void bindCoupon(ShopInfoEntity data) {
        // A null or empty coupon list hides the strip. Otherwise the adapter, its spacing
        // decoration, horizontal layout manager and listener are set only on the first call, so
        // decorations are not stacked on reloads.
        boolean hideCoupon = data.getCoupons() == null
                || data.getCoupons().isEmpty();
        if (hideCoupon) {
            binding.couponRecyclerView.setVisibility(View.GONE);
        } else {
            if (couponAdapter == null) {
                couponAdapter = new ShopDetailCouponAdapter(this, data, this);
                binding.couponRecyclerView.addItemDecoration(new HomeActivityMarginDecoration(3));
                binding.couponRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                // Setting the item animator to null turns off change animations when the coupon
                // list is replaced.
                binding.couponRecyclerView.setItemAnimator(null);
                binding.couponRecyclerView.setAdapter(couponAdapter);
                couponAdapter.setListener(new ShopDetailCouponAdapter.CouponActionListener() {
                    @Override
                    public void onTakeSuccess(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onTakeFail(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                });
            } else {
                couponAdapter.setShopInfo(data);
            }
            bindCoupons(data.getCoupons());
            binding.couponRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The item type depends on the total count: 1 coupon gives the long layout, 2 give the half
     * layout, and 3 or more give the short layout. Each coupon is changed in place: fromType
     * becomes "mall_detail_coupon", and posid is numbered from 1, so the third coupon gets
     * "mall_detail_coupon.3".
     */
    private void bindCoupons(List<CouponEntity> coupons) {
        if (CollectionUtils.isEmpty(coupons)) return;
        List multiItemEntities = new ArrayList<>();
        String fromType = "mall_detail_coupon.".replace(".", "");
        for (int i = 0, size = coupons.size(); i < size; i++) {
            Object itemEntity;
            if (size == 1) {
                itemEntity = new CouponMallLongEntity();
                ((CouponMallLongEntity) itemEntity).couponEntity = coupons.get(i);
                ((CouponMallLongEntity) itemEntity).couponEntity.fromType = fromType;
                ((CouponMallLongEntity) itemEntity).couponEntity.posid = "mall_detail_coupon." + (i + 1);
            } else if (size == 2) {
                itemEntity = new CouponMallHalfEntity();
                ((CouponMallHalfEntity) itemEntity).couponEntity = coupons.get(i);
                ((CouponMallHalfEntity) itemEntity).couponEntity.fromType = fromType;
                ((CouponMallHalfEntity) itemEntity).couponEntity.posid = "mall_detail_coupon." + (i + 1);
            } else {
                itemEntity = new CouponMallShortEntity();
                ((CouponMallShortEntity) itemEntity).couponEntity = coupons.get(i);
                ((CouponMallShortEntity) itemEntity).couponEntity.fromType = fromType;
                ((CouponMallShortEntity) itemEntity).couponEntity.posid = "mall_detail_coupon." + (i + 1);
            }
            multiItemEntities.add(itemEntity);
        }
        couponAdapter.setCouponList(multiItemEntities);
    }

    /**
     * A followed store shows no drawable; an unfollowed one shows the attention icon to the left
     * of the text.
     */
    private void updateFollowIcon(boolean followed) {
        if (followed) {
            binding.followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_attention);
            binding.followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * 切换菜单浮层
     */
    private void toggleMenu() {
        // The popup is built once and reused. Each time it is shown below the menu button an
        // impression is reported; if it is already showing, the same call dismisses it.
        if (menuPopup == null) {
            menuPopup = createMenuPopup();
        }
        if (menuPopup != null && !menuPopup.isShowing()) {
            menuPopup.showAsDropDown(binding.titleBar.menuButton);
            reportResImp(new ResImp("mall_menu_list", "mall_menu_list", ""));
        } else {
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
        }
    }

    private void openCustomerService() {
        // One fixed mall id opens the official chat page; every other id opens the merchant chat
        // page.
        if (mallId == 0) {
            ToastUtils.show("请刷新页面");
            return;
        }
        if (mallId == 143690L) {
            EventTracker.route("http://chat.mall.example/chatofficialkefu.html").fromPage(this).start();
        } else {
            EventTracker.route("http://chat.mall.example/chatshangjiakefu.html").fromPage(this).start();
        }
    }

    private PopupWindow createMenuPopup() {
        // The menu list is vertical, with 1dp dividers inset 13dp on each side. The popup is
        // focusable and wraps its content in both directions.
        View root = LayoutInflater.from(this).inflate(R.layout.layout_pop_window_store_detail, null, false);
        RecyclerView recyclerView = root.findViewById(R.id.id_recycler_view);
        StoreMenuAdapter adapter = new StoreMenuAdapter(R.layout.item_store_menu_info, this);
        adapter.setNewData(buildMenuItems());
        adapter.setOnItemClickListener(this::onMenuItemClick);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        MTDividerItemDecoration mtDividerItemDecoration = new MTDividerItemDecoration(
                LinearLayoutManager.VERTICAL,
                DisplayUtils.dp2pxRound(1),
                getResources().getColor(R.color.c_F4F4F4));
        mtDividerItemDecoration.setLeftMargin(DisplayUtils.dp2pxRound(13));
        mtDividerItemDecoration.setRightMargin(DisplayUtils.dp2pxRound(13));
        recyclerView.addItemDecoration(mtDividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(root);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * Type 3 opens customer service and type 0 shares the store. Other types route through the
     * item's own navigation builder for this mall id, and a null builder does nothing. The popup
     * is dismissed after any tap.
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object o = adapter.getItem(position);
        LogUtils.debug("V3_TIME", "menu 点击行为[" + position + "," + o + "]");
        if (o instanceof StoreMenuVO) {
            StoreMenuVO storeMenuVO = (StoreMenuVO) o;
            int type = storeMenuVO.getType();
            if (type == 3) {
                openCustomerService();
            } else if (type == 0) {
                shareMall();
            } else {
                EventTracker.NavigationBuilder navigationBuilder = storeMenuVO.getRouter(mallId);
                if (navigationBuilder != null) {
                    navigationBuilder.fromPage(this).navigate(this);
                }
            }
        }

        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * Menu types 0 to 4 in order; only 0 and 3 are handled in onMenuItemClick, and the rest route
     * through StoreMenuVO.
     */
    private List<StoreMenuVO> buildMenuItems() {
        List<StoreMenuVO> list = new ArrayList<>();
        list.add(new StoreMenuVO(0));
        list.add(new StoreMenuVO(1));
        list.add(new StoreMenuVO(2));
        list.add(new StoreMenuVO(3));
        list.add(new StoreMenuVO(4));
        return list;
    }

    private void shareMall() {
        // The share statistic is logged even when there are no share parameters and the method
        // returns without sharing.
        StatUtils.onEvent("Commodity_details_page_share");
        if (shopInfo == null || shopInfo.getMall_share() == null) {
            return;
        }
        ShopInfoEntity.MallShareParams mallShareParams = shopInfo.getMall_share();
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setEventId(shopInfo.getMall_id() + "");
        // Title, description and image each prefer the store's share parameters and fall back to
        // the store name, description and logo.
        shareEntity.setTitle(!TextUtils.isEmpty(mallShareParams.getTitle()) ? mallShareParams.getTitle() : shopInfo.getMall_name());
        shareEntity.setDesc(!TextUtils.isEmpty(mallShareParams.getDesc()) ? mallShareParams.getDesc() : shopInfo.getMall_desc());
        shareEntity.setImgsUrl(!TextUtils.isEmpty(mallShareParams.getImg()) ? mallShareParams.getImg() : shopInfo.getLogo());
        if (!TextUtils.isEmpty(mallShareParams.getLink())) {
            shareEntity.setLink(mallShareParams.getLink());
        } else {
            // With no share link, one is built from the H5 base URL, "#/mall" and a query string
            // that carries mall_id.
            ShareMallParameters shareMallParameters = new ShareMallParameters();
            shareMallParameters.setMall_id(shopInfo.getMall_id() + "");
            shareEntity.setLink(WebUrls.getH5BaseUrl() + "#/mall" + JsonUtils.toQueryString(JsonUtils.toMap(shareMallParameters)));
        }
        shareEntity.setShare_page_name(getPageName());
        shareEntity.setShare_key_param(mallId + "");
        shareEntity.source_page_name = getPageName();
        shareEntity.source_page_id = getPageId();
        shareEntity.isNativeShare = true;
        ShareViewHelper.showLinkDialog(this, this, shareEntity, true);
    }


    /**
     * Supplies one title per adapter tab. Tapping a title only sets the pager item; the pager's
     * page-change listener then moves the delegate and the slide state.
     */
    class TabTitleAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return fragmentAdapter.getCount();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            SimplePagerTitleView titleView = new TabTextView(context);
            titleView.setText(fragmentAdapter.getTabTitle(index));
            titleView.setTextSize(15f);
            titleView.setNormalColor(context.getResources().getColor(R.color.c_dddddd));
            titleView.setSelectedColor(context.getResources().getColor(R.color.rs_color_white));
            titleView.setOnClickListener(v -> selectTab(index,
                    v));
            return titleView;
        }

        private void selectTab(int index, View v) {
            binding.viewPager.setCurrentItem(index);
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return new TabIndicator(context);
        }
    }

    /**
     * With recommendation shown the tab types are 1, 0, 2; without it they are 0, 2, so the first
     * tab changes.
     */
    private List<StoreTabEntity> buildTabs(boolean recommendShow) {
        List<StoreTabEntity> result = new ArrayList<>();
        if (recommendShow) {
            result.add(new StoreTabEntity(1));
        }
        result.add(new StoreTabEntity(0));
        result.add(new StoreTabEntity(2));
        return result;
    }

    private void showContent(boolean recommendShow, String category) {
        // Marks loading as succeeded, then gives the adapter the new tabs and category. The
        // navigator is refreshed so its count and titles match.
        notifyLoadingState(LoadingPager.STATE.SUCCEED);
        fragmentAdapter.setTabs(category, buildTabs(recommendShow), this);
        navigator.notifyDataSetChanged();
        // With no recommendation tab, sliding is opened here directly.
        if (!recommendShow) {
            binding.slideLayout.setSlideOpen(true);
        }
    }


    /**
     * For example, mall id 88 gives the key "mall_info_88", so each store has its own cached info.
     */
    private String getCacheKey() {
        return "mall_info_" + mallId;
    }

    private void finishInvalid() {
        // Logs the rejected id before the activity is finished.
        LogUtils.e("STORE_DETAIL", "店铺详情页，mall-id[" + mallId + "]不合规，主动finish");
        finish();
    }

    @Override
    protected String getTitleBarName() {
        // A null name means the base class gets no title text for its title bar.
        return null;
    }
}
