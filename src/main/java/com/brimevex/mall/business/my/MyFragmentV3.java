/*
 * Builds and keeps up to date an account page drawn as a Tangram card list inside a
 * pull-to-refresh RecyclerView. The page first shows a cached JSON card array. refreshWholePage
 * then starts many network requests, fills a fresh copy of the template array and swaps it into
 * the shared `data` field. The smaller loaders instead edit `data` in place, finding a section by
 * type and writing or removing one sub-key, then draw it again through refreshList and often write
 * it to the cache. RxBus and EventBus messages, visibility changes, pull-to-refresh, load-more and
 * cell clicks decide which loaders run. Goods paging depends on listOffset, goodsPos and
 * isLoadStaggeredTitle, and resetFlags clears them before a full reload that should start the
 * goods list again.
 */
package com.brimevex.mall.business.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.net.TextBean;
import com.solrato.base.rx.RxBus;
import com.solrato.base.util.CollectionUtil;
import com.solrato.base.util.NetworkUtils;
import com.solrato.base.util.SharedPrefs;
import com.brimevex.mall.callback.ComponentFactory;
import com.brimevex.mall.callback.StatusBarController;
import com.brimevex.mall.callback.UpgradeHandler;
import com.brimevex.mall.callback.ViewBinderBuilder;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.common.response.GoodsListResponse;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.business.home.BottomDoubleClickCallBack;
import com.brimevex.mall.business.my.cell.CellTextView;
import com.brimevex.mall.business.my.cell.CouponCell;
import com.brimevex.mall.business.my.cell.FeaturesCell;
import com.brimevex.mall.business.my.cell.NoDataCell;
import com.brimevex.mall.business.my.cell.OrderCell;
import com.brimevex.mall.business.my.cell.SimpleImgView;
import com.brimevex.mall.business.my.cell.StaggeredCell;
import com.brimevex.mall.business.my.cell.StaggeredTitleCell;
import com.brimevex.mall.business.my.cell.UserInfoCell;
import com.brimevex.mall.business.my.creator.MyViewHolderCreator;
import com.brimevex.mall.business.my.event.AccountEvent;
import com.brimevex.mall.business.my.helper.UserCenterDataHelper;
import com.brimevex.mall.business.my.helper.UserDataTransform;
import com.brimevex.mall.business.my.holder.CouponHolder;
import com.brimevex.mall.business.my.holder.FeaturesHolder;
import com.brimevex.mall.business.my.holder.OrderHolder;
import com.brimevex.mall.business.my.holder.StaggeredHolder;
import com.brimevex.mall.business.my.holder.StaggeredTitleHolder;
import com.brimevex.mall.business.my.holder.UserInfoHolder;
import com.brimevex.mall.business.my.refresh.AnimationHeadWhiteLayout;
import com.brimevex.mall.business.my.request.PersonRequest;
import com.brimevex.mall.business.my.response.AccountResponse;
import com.brimevex.mall.business.my.response.BindStatusResponse;
import com.brimevex.mall.business.my.response.EntryResponse;
import com.brimevex.mall.business.my.response.ProfileResponse;
import com.brimevex.mall.business.my.response.ToastResponse;
import com.brimevex.mall.business.my.response.UserCenterBrickResponse;
import com.brimevex.mall.business.my.response.UserCouponResponse;
import com.brimevex.mall.business.my.view.MyCouponView;
import com.brimevex.mall.business.my.view.MyFeaturesView;
import com.brimevex.mall.business.my.view.MyOrderView;
import com.brimevex.mall.business.my.view.UserInfoView;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.entity.response.HomeAdsResponse;
import com.brimevex.mall.entity.response.MyFeatureEntity;
import com.brimevex.mall.entity.response.RedOrderEntity;
import com.brimevex.mall.entity.response.UnreadResponse;
import com.brimevex.mall.net.ServiceCreator;
import com.brimevex.mall.net.ResponseCallback;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.PushUtils;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.webview.PageQueryParam;
import com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess;
import com.report.ReportFragment;
import com.report.ReportPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.util.IInnerImageSetter;
import com.obvelia.base.helper.RecyclerBackTopHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function6;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the bottom tab's double-click callback and also the refresh and load-more
 * listener for mRefreshLayout, which init registers.
 */
@ReportPage(pageName = "personal", pageTypes = {2, 1})
public class MyFragmentV3 extends ReportFragment implements BottomDoubleClickCallBack, OnRefreshLoadMoreListener {

    private static final String TAG = "MyFragmentV3";
    // Section types. Each one names a card section that UserCenterDataHelper.getInfoSectionByType
    // finds in a card array. The SUB_ constants below are the keys that the loaders write into
    // those sections or remove from them.
    private static final String TYPE_USERINFO = "user_info";
    private static final String TYPE_ORDER = "my_order";
    private static final String TYPE_COUPON = "my_coupon";
    private static final String TYPE_FEATURES = "my_features";

    // Keys inside a section. SUB_USERINFO, SUB_COUPON and SUB_FEATURES have the same text as
    // section type names, but here they are used only as field keys within a section.
    private static final String SUB_USERINFO = "user_info";
    private static final String SUB_USERINFO_WALLET = "user_info_wallet";
    private static final String SUB_ORDER_REFUND = "unread_refund";
    private static final String SUB_COUPON = "my_coupon";
    private static final String SUB_COUPON_AD = "my_coupon_ad";
    private static final String SUB_FEATURES = "my_features";
    // Key under the features section. It holds the static entries and the server entries that
    // setEntryData merges.
    private static final String SUB_FEATURE_ENTRY = "entries";
    private static final String SUB_ORDER_RED = "my_order_red";

    // ButterKnife binds these in onCreateView, so they are null before then. This is why the event
    // and double-click handlers check the views for null.
    @BindView(R.id.tv_back_top)
    TextView mBackTop;
    @BindView(R.id.fl_float_view)
    View floatView;
    @BindView(R.id.lv_my_main)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    // Created in initEngine and used by onBottomDoubleClick to scroll back to the top.
    RecyclerBackTopHelper backTopHelper;

    // Built once in onCreate by initTangram and bound to mRecyclerView in initEngine. refreshList
    // gives it the whole card array each time.
    private TangramEngine engine;
    private TangramBuilder.InnerBuilder builder;
    // Service created in onCreate. Every network call on this page goes through it.
    private PersonRequest request;
    private UpgradeHandler updateManager;
    private ViewBinderBuilder floatManager;
    // Offset of the next goods page. It starts at "0", resetFlags sets it back to "0" and
    // onGoodsInfo replaces it with the server's value. An empty value marks the last page.
    private String listOffset = "0";
    private int listSum = 0;
    // Kept only so that onDestroyView can unsubscribe it from RxBus.
    private Observable mObservable;
    // Subscription to the "event_my" channel. It lasts from onCreate until onDestroy, so it also
    // covers time when no view exists.
    private Disposable mEventDisposable;

    // Stays true until onHomeAds receives ads data. While it is true, onVisibleChange skips its
    // partial refreshes.
    private boolean isFirstEntry = true;
    //json的解析类对象
    private JSONArray data = new JSONArray();
    private boolean isShowRedIconOnSetting = false; //版本更新 设置选项是否展示小红点

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = ServiceCreator.createService(PersonRequest.class);
        // The application must implement ComponentFactory, or this cast throws. A null manager
        // leaves the settings red-dot flag false. The flag is read only once here.
        updateManager = (UpgradeHandler) ((ComponentFactory) getActivity().getApplication()).create(getContext(), "UPDATE_MANAGER");
        isShowRedIconOnSetting = updateManager != null && updateManager.isUpgradeAvailable();

        // Subscriptions and the engine are set up before any view exists, so onCreateView can bind
        // the engine at once.
        initRxBus();
        initTangram();
    }

    // Makes the goods title card be added only once per reset. loadData and resetFlags clear it.
    private boolean isLoadStaggeredTitle = false;

    private void initTangram() {
        // Global Tangram setup. Images in cells load through ImageLoader with a placeholder and
        // without the memory cache, and SimpleImgView is the image view class.
        TangramBuilder.init(getActivity(), new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
                ImageLoader.getInstance().loadImageNoMemoryCacheWithPlaceholder(url, view, R.drawable.icon_default);
            }

        }, SimpleImgView.class);
        builder = TangramBuilder.newInnerBuilder(getActivity());
        // Each name must match the "type" string of items in the card JSON. The six custom cells
        // get their layout, holder and view class from MyViewHolderCreator, which also receives
        // this fragment.
        builder.registerCell("user_info", UserInfoCell.class, new MyViewHolderCreator(R.layout.my_header_card, UserInfoHolder.class, UserInfoView.class, this));
        builder.registerCell("my_order", OrderCell.class, new MyViewHolderCreator(R.layout.my_order_view, OrderHolder.class, MyOrderView.class, this));
        builder.registerCell("my_coupon", CouponCell.class, new MyViewHolderCreator(R.layout.my_coupon_view, CouponHolder.class, MyCouponView.class, this));
        builder.registerCell("my_features", FeaturesCell.class, new MyViewHolderCreator(R.layout.my_features_view, FeaturesHolder.class, MyFeaturesView.class, this));
        // "staggered_title" is the item type that addTitleCard writes, and "noData" below is the
        // one that addNoDataCard writes.
        builder.registerCell("staggered_title", StaggeredTitleCell.class, new MyViewHolderCreator(R.layout.my_staggered_title, StaggeredTitleHolder.class, TextView.class, this));
        builder.registerCell("waterfall", StaggeredCell.class, new MyViewHolderCreator(R.layout.common_staggeredgrid_item, StaggeredHolder.class, StaggeredGridItemView.class, this));
        // These three types are registered with a class only and no holder creator.
        builder.registerCell("text_1", CellTextView.class);
        builder.registerCell("image_1", SimpleImgView.class);
        builder.registerCell("noData", NoDataCell.class);
        engine = builder.build();

    }

    private void initRxBus() {
        // Null beans and unknown texts are ignored. Each known text picks a partial reload or a
        // full reload.
        mEventDisposable = RxBus.getInstance().observe("event_my", TextBean.class).subscribe(new Consumer<TextBean>() {
            @Override
            public void accept(TextBean textBean) {
                if (textBean == null) {
                    return;
                }

                // Reloads only the wallet and profile fields of the user info section.
                if ("event_user_info_refresh".equals(textBean.text)) {
                    refreshUserInfoCell();
                } else if ("event_login_success".equals(textBean.text)) {
                    // Login and logout are handled the same way. The paging state is cleared
                    // first, so the full reload asks for goods from offset "0" and adds the title
                    // card again.
                    resetFlags();
                    refreshWholePage();
                } else if ("event_logout".equals(textBean.text)) {
                    resetFlags();
                    refreshWholePage();
                } else if ("event_user_info_update".equals(textBean.text)) {
                    // A change to the profile also reloads bricks in replace mode, so brick cards
                    // are overwritten in place.
                    refreshDataOnUserInfoChange();
                }
            }
        });

        // Wallet updates wait one second before loadUserWalletInfo runs. RxJava's delay emits on
        // the computation scheduler by default, and loadUserWalletInfo moves its own result back
        // to the main thread.
        mObservable = RxBus.getInstance().observe("event_update_wallet", String.class);
        mObservable
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) {
                        loadUserWalletInfo();
                    }
                })
        ;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment_v2, container, false);
        // Views must be bound before initEngine and init, because both use mRecyclerView, mBackTop
        // and mRefreshLayout.
        ButterKnife.bind(this, view);

        // The engine is bound to the list before init draws the cached JSON, so the first
        // refreshList draws into the RecyclerView.
        initEngine();
        init();

        // This casts the application context, while onCreate casts getActivity().getApplication().
        // A null manager just skips the floating view setup.
        floatManager = ((ViewBinderBuilder) ((ComponentFactory) getContext().getApplicationContext()).create(getContext(), "ACTIVITY_FLOAT_MANAGER"));
        if (floatManager != null) {
            floatManager.bindView(floatView);
            floatManager.bindReporter(this);
            floatManager.setParam("personal", "");
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing false hides the status bar when the host activity supports it.
        controllerStatusBar(false);
        // Registered here and unregistered in onDestroyView, so EventBus events arrive only while
        // a view exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByjs(PageNeedRefreshActionProcess.PageNeedRefreshEvent event) {
        if ("personal".equals(event.pageName)) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.e(300);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountDownOver(AccountEvent event) {
        loadUserWalletInfo();
    }

    // Only an activity that implements StatusBarController is affected. true maps to VISIBLE and
    // false to GONE; every call in this class passes false.
    public void controllerStatusBar(boolean ifLight) {
        FragmentActivity activity = getActivity();
        if (activity instanceof StatusBarController) {
            StatusBarController controller = (StatusBarController) activity;
            controller.setStatusBarVisibility(ifLight ? View.VISIBLE : View.GONE);
        }
    }

    private void init() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setRefreshHeader(new AnimationHeadWhiteLayout(getContext()));
        // f(true) and a(true) are set before the first load. resetFlags repeats a(true), and
        // addNoDataCard calls a(false) after the last page.
        mRefreshLayout.f(true);
        mRefreshLayout.a(true);
        // Cached cards are drawn first, so the page has content while refreshWholePage waits for
        // the network.
        loadLocalJson();
        refreshWholePage();
    }


    /**
     * 监听cell上的点击事件，统一做路由解析和跳转
     */
    private void initEngine() {
        //设置默认的点击监听
        engine.addSimpleClickSupport(new SimpleClickSupport() {
            // Every cell click comes here. The action is read from extras.data.onclick, and a cell
            // missing either object does nothing. Type 1 navigates inside the app. Type 2 sends an
            // HTTP request whose response may show a toast. Other types are ignored.
            @Override
            public void defaultClick(View targetView, final BaseCell cell, int type) {
                super.defaultClick(targetView, cell, type);
                final JSONObject extra = cell.extras.optJSONObject("data");
                if (extra == null)
                    return;
                final JSONObject target = extra.optJSONObject("onclick");
                if (target == null)
                    return;

                try {
                    // The opt getters return false, 0 or an empty string for missing keys. So a
                    // missing type matches neither branch, and a missing link stops both type 2
                    // requests.
                    final boolean refresh = target.optBoolean("refresh");
                    final int ctype = target.optInt("type");
                    final String url = target.optString("link");
                    final String method = target.optString("link_method");
                    final JSONObject param = target.optJSONObject("link_params");
                    final String toast_key = target.optString("toast_key");

                    if (ctype == 1) {
                        // link_params become the router's parameter map. Without them the map
                        // stays null.
                        Map<String, Object> map = null;
                        if (param != null) {
                            map = JsonUtils.jsonToMap(param);
                        }

                        UrlRouter.fromUrl(url).withPageReporter(MyFragmentV3.this).setParams(map).navigate(targetView.getContext());

                        // Text cells never reload bricks. For other cells, refreshBricks reloads
                        // only when the click's refresh flag is true, and it runs as soon as
                        // navigation starts.
                        if (!(targetView instanceof CellTextView)) {
                            refreshBricks(refresh);
                        }
                    } else if (ctype == 2) {
                        // Only GET and POST with a non-empty link send a request. Any other method
                        // value sends nothing.
                        if ("GET".equalsIgnoreCase(method) && !TextUtils.isEmpty(url)) {
                            request.getUrlData(url, null).enqueue(new ResponseCallback<ToastResponse>() {
                                @Override
                                public void onSuccess(ToastResponse response) {
                                    if (!(targetView instanceof CellTextView)) {
                                        refreshBricks(refresh);
                                    }
                                    try {
                                        // The toast shows the value stored under toast_key in
                                        // response.data. For example, with toast_key "msg" and
                                        // data {"msg":"Done"}, it shows "Done". A missing key
                                        // shows nothing, and errors while reading are swallowed.
                                        if (response != null && response.data != null && response.data.containsKey(toast_key)) {
                                            ToastUtils.showLongToast(String.valueOf(response.data.get(toast_key)));
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    // Bricks are reloaded after a failure as well, so the refresh
                                    // flag applies whatever the result of the call.
                                    if (!(targetView instanceof CellTextView)) {
                                        refreshBricks(refresh);
                                    }
                                }
                            });
                        } else if ("POST".equalsIgnoreCase(method) && !TextUtils.isEmpty(url)) {
                            // The body is link_params as JSON text, or an empty string when there
                            // are no params. Either way it is sent as application/json.
                            RequestBody body = null;
                            if (param != null) {
                                body = RequestBody.create(MediaType.parse("application/json"), param.toString());
                            } else {
                                body = RequestBody.create(MediaType.parse("application/json"), "");
                            }
                            request.postUrlData(url, body).enqueue(new ResponseCallback<ToastResponse>() {
                                @Override
                                public void onSuccess(ToastResponse response) {
                                    if (!(targetView instanceof CellTextView)) {
                                        refreshBricks(refresh);
                                    }
                                    try {
                                        if (response != null && response.data != null && response.data.containsKey(toast_key)) {
                                            ToastUtils.showLongToast(String.valueOf(response.data.get(toast_key)));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    if (!(targetView instanceof CellTextView)) {
                                        refreshBricks(refresh);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any unexpected error while handling the click is only printed, so one
                    // malformed cell cannot crash the click path.
                    e.printStackTrace();
                }
            }
        });

        // Auto load-more is turned on before the engine is bound. backTopHelper then connects the
        // back-to-top text view to the list's scrolling.
        engine.enableAutoLoadMore(true);
        engine.bindView(mRecyclerView);

        backTopHelper = RecyclerBackTopHelper.bind(mBackTop, mRecyclerView);
        mBackTop.setVisibility(View.VISIBLE);
    }

    // Only a true flag reloads. The reload always uses replace mode, which overwrites brick cards
    // at their indexes instead of appending new ones.
    private void refreshBricks(boolean refresh) {
        if (refresh) {
            loadBricksData(true);
        }
    }

    /**
     * 首先加载本地cache
     */
    private void loadLocalJson() {
        // No activity means the fragment is not attached, so the cache is not read.
        if (getActivity() == null) {
            return;
        }

        try {
            // If reading the cache throws, data keeps its earlier value, which is an empty array
            // on the first call. The error is only printed.
            data = UserCenterDataHelper.getPreLoadData();
            refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 基础信息如果发生变化，就刷新用户信息和楼层数据
     */
    private void refreshDataOnUserInfoChange() {
        refreshUserInfoCell();
        loadBricksData(true);  //刷新
    }

    @Override
    public void loadData() {
        super.loadData();
        isLoadStaggeredTitle = false;
        refreshWholePage();
    }


    /**
     * 刷新整个页面，登录状态变化和第一次登录加载时使用
     */
    @SuppressLint("CheckResult")
    private void refreshWholePage() {
        try {
            // Every full reload starts from a new copy of the template array, so cards appended by
            // earlier loads are not carried over. Every step below writes into localJson, not into
            // data.
            final JSONArray localJson = new JSONArray(UserCenterDataHelper.getOriginalArray());
            //都要登录后才调用，本地状态都登出了也得调用，防止出现之前登录状态下的数据
            Observable<ProfileResponse> profileObservable = isLogin() ? request.getProfile().onErrorReturn(new Function<Throwable, ProfileResponse>() {
                @Override
                public ProfileResponse apply(Throwable throwable) throws Exception {
                    return new ProfileResponse();
                }
            }) : Observable.create(new ObservableOnSubscribe<ProfileResponse>() {
                @Override
                public void subscribe(ObservableEmitter<ProfileResponse> emitter) {
                    emitter.onNext(new ProfileResponse());
                }
            });
            Observable<BindStatusResponse> bindStatusObservable = isLogin() ? request.getBindStatus().onErrorReturn(new Function<Throwable, BindStatusResponse>() {
                @Override
                public BindStatusResponse apply(Throwable throwable) throws Exception {
                    return new BindStatusResponse();
                }
            }) : Observable.create(new ObservableOnSubscribe<BindStatusResponse>() {
                @Override
                public void subscribe(ObservableEmitter<BindStatusResponse> emitter) {
                    emitter.onNext(new BindStatusResponse());
                }
            });
            Observable<AccountResponse> accountObservable = isLogin() ? request.getAccount().onErrorReturn(new Function<Throwable, AccountResponse>() {
                @Override
                public AccountResponse apply(Throwable throwable) throws Exception {
                    return new AccountResponse();
                }
            }) : Observable.create(new ObservableOnSubscribe<AccountResponse>() {
                @Override
                public void subscribe(ObservableEmitter<AccountResponse> emitter) {
                    emitter.onNext(new AccountResponse());
                }
            });
            Observable<RedOrderEntity> orderObservable = isLogin() ? request.getOrderNumTip().onErrorReturn(new Function<Throwable, RedOrderEntity>() {
                @Override
                public RedOrderEntity apply(Throwable throwable) throws Exception {
                    return new RedOrderEntity();
                }
            }) : Observable.create(new ObservableOnSubscribe<RedOrderEntity>() {
                @Override
                public void subscribe(ObservableEmitter<RedOrderEntity> emitter) {
                    emitter.onNext(new RedOrderEntity());
                }
            });
            Observable<UnreadResponse> refundObservable = isLogin() ? request.getUserUnusedRefund().onErrorReturn(new Function<Throwable, UnreadResponse>() {
                @Override
                public UnreadResponse apply(Throwable throwable) throws Exception {
                    return new UnreadResponse();
                }
            }) : Observable.create(new ObservableOnSubscribe<UnreadResponse>() {
                @Override
                public void subscribe(ObservableEmitter<UnreadResponse> emitter) {
                    emitter.onNext(new UnreadResponse());
                }
            });
            Observable<UserCouponResponse> couponObservable = isLogin() ? request.getUserCouponOverview().onErrorReturn(new Function<Throwable, UserCouponResponse>() {
                @Override
                public UserCouponResponse apply(Throwable throwable) throws Exception {
                    return new UserCouponResponse();
                }
            }) : Observable.create(new ObservableOnSubscribe<UserCouponResponse>() {
                @Override
                public void subscribe(ObservableEmitter<UserCouponResponse> emitter) {
                    emitter.onNext(new UserCouponResponse());
                }
            });

            // Two inner zips run in parallel: one for shared content (ads, bricks, goods, entries)
            // and one for user data. Each combiner only changes localJson and returns an empty
            // string. The outer BiFunction just waits for both to finish.
            Observable.zip(
                    Observable.zip(
                            request.getHomeAds().onErrorReturn(new Function<Throwable, HomeAdsResponse>() {
                                @Override
                                public HomeAdsResponse apply(Throwable throwable) throws Exception {
                                    return new HomeAdsResponse();
                                }
                            }),
                            request.getBricks(PageQueryParam.getInstance().getParamMap("personal")).onErrorReturn(new Function<Throwable, UserCenterBrickResponse>() {
                                @Override
                                public UserCenterBrickResponse apply(Throwable throwable) throws Exception {
                                    return new UserCenterBrickResponse();
                                }
                            }),
                            request.getGoodsList("6", "30", listOffset).onErrorReturn(new Function<Throwable, GoodsListResponse>() {
                                @Override
                                public GoodsListResponse apply(Throwable throwable) throws Exception {
                                    return new GoodsListResponse();
                                }
                            }),
                            request.getEntries().onErrorReturn(new Function<Throwable, EntryResponse>() {
                                @Override
                                public EntryResponse apply(Throwable throwable) throws Exception {
                                    return new EntryResponse();
                                }
                            }),
                            new Function4<HomeAdsResponse, UserCenterBrickResponse, GoodsListResponse, EntryResponse, String>() {
                                @Override
                                public String apply(HomeAdsResponse homeAdsResponse, UserCenterBrickResponse brickResponse, GoodsListResponse goodsListResponse, EntryResponse entryResponse) throws Exception {
                                    // The order decides the array layout. Bricks are appended
                                    // after the template sections, the features entries are filled
                                    // in, and onGoodsInfo then appends the title card, the goods
                                    // waterfall and, on the last page, the no-data card.
                                    try {
                                        onHomeAds(homeAdsResponse, localJson);
                                        onBrick(brickResponse, localJson, false);
                                        setEntryData(entryResponse, localJson);
                                        onGoodsInfo(goodsListResponse, localJson);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return "";
                                }
                            }

                    ),

                    Observable.zip(
                            profileObservable,
                            bindStatusObservable,
                            accountObservable,
                            orderObservable,
                            refundObservable,
                            couponObservable,
                            new Function6<ProfileResponse, BindStatusResponse, AccountResponse, RedOrderEntity, UnreadResponse, UserCouponResponse, String>() {
                                @Override
                                public String apply(ProfileResponse profileResponse,
                                                    BindStatusResponse bindStatusResponse,
                                                    AccountResponse accountResponse,
                                                    RedOrderEntity redOrderEntity,
                                                    UnreadResponse unreadResponse,
                                                    UserCouponResponse couponResponse) throws Exception {
                                    try {
                                        // These steps only fill fields of sections that already
                                        // exist in the template. Their order relative to the first
                                        // group's appended cards therefore does not change the
                                        // layout.
                                        onUserProfile(profileResponse, bindStatusResponse, localJson);
                                        onAccountInfo(accountResponse, localJson);
                                        onOrderNumTip(redOrderEntity, localJson);
                                        onUnRead(unreadResponse, localJson);
                                        onUserCoupon(couponResponse, localJson);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return "";
                                }
                            }
                    ),

                    new BiFunction<String, String, String>() {
                        @Override
                        public String apply(String result1, String result2) throws Exception {
                            return "";
                        }
                    }
            )
                    .compose(this.<String>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Only after both groups finish does the new array replace data, get
                            // drawn and get cached. On error the old data stays on screen and only
                            // the loading state ends.
                            finishLoadingState();
                            data = localJson;
                            refreshList();
                            UserCenterDataHelper.updateCache(localJson);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            finishLoadingState();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户基础信息
     */
    private void onUserProfile(ProfileResponse response, BindStatusResponse statusResponse, JSONArray data) {
        // Without profile data nothing changes, and the push alias step is skipped too.
        if (response == null || response.data == null) {
            return;
        }

        // The bind status field is copied onto the profile, so both the user model and the card
        // receive the merged value.
        if (statusResponse != null && statusResponse.data != null) {
            response.data.wechat = statusResponse.data.wechat;
        }
        try {
            UserInfoModel.getInstance().setUserProfile(UserDataTransform.getUserProfile(response));

            // removeInfo always edits the displayed data field, not the array passed in. The new
            // value is then written into the matching section of that given array.
            removeInfo(TYPE_USERINFO, SUB_USERINFO);

            JSONObject card = UserCenterDataHelper.getInfoSectionByType(TYPE_USERINFO, data);
            if (card != null) {
                card.putOpt(SUB_USERINFO, JsonUtils.toJson(response));
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        // The alias is bound only while the "add_inno_alias" preference is false and a non-empty
        // "user_alias" is stored.
        if (!SharedPrefs.getBoolean2("add_inno_alias", false) && !TextUtils.isEmpty(SharedPrefs.getString2("user_alias", ""))) {
            PushUtils.bindAlias(MainApp.getContext(), SharedPrefs.getString2("user_alias", ""));
        }
    }

    /**
     * 账户信息
     */
    private void onAccountInfo(AccountResponse response, JSONArray data) {
        if (response == null || response.data == null) {
            return;
        }

        try {
            // Same pattern as the profile: clear the old wallet field in data, then write the
            // whole response into the user info section of the given array.
            removeInfo(TYPE_USERINFO, SUB_USERINFO_WALLET);

            JSONObject card = UserCenterDataHelper.getInfoSectionByType(TYPE_USERINFO, data);
            if (card != null) {
                card.putOpt(SUB_USERINFO_WALLET, JsonUtils.toJson(response));
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

    }

    private void onOrderNumTip(RedOrderEntity response, JSONArray data) {
        // Needs code 0 as well as data, or the old badge stays. With code 0 and an empty list, the
        // old badge is removed and nothing new is written.
        if (response == null || response.getData() == null || response.getCode() != 0) {
            return;
        }

        removeInfo(TYPE_ORDER, SUB_ORDER_RED);
        if (CollectionUtil.isEmpty(response.getData().getList())) {
            return;
        }

        try {
            JSONObject card = UserCenterDataHelper.getInfoSectionByType(TYPE_ORDER, data);
            if (card != null) {
                card.put(SUB_ORDER_RED, JsonUtils.toJson(response));
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 售后订单
     */
    private void onUnRead(UnreadResponse response, JSONArray data) {
        if (response == null || response.getData() == null) {
            return;
        }

        try {
            // Only response.getData() is stored under the refund key, not the whole response.
            removeInfo(TYPE_ORDER, SUB_ORDER_REFUND);

            JSONObject card = UserCenterDataHelper.getInfoSectionByType(TYPE_ORDER, data);
            if (card != null) {
                card.putOpt(SUB_ORDER_REFUND, JsonUtils.toJson(response.getData()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优惠券信息
     */
    private void onUserCoupon(UserCouponResponse response, JSONArray data) {
        if (response == null || response.data == null) {
            return;
        }

        // Every coupon load writes a new empty MyFeatureEntity under my_features, replacing the
        // earlier value. The coupon section gets the whole response.
        MyFeatureEntity entity = new MyFeatureEntity();

        try {
            removeInfo(TYPE_FEATURES, SUB_FEATURES);

            JSONObject card = UserCenterDataHelper.getInfoSectionByType(TYPE_FEATURES, data);
            if (card != null) {
                card.putOpt(SUB_FEATURES, JsonUtils.toJson(entity));
            }

            removeInfo(TYPE_COUPON, SUB_COUPON);
            card = UserCenterDataHelper.getInfoSectionByType(TYPE_COUPON, data);
            if (card != null) {
                card.putOpt(SUB_COUPON, JsonUtils.toJson(response));
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 个人页广告
     */
    private void onHomeAds(HomeAdsResponse response, JSONArray data) {
        if (response == null || response.getData() == null) {
            return;
        }
        // Any ads response with data clears isFirstEntry, even when the code is not 0 or the
        // personal page block is missing. This lets onVisibleChange start its partial refreshes.
        isFirstEntry = false;

        try {
            removeInfo(TYPE_COUPON, SUB_COUPON_AD);

            JSONObject card = UserCenterDataHelper.getInfoSectionByType(TYPE_COUPON, data);
            if (card == null) {
                return;
            }

            // The ad is written only when the code is 0 and a personal page block exists. The
            // removeInfo call above has already cleared the field in data.
            if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getPersonalPage() != null) {
                card.putOpt(SUB_COUPON_AD, JsonUtils.toJson(response.getData().getPersonalPage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Turns each brick map into a JSON card. With add false each card is appended at the end. With
    // add true brick i is put at index i+1, which replaces the card already there: with two
    // bricks, indexes 1 and 2 are overwritten and index 0 stays as it was.
    private void onBrick(UserCenterBrickResponse response, JSONArray data, boolean add) {
        if (data == null) {
            return;
        }

        // A null array or an empty or missing brick list leaves the array unchanged.
        if (response == null || response.data == null || CollectionUtil.isEmpty(response.data.bricks)) {
            return;
        }

        try {
            int size = response.data.bricks.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> brickData = response.data.bricks.get(i);
                JSONObject brick = new JSONObject(brickData);
                if (add) {
                    data.put(i + 1, brick);
                } else {
                    data.put(brick);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLogin() {
        return LoginAndRefreshTokenModel.getInstance().getIsLogin();
    }

    // Starts the wallet request and the profile request separately. Each one edits data and
    // redraws when it finishes.
    private void refreshUserInfoCell() {
        loadUserWalletInfo();
        loadUserProfile();
    }

    @SuppressLint("CheckResult")
    private void loadUserProfile() {
        // Logged out, the profile field is removed from data, but this method does not redraw the
        // list.
        if (!isLogin()) {
            removeInfo(TYPE_USERINFO, SUB_USERINFO);
            return;
        }
        Observable.zip(
                request.getProfile().onErrorReturn(new Function<Throwable, ProfileResponse>() {
                    @Override
                    public ProfileResponse apply(Throwable throwable) throws Exception {
                        return new ProfileResponse();
                    }
                }),
                request.getBindStatus().onErrorReturn(new Function<Throwable, BindStatusResponse>() {
                    @Override
                    public BindStatusResponse apply(Throwable throwable) throws Exception {
                        return new BindStatusResponse();
                    }
                }),
                new BiFunction<ProfileResponse, BindStatusResponse, String>() {
                    @Override
                    public String apply(ProfileResponse response, BindStatusResponse statusResponse) throws Exception {
                        // The combiner edits the shared data array directly. The redraw and the
                        // cache write follow on the main thread.
                        onUserProfile(response, statusResponse, data);
                        return "";
                    }
                }
        )
                .compose(this.<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        refreshList();
                        UserCenterDataHelper.updateCache(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void loadUserWalletInfo() {
        if (!isLogin()) {
            // Logged out, only the wallet field is removed, and the list is not redrawn here.
            removeInfo(TYPE_USERINFO, SUB_USERINFO_WALLET);
            return;
        }
        // There is no onErrorReturn here. A failed request skips the update, the error consumer
        // ignores it and the old wallet field stays.
        request.getAccount()
                .compose(this.<AccountResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountResponse>() {
                    @Override
                    public void accept(AccountResponse accountResponse) throws Exception {
                        onAccountInfo(accountResponse, data);
                        refreshList();
                        UserCenterDataHelper.updateCache(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    private void refreshOrderCell() {
        // Logged out, both order fields are removed without a redraw.
        if (!isLogin()) {
            removeInfo(TYPE_ORDER, SUB_ORDER_REFUND);
            removeInfo(TYPE_ORDER, SUB_ORDER_RED);
            return;
        }
        Observable.zip(
                request.getUserUnusedRefund().onErrorReturn(new Function<Throwable, UnreadResponse>() {
                    @Override
                    public UnreadResponse apply(Throwable throwable) throws Exception {
                        return new UnreadResponse();
                    }
                }),
                request.getOrderNumTip().onErrorReturn(new Function<Throwable, RedOrderEntity>() {
                    @Override
                    public RedOrderEntity apply(Throwable throwable) throws Exception {
                        return new RedOrderEntity();
                    }
                }),
                new BiFunction<UnreadResponse, RedOrderEntity, String>() {

                    @Override
                    public String apply(UnreadResponse response, RedOrderEntity redOrderEntity) throws Exception {
                        // Refund data is written first and then the order badge. Both go into the
                        // order section of data.
                        onUnRead(response, data);
                        onOrderNumTip(redOrderEntity, data);
                        return "";
                    }
                }
        )
                .compose(this.<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        refreshList();
                        UserCenterDataHelper.updateCache(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void loadCouponData() {
        // Logged out, only the coupon field is removed. Online, the result is redrawn but not
        // written to the cache, unlike the wallet and profile loaders.
        if (!isLogin()) {
            removeInfo(TYPE_COUPON, SUB_COUPON);
            return;
        }
        request.getUserCouponOverview()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserCouponResponse>() {
                    @Override
                    public void accept(UserCouponResponse response) {
                        // Through onUserCoupon this also resets the features entity.
                        onUserCoupon(response, data);
                        refreshList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    // In replace mode (add true) the result is drawn and cached, and a failure changes nothing. In
    // append mode, success or failure both go on to loadGoodsList.
    private void loadBricksData(final boolean add) {
        request.getBricks(PageQueryParam.getInstance().getParamMap("personal"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserCenterBrickResponse>() {
                    @Override
                    public void accept(UserCenterBrickResponse response) {
                        onBrick(response, data, add);
                        if (!add) {
                            loadGoodsList();
                        } else {
                            refreshList();
                            UserCenterDataHelper.updateCache(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!add) {
                            loadGoodsList();
                        }
                    }
                });

    }

    // Count of goods placed so far, used to number posid values. It is reset when a new goods card
    // is built and in resetFlags.
    private int goodsPos = 0;
    // Id of the waterfall card. onGoodsInfo searches for it to decide whether to build the card or
    // append to it.
    private final String card_goods = "goods";

    @SuppressLint("CheckResult")
    private void loadGoodsList() {
        // Fetches the page at listOffset and appends it to data through onGoodsInfo, then ends the
        // loading state and redraws. Nothing is cached here, and errors are ignored.
        request.getGoodsList("6", "30", listOffset)
                .compose(this.<GoodsListResponse>bindToLifecycle())
                .map(new Function<GoodsListResponse, String>() {
                    @Override
                    public String apply(GoodsListResponse response) throws Exception {
                        onGoodsInfo(response, data);
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        finishLoadingState();
                        refreshList();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
        ;

    }

    // Finds the card with id "goods" by a linear search over the array. If none exists, it builds
    // a container-waterfall card with fixed gaps and margins, appends it and puts an optional top
    // entry first. Items then get numbered posids: starting from goodsPos 0, three items become
    // "recommend.1" to "recommend.3", and the next page goes on from "recommend.4".
    private void onGoodsInfo(GoodsListResponse response, JSONArray data) {
        if (response == null || response.data == null || data == null) {
            return;
        }

        try {
            JSONObject card = null;

            int len = data != null ? data.length() : 0;
            boolean exist = false;
            for (int i = 0; i < len; i++) {
                JSONObject obj = data.getJSONObject(i);
                if (card_goods.equals(obj.optString("id"))) {
                    card = obj;
                    exist = true;
                    break;
                }
            }
            if (card == null) {
                card = new JSONObject();
            }

            // The title card is appended before a new goods card, so it sits directly above it.
            // The flag is set even when the title is empty, so a later page that has a title adds
            // none until a reset.
            if (!isLoadStaggeredTitle && !TextUtils.isEmpty(response.data.title)) {
                addTitleCard(response.data.title, data);
            }
            isLoadStaggeredTitle = true;

            JSONArray array = null;
            if (!exist) {
                // Numbering starts again whenever the goods card is newly created, as after a full
                // reload from the template.
                goodsPos = 0;
                JSONObject style = new JSONObject();
                style.put("hGap", 10);
                style.put("vGap", 10);
                style.put("margin", JsonUtils.toJson(new String[]{"10", "5", "10", "5"}));
                card.put("style", style);
                card.put("type", "container-waterfall");
                card.put("id", card_goods);
                array = new JSONArray();
                card.put("items", array);

                data.put(card);

                if (response.data.top != null) {
                    GeneralGoodsEntity top = new GeneralGoodsEntity();
                    top.top = response.data.top;

                    JSONObject cardTop = new JSONObject(JsonUtils.toJson(top));
                    array.put(cardTop);
                }
            } else {
                // When the card already exists, new items are appended to its current items array,
                // which continues the waterfall.
                array = card.getJSONArray("items");
                if (array == null) {
                    array = new JSONArray();
                }
            }

            int size = response.data.items == null ? 0 : response.data.items.size();
            for (int i = 0; i < size; i++) {
                goodsPos++;
                GeneralGoodsEntity goods = response.data.items.get(i);
                goods.posid = "recommend." + goodsPos;

                JSONObject cardGoods = new JSONObject(JsonUtils.toJson(goods));
                array.put(cardGoods);
            }

            // An empty next offset marks the last page. Only then is the tail entry appended after
            // the items.
            if (TextUtils.isEmpty(response.data.offset)) {
                if (response.data.tail != null) {
                    GeneralGoodsEntity tail = new GeneralGoodsEntity();
                    tail.tail = response.data.tail;

                    JSONObject cardTail = new JSONObject(JsonUtils.toJson(tail));
                    array.put(cardTail);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set outside the try block, so it moves forward even if building the JSON failed. An
        // empty value also adds the no-data card.
        listOffset = response.data.offset;

        if (TextUtils.isEmpty(listOffset)) {
            addNoDataCard(data);
        }
    }

    // Appends a one-column card holding a single staggered_title item that carries the text.
    private void addTitleCard(String title, JSONArray data) {
        try {
            JSONObject card = new JSONObject();
            card.put("type", "container-oneColumn");
            JSONArray items = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("type", "staggered_title");
            item.put("staggered_title", title);
            items.put(item);
            card.put("items", items);
            data.put(card);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加暂无数据UI
     */
    private void addNoDataCard(JSONArray data) {
        try {
            // The delayed task reads listOffset again after 100 ms. If resetFlags set it back to
            // "0" in that time, a(false) is not called.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(listOffset) && mRefreshLayout != null) {
                        mRefreshLayout.a(false);
                    }
                }
            }, 100);

            // The card is appended at the end of the array, after the goods waterfall, so it shows
            // below the last page.
            JSONObject card = new JSONObject();
            card.put("type", "container-oneColumn");
            JSONArray items = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("type", "noData");
            items.put(item);
            card.put("items", items);
            data.put(card);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEntryData(EntryResponse response, JSONArray data) {
        // A missing response, data or entries list is created empty, so the static entries are
        // always written.
        if (response == null) {
            response = new EntryResponse();
        }
        if (response.data == null) {
            response.data = new EntryResponse.Data();
        }
        if (response.data.entries == null) {
            response.data.entries = new ArrayList<>();
        }
        //追加本地数据项
        response.data.entries.addAll(0, UserCenterDataHelper.getStaticEntry(isShowRedIconOnSetting));
        try {
            JSONObject card = UserCenterDataHelper.getInfoSectionByType(TYPE_FEATURES, data);
            if (card != null) {
                // The merged response is stored under "entries" in the features section. A missing
                // section means nothing is written.
                card.putOpt(SUB_FEATURE_ENTRY, JsonUtils.toJson(response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibleChange(boolean isVisibleToUser) {
        super.onVisibleChange(isVisibleToUser);

        // Offline, visibility changes refresh nothing.
        if (!NetworkUtils.isNetworkAvailable())
            return;

        // Partial refreshes of orders, user info and coupons run only after a full load has
        // delivered ads data. Until then refreshWholePage handles loading.
        if (isVisibleToUser && !isFirstEntry) {
            refreshOrderCell();
            refreshUserInfoCell();
            loadCouponData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hides the status bar again each time the fragment is shown.
        if (!hidden) {
            controllerStatusBar(false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline, the loading state ends and a toast shows. Otherwise the next goods page is
        // loaded from listOffset.
        if (!NetworkUtils.isNetworkAvailable()) {
            finishLoadingState();
            ToastUtils.showLongToast(R.string.net_error);
            return;
        }
        loadGoodsList();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // j(true) is called before the network check, so it runs even when offline.
        refreshlayout.j(true);

        if (!NetworkUtils.isNetworkAvailable()) {
            finishLoadingState();
            ToastUtils.showLongToast(R.string.net_error);
            return;
        }

        // Paging is reset before the full reload, so the goods list starts again from offset "0"
        // with a new title.
        refreshlayout.p(true);
        resetFlags();
        refreshWholePage();
    }

    // Must run before refreshWholePage whenever goods should start over, because the goods request
    // reads listOffset at the moment it is built.
    private void resetFlags() {
        listOffset = "0";
        isLoadStaggeredTitle = false;
        listSum = 0;
        goodsPos = 0;
        mRefreshLayout.a(true);
    }

    @Override
    public void onDestroyView() {
        // Undoes the view setup: the EventBus registration, the floating view manager and the
        // wallet RxBus observable. The "event_my" subscription stays until onDestroy.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (floatManager != null) {
            floatManager.commit();
        }
        RxBus.getInstance().unsubscribe("event_update_wallet", mObservable);
    }

    @Override
    public void onDestroy() {
        // Releases the "event_my" subscription made in onCreate.
        if (mEventDisposable != null) {
            mEventDisposable.dispose();
        }
        super.onDestroy();
    }

    // synchronized serialises calls on this fragment. The engine always gets the current field, so
    // after refreshWholePage swaps data in, the new array is drawn.
    private synchronized void refreshList() {
        if (engine != null) {
            engine.setData(data);
        }
    }


    @Override
    public void onBottomDoubleClick() {
        // Does nothing until the list, the helper and the refresh layout all exist.
        if (mRecyclerView == null || backTopHelper == null || mRefreshLayout == null) {
            return;
        }
        // canScrollVertically(-1) is true when the list is not at the top, so it scrolls back up.
        // When the list is already at the top, it starts an automatic pull-to-refresh without
        // delay.
        if (mRecyclerView.canScrollVertically(-1)) {
            backTopHelper.backToTop();
        } else {
            mRefreshLayout.autoRefresh(0, 250, 1f);
        }
    }

    @SuppressLint("CheckResult")
    private void removeInfo(String type, final String subType) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(subType)) {
            return;
        }
        try {
            JSONObject card = UserCenterDataHelper.getInfoSectionByType(type, data);
            if (card != null && card.has(subType)) {
                card.remove(subType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Called at the success and error ends of refreshWholePage, after a goods page loads, and in
    // the offline branches of onRefresh and onLoadMore.
    private void finishLoadingState() {
        mRefreshLayout.g();
        mRefreshLayout.h();
    }
}
