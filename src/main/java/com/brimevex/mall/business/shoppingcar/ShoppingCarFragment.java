/*
 * Shows the shopping cart as a two-column staggered list: the user's cart pages come first, then
 * pages of recommended goods, and one RecyclerRefreshWrapper drives both through two request
 * sources. CartDataTransform turns each response into CartItem rows. After each page is added,
 * rows named by KEY_CHECKED_SKUS or by the set received over EventBus are checked. Selection,
 * count and promotion changes end in calculatePrice, which sums a local total and asks the
 * presenter for the server price; the presenter answers through the view callbacks, which update
 * the bottom bar, promotion panel and top hint. EventBus events and a 20-minute timeout only set
 * needRefresh, and onVisible then either reloads the list or just recalculates the price.
 * Deletions and favourites go through the presenter, and their success callbacks edit the list in
 * place, update title and badge, and post a CartChangedEvent that this fragment ignores when it is
 * its own instance.
 */
package com.brimevex.mall.business.shoppingcar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.reflect.TypeToken;
import com.brinotia.rxcache.RxCacheManager;
import com.brinotia.rxcache.data.DataFromType;
import com.brinotia.rxcache.strategy.StrategyType;
import com.manager.MemberManager;
import com.solrato.base.AppFragment;
import com.solrato.base.annotation.Loading;
import com.solrato.base.annotation.MultiStatusView;
import com.solrato.base.expand.IOffset;
import com.solrato.base.expand.RecyclerRefreshWrapper;
import com.solrato.base.expand.ReportAdapterWrapper;
import com.solrato.base.icard.FavWrappableAdapter;
import com.solrato.base.router.PageRouter;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.entity.UbtEntityHolder;
import com.brimevex.mall.R;
import com.brimevex.mall.callback.StatusBarController;
import com.brimevex.mall.host.event.CartEvents.CartChangedEvent;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.view.recycleView.StaggeredLayoutManagerWrapper;
import com.brimevex.mall.business.home.BottomDoubleClickCallBack;
import com.brimevex.mall.business.home.decoration.StaggerGoodsDecoration;
import com.brimevex.mall.business.main.MainActivity;
import com.brimevex.mall.business.shoppingcar.delegate.CartStaggeredGoodsDelegate;
import com.brimevex.mall.business.shoppingcar.delegate.GoodsNormalDelegate;
import com.brimevex.mall.business.shoppingcar.delegate.GoodsSaleOutDelegate;
import com.brimevex.mall.business.shoppingcar.delegate.GoodsSkuOutDelegate;
import com.brimevex.mall.business.shoppingcar.delegate.GoodsUnableDelegate;
import com.brimevex.mall.business.shoppingcar.delegate.OtherDelegate;
import com.brimevex.mall.business.shoppingcar.delegate.TitleMallDelegate;
import com.brimevex.mall.business.shoppingcar.delegate.TitleRecommendDelegate;
import com.brimevex.mall.business.shoppingcar.delegate.TitleUnableDelegate;
import com.brimevex.mall.business.shoppingcar.delegate.ViewEmptyDelegate;
import com.brimevex.mall.business.shoppingcar.helper.CartBottomHelper;
import com.brimevex.mall.business.shoppingcar.helper.PromotionLayoutHelper;
import com.brimevex.mall.business.shoppingcar.model.CartDataTransform;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.business.shoppingcar.model.NotifyDataHelper;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.icard.FavCardInserter;
import com.brimevex.mall.icard.ICardAdapterWrapper;
import com.brimevex.mall.icard.ICardNameFormatter;
import com.brimevex.mall.badge.BadgeCounter;
import com.brimevex.mall.model.bean.CalculatePriceResp;
import com.brimevex.mall.model.bean.GoodsPromotionResp;
import com.brimevex.mall.model.bean.Recommend;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DialogUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.webview.process.action.PageNeedRefreshActionProcess;
import com.report.Report;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.helper.RecyclerBackTopHelper;
import com.obvelia.base.net.Response;
import com.obvelia.base.recyclerview.StaggeredHaveNoSpaceScrollChangeListener;
import com.obvelia.base.view.ListDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车
 */
@UI(R.layout.fragment_shoppingcar)
@Loading(type = 1)
@MultiStatusView(loadingLayout = R.layout.loadpage_loading, errorLayout = R.layout.view_common_error, contentId = R.id.loading_content, retryId = R.id.error_retry)
@Report(pageName = "shopping_cart", opportunity = 3)
public class ShoppingCarFragment extends AppFragment<ShoppingCarContract.Presenter> implements RecyclerRefreshWrapper.OnItemClickListener<CartItem>, BottomDoubleClickCallBack, ShoppingCarContract.View {
    /**
     * Argument key read by initCheckedSkus; the value is a comma-separated list of goods_id_sku_id
     * keys, for example "12_34,56_78" asks for two rows to start checked.
     */
    public static final String KEY_CHECKED_SKUS = "checkedSkus";

    @BindView(R.id.car_edit)
    CheckBox carEdit;
    @BindView(R.id.car_title)
    TextView carTitle;
    @BindView(R.id.txtTopHint)
    TextView txtTopHint;
    /**
     * Holds the RecyclerView, the adapter chain and the loaded rows; it is built in initView, so
     * methods that can run earlier test it for null first.
     */
    RecyclerRefreshWrapper<IOffset, CartItem> wrapper;
    @BindView(R.id.bottom_layout)
    Space bottomSpace;
    @BindView(R.id.content)
    Space content;
    @BindView(R.id.back_top)
    View backTop;
    @BindView(R.id.car_back)
    AppCompatImageButton carBack;
    boolean statusBarVisible = true;
    boolean viewCreated;

    /**
     * True when the last refresh produced no rows or a deletion emptied the list; updateCartInfo
     * uses it to hide the edit button and bottom bar.
     */
    private boolean emptyCart = false;
    /**
     * Count of valid goods: taken from cartResp.length on refresh only, lowered by deletions, and
     * shown in the title and the badge.
     */
    private int cartNum = 0;
    RecyclerBackTopHelper backTopHelper;
    CartBottomHelper cartBottomHelper;
    PromotionLayoutHelper promotionLayoutHelper;
    /**
     * Goods whose promotion was just chosen in the dialog; onGoodsPromotion scrolls back to it
     * after the mall's goods are replaced.
     */
    private ShoppingCartResp.GoodsBean targetGoods;
    /**
     * Time of the last accepted selectPromotion call; a second call within 1000 ms of it is
     * dropped.
     */
    private long lastSelectPromotionTime = 0;
    /**
     * Running index handed to CartDataTransform for recommend pages; reset on the first recommend
     * page and raised by each page's row count, so pages of 10 then 8 rows start at 0 and at 10.
     */
    private int recommendBeginIndex = 0;
    /**
     * Value from the latest Recommend response, sent back with the next recommend request and
     * cleared when recommend paging starts over.
     */
    String ctx;

    /**
     * Set by loadDataWithTimeOutOrChange just before a reload and cleared by the next addData, so
     * the cached first recommend page is reused at most once per reload.
     */
    boolean useRecommendCache = false;
    /**
     * Copy of the rows from the first recommend page, captured in getListByData while
     * isFirstLoadRecommend is true.
     */
    List<CartItem> firstRecommendCache;
    /**
     * Page offset the wrapper held right after the first recommend page; restored when that page
     * is served from firstRecommendCache so paging resumes after it.
     */
    String recommendOffset;
    /**
     * Set by the recommend request source when it asks for the first page (empty offset) and
     * cleared once the cache has been filled.
     */
    boolean isFirstLoadRecommend = false;

    // 记录上次刷新的时间
    boolean needRefresh = false;
    /**
     * Stamped at the start of each getListByData; loadDataWithTimeOutOrChange compares it with
     * DataTimeOut, and needRefresh above forces a reload regardless of it.
     */
    long refreshTime = 0;
    /**
     * 1000 * 60 * 20 = 1,200,000 ms, i.e. 20 minutes: shown again 25 minutes after the last page
     * arrived the list reloads, after 5 minutes only the price is recalculated.
     */
    public static final long DataTimeOut = 1000 * 60 * 20;

    /**
     * One instance per fragment, posted by sendCartChangeEvent; onCartChange compares events by
     * reference with it to tell its own posts from those of other pages.
     */
    private CartChangedEvent mCartChanged = new CartChangedEvent();

    /**
     * send CartChangedEvent when cart status changed!
     */
    public void sendCartChangeEvent() {
        EventBus.getDefault().post(mCartChanged);
    }

    /**
     * Filled by judgedMainPage when the view is created.
     */
    boolean inMainActivity = false;


    /**
     * 需要选中的购物车商品关键信息（goods_id_sku_id）
     */
    HashSet<String> checkedSkus = new HashSet<>();
    /**
     * Keys replaced wholesale by refreshCart and matched in addData the same way as checkedSkus;
     * the next refresh empties it unless shouldClearCheckedSkuMap was set to false.
     */
    HashSet<String> checkedSkusFromJuHePage = new HashSet<>();
    /**
     * One-shot flag: refreshCart sets it to false so the next refresh keeps
     * checkedSkusFromJuHePage, and that refresh sets it back to true.
     */
    boolean shouldClearCheckedSkuMap = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ignoreDelegate(1000003);
        super.onCreate(savedInstanceState);


        initCheckedSkus();
    }

    /**
     * Reads KEY_CHECKED_SKUS into checkedSkus; it returns quietly when there are no arguments or
     * the string is empty, and the set drops duplicates, so "1_2,1_2,3_4" yields {1_2, 3_4}.
     */
    private void initCheckedSkus() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String stringSkus = args.getString(KEY_CHECKED_SKUS);
        if (TextUtils.isEmpty(stringSkus)) {
            return;
        }
        //splitSkus = [goods1_sku1, goods2_sku2...]
        List<String> splitSkus = Arrays.asList(stringSkus.split(","));
        //记住需要选中的商品项
        for (String subSku : splitSkus) {
            checkedSkus.add(subSku);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar visibility is applied on every view creation and again whenever the fragment
        // is shown (onHiddenChanged).
        controllerStatusBar(statusBarVisible);
        viewCreated = true;

        // Subscriptions live only from here until onDestroyView, so events posted while the view
        // is gone do not set needRefresh.
        EventBusHelper.register(this);

        judgedMainPage();
    }

    /**
     * Hides the back button when the host is MainActivity; closePage likewise never finishes
     * MainActivity.
     */
    public void judgedMainPage() {
        inMainActivity = activity != null && activity instanceof MainActivity;
        carBack.setVisibility(inMainActivity ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//如果页面被重新显示，重新设置状态栏可见性
            controllerStatusBar(statusBarVisible);
        }
        //通知瀑布流商品项页面已隐藏
        EventBus.getDefault().post(new StaggeredGridItemController.HideEvent());
    }

    @Override
    public void onVisible() {
        super.onVisible();
        AppLogger.debug("ShoppingCarFragment", "onVisible()");

        // Either reloads the whole list or only recalculates the price, depending on needRefresh
        // and the timeout.
        loadDataWithTimeOutOrChange();

        checkTopTipVisibility();
    }

    /**
     * A null activity or one that does not implement StatusBarController fails the instanceof
     * test, so the call does nothing then.
     */
    public void controllerStatusBar(boolean visible) {
        FragmentActivity activity = getActivity();
        if (activity instanceof StatusBarController)
            ((StatusBarController) activity).setStatusBarVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public ShoppingCarContract.Presenter createPresenter() {
        return new ShoppingCarPresenter(activity, this);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The anonymous subclass overrides two hooks: getListByData turns each response into rows,
        // and addData wraps super.addData with preselection, recommend-cache handling and the UI
        // updates.
        wrapper = new RecyclerRefreshWrapper<IOffset, CartItem>(activity, content, this, this) {
            @Override
            public List<CartItem> getListByData(@NonNull IOffset offset) {

                refreshTime = System.currentTimeMillis();
                List<CartItem> list = null;

                //购物车
                if (offset instanceof ShoppingCartResp) {
                    ShoppingCartResp cartResp = (ShoppingCartResp) offset;


                    //保留之前的列表,再把新的有效数据加入
                    list = CartDataTransform.transform(cartResp, (!isRefresh) ? getData() : null);
                    if (isRefresh) {
                        // Only a refresh sets cartNum, so later cart pages do not overwrite the
                        // count from the first one.
                        cartNum = cartResp.length;//记录当前有效商品个数
                    }


                    // Gives each goods row its report position before the rows reach the adapter.
                    addPosId(list);

                    //推荐列表
                } else if (offset instanceof Recommend) {
                    Recommend recommend = ((Recommend) offset);

                    ctx = recommend.ctx;
                    // The first recommend page restarts the index at 0 even when earlier recommend
                    // pages were loaded.
                    if (isFirstLoadRecommend) {
                        recommendBeginIndex = 0;
                    }
                    list = CartDataTransform.transform(recommend, (!isRefresh) ? getData() : null, recommendBeginIndex);
                    recommendBeginIndex += (list == null ? 0 : list.size());

                    if (isFirstLoadRecommend) {
                        // A separate ArrayList, so later edits to the wrapper's list do not change
                        // the cache; the CartItem objects themselves are shared.
                        firstRecommendCache = new ArrayList<>();
                        firstRecommendCache.addAll(list);

                        recommendOffset = getPageOffset();
                        isFirstLoadRecommend = false;
                    }
                }


                // A refresh that yields no rows gets one empty-cart row instead, so
                // ViewEmptyDelegate shows the empty state (needShowEmpty is false); for example an
                // empty cart response gives emptyCart true, cartNum 0 and a list of size 1.
                if (isRefresh && CollectionUtils.isEmpty(list)) {
                    emptyCart = true;
                    cartNum = 0;
                    list = new ArrayList<>();
                    list.add(CartDataTransform.getEmptyCartItem());
                } else {
                    emptyCart = false;
                }

                return list;
            }


            @Override
            public void addData(List<CartItem> data) {

                //标识本次加载需要选中的商品
                ArrayList<CartItem> newItemSelectedRequireList = null;
                // Nothing to preselect when both key sets are empty or the page has no rows; only
                // rows of this incoming page are examined, not those already shown.
                if ((CollectionUtils.isEmpty(checkedSkus) && CollectionUtils.isEmpty(checkedSkusFromJuHePage)) || CollectionUtils.isEmpty(data)) {

                } else {
                    //遍历所有商品，找出关键信息相同的商品项
                    for (CartItem cartItem : data) {
                        // Only normal goods rows carrying a GoodsBean can be preselected;
                        // sold-out, sku-out and unable rows are skipped.
                        if (cartItem.type != CartItem.TYPE_GOODS_NORMAL || !(cartItem.data instanceof ShoppingCartResp.GoodsBean)) {
                            continue;
                        }

                        ShoppingCartResp.GoodsBean goodsBean = (ShoppingCartResp.GoodsBean) cartItem.data;
                        // Builds the same key format as KEY_CHECKED_SKUS: goods 12 with sku 34
                        // becomes "12_34".
                        String sku = goodsBean.goods_id + "_" + goodsBean.sku_id;
                        //记住需要选中的商品项
                        if (checkedSkus.contains(sku) || checkedSkusFromJuHePage.contains(sku)) {
                            if (newItemSelectedRequireList == null) {
                                newItemSelectedRequireList = new ArrayList<>();
                            }
                            newItemSelectedRequireList.add(cartItem);
                        }
                    }
                }

                // Applies only to a refresh whose page left no next offset while a reload asked
                // for the cache; the cached first recommend page is then appended straight after
                // these rows.
                if (isRefresh && TextUtils.isEmpty(getPageOffset()) && useRecommendCache) {
                    boolean firstPageWithCache = !CollectionUtils.isEmpty(firstRecommendCache);
                    if (firstPageWithCache) {
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        data.addAll(firstRecommendCache);

                        // The wrapper continues from the offset saved after the cached page; when
                        // that offset is empty, currentSourceIndex is advanced instead.
                        setPageOffset(recommendOffset);
                        if (TextUtils.isEmpty(recommendOffset)) {
                            currentSourceIndex++;
                        }
                    }
                }
                useRecommendCache = false;

                //标识之前是否需要刷新
                boolean firstPage = isRefresh;
                super.addData(data);
                if (firstPage) {
                    // The title, badge and bottom bar are reset only when the first page arrives,
                    // not on load-more pages.
                    updateCartInfo();//根据购物车信息更新标题栏
                    cartBottomHelper.reset();
                }

                boolean needCalculatePrice = false;
                // Checking runs after super.addData so the preselected rows are already in
                // wrapper.getData() when singleItemCheckedChange looks them up.
                if (!CollectionUtils.isEmpty(newItemSelectedRequireList) && wrapper != null) {
                    RecyclerView.Adapter adapter = wrapper.getUsedAdapter();
                    List<CartItem> currentDataChecked = wrapper.getData();
                    if (currentDataChecked == null) {
                        currentDataChecked = new ArrayList<>();
                    }
                    // DO NOT CALCULATE PRICE IN ForEach !!!
                    for (CartItem cartItem : newItemSelectedRequireList) {
                        // Each row is checked with price calculation off, so three preselected
                        // rows lead to one price request below instead of three.
                        NotifyDataHelper.singleItemCheckedChange(adapter, currentDataChecked, cartItem, true, false);
                    }
                    needCalculatePrice = true;
                }

                if (cartBottomHelper != null) {
                    // Recomputed after every page, since a page of unchecked goods can end an
                    // all-checked state.
                    cartBottomHelper.changeAllButtonChecked(NotifyDataHelper.isAllChecked(getData()));
                }

                if (needCalculatePrice) {
                    //计算一次！！！
                    calculatePrice();
                }

                // Hides the top hint when no normal row is checked after this page.
                checkTopTipVisibility();

                // Called with null after every page is added, refresh and load-more alike.
                reportProcessResumeFinish(null);
            }
        };
        // Cart pages are requested 30 at a time, and a refresh checks login first.
        wrapper.setAdapterWrapper(new FavAdapterWrapper());
        wrapper.setCheckLoginWhenRefresh(true);
        wrapper.needShowEmpty(false);
        wrapper.setPageSize(30);
        // Sources are added in order: cart pages first, then recommendations.
        wrapper.addRequestSource(new RecyclerRefreshWrapper.RequestSource() {
            @SuppressLint("CheckResult")
            @Override
            public Observable<Response<ShoppingCartResp>> requestData(String offset, int pageSize) {
                //正在刷新
                if (TextUtils.isEmpty(offset)) {
                    if (backTopHelper != null) {
                        backTopHelper.backToTopClicked();
                    }
                    if (promotionLayoutHelper != null) {
                        promotionLayoutHelper.reset();
                    }
                    reportPV(1);
                    reportIndex = 1;
                    //收到refreshCart事件后，本次刷新不清理选中映射
                    if (shouldClearCheckedSkuMap) {
                        // Keys from refreshCart survive exactly one refresh; any later refresh
                        // empties them.
                        checkedSkusFromJuHePage.clear();
                    }
                    shouldClearCheckedSkuMap = true;

                    // checkedSkus is emptied only when rows were already loaded, so the argument
                    // keys apply to the first load and are not re-applied on later refreshes.
                    if (wrapper != null && !CollectionUtils.isEmpty(wrapper.getData())) {
                        checkedSkus.clear();
                    }
                }

                // Cart responses go through RxCacheManager under "cache_cart" with the
                // FIRST_REMOTE strategy; the map step reports whether the data came from the
                // network and unwraps the Response.
                return RxCacheManager.wrapperObservable(getPresenter().getCartData(offset, String.valueOf(pageSize)), "cache_cart", new TypeToken<Response<ShoppingCartResp>>() {
                }.getType(), StrategyType.FIRST_REMOTE)
                        .map(result -> {
                            boolean fromNet = result.from == DataFromType.Remote; //无缓存
                            changePageStatus(fromNet);
                            return result.data;
                        });
            }
        });
        wrapper.addRequestSource(new RecyclerRefreshWrapper.RequestSource() {
            @Override
            public Observable<Response<Recommend>> requestData(String offset, int pageSize) {
                // An empty offset marks the first recommend page, which also drops the previous
                // ctx; recommend pages are always requested 18 at a time, whatever the wrapper's
                // page size.
                isFirstLoadRecommend = TextUtils.isEmpty(offset);
                if (isFirstLoadRecommend) {
                    ctx = null;
                }

                return getPresenter().getRecommendData(offset, String.valueOf(18), ctx);
            }
        });
        // A long press goes to this fragment's own onClick (the action menu); a short press goes
        // to the listener below.
        wrapper.setOnItemLongClick(this);
        wrapper.setOnItemClick(new RecyclerRefreshWrapper.OnItemClickListener<CartItem>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder viewHolder, CartItem cartItem, int pos) {
                // Only the four goods row types open the detail page; titles, the empty row and
                // recommend rows are ignored.
                if (cartItem == null || !cartItem.isCartGoodsType()) {
                    return;
                }

                switch (cartItem.type) {
                    case CartItem.TYPE_GOODS_NORMAL:
                    case CartItem.TYPE_GOODS_SALEOUT:
                    case CartItem.TYPE_GOODS_SKU_OUT:
                    case CartItem.TYPE_GOODS_UNABLE:
                        gotoGoodsDetail(cartItem);
                        break;
                }
            }
        });
        CartDecoration itemDecoratin = new CartDecoration();

        CartStaggeredGoodsDelegate goodsStaggeredDelegate = new CartStaggeredGoodsDelegate(this);
        wrapper.isNeedSaveList(true);
        wrapper.setLoadMoreItemMinCount(1)
                .setLayoutManager(new StaggeredLayoutManagerWrapper(2, StaggeredGridLayoutManager.VERTICAL))
                .setItemDecoration(itemDecoratin)
                .addItemViewDelegates(new TitleMallDelegate(this).setPage(this))//mall titile
                .addItemViewDelegates(new TitleUnableDelegate(this).setPage(this))//unable title
                .addItemViewDelegates(new GoodsNormalDelegate(this).setPage(this))//normal goods
                .addItemViewDelegates(new GoodsSaleOutDelegate(this).setPage(this))//saleout goods
                .addItemViewDelegates(new GoodsSkuOutDelegate(this).setPage(this))//sku out goods
                .addItemViewDelegates(new GoodsUnableDelegate(this).setPage(this))//unable goods
                .addItemViewDelegates(new ViewEmptyDelegate(this).setPage(this))//empty cart
                .addItemViewDelegates(goodsStaggeredDelegate.setPage(this))
                .addItemViewDelegates(new TitleRecommendDelegate(this).setPage(this))
                .addItemViewDelegates(new OtherDelegate())
                .replace();
        wrapper.initLayout();

        // Created after initLayout because it needs the wrapper's RecyclerView.
        backTopHelper = RecyclerBackTopHelper.create(backTop, wrapper.getRecyclerView());
        ((SimpleItemAnimator) wrapper.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        wrapper.getRecyclerView().setBackgroundColor(0xFFF4F4F4);

        loadData();
        cartBottomHelper = new CartBottomHelper(activity, bottomSpace, this);


        wrapper.getRecyclerView().addOnScrollListener(new StaggeredHaveNoSpaceScrollChangeListener());


        promotionLayoutHelper = new PromotionLayoutHelper(discountLayout);
        // A chosen promotion is priced with its id and manual promotion allowed; a null selection
        // prices with "" and manual promotion not allowed.
        promotionLayoutHelper.setISelectPromotion(promotion -> {
            if (promotion != null) {
                calculatePrice(promotion.promotion_id, true);
            } else {
                calculatePrice("", false);
            }
        });
        // Opens the promotion's link, only when the promotion is non-null and its link non-empty.
        promotionLayoutHelper.setIBuyMore(promotion -> {
            if (promotion != null && !TextUtils.isEmpty(promotion.link)) {
                Router2.forUrl(promotion.link).setPage(this).openUri();
            }
        });
    }

    @BindView(R.id.discountLayout)
    LinearLayout discountLayout;
    /**
     * Promotion id from the last successful price calculation, passed to preOrder by gotoPay;
     * emptied when the calculation returns null.
     */
    private String system_promotion_id = "";
    /**
     * Sum of sku_price × quantity over checked normal rows, computed on the device so the bottom
     * bar has a figure on success and on failure alike.
     */
    private long localCalPrice = 0;

    @Subscribe//收到从H5通知页面刷新的消息，标识当前页面在前台时，需要刷新页面
    public void refreshByJs(PageNeedRefreshActionProcess.PageNeedRefreshEvent pageNeedRefreshEvent) {
        // Only marks the page; the reload happens on the next onVisible.
        if ("shopping_cart".equals(pageNeedRefreshEvent.pageName)) {
            AppLogger.debug("购物车 通知刷新");
            needRefresh = true;
        }
    }

    @Subscribe
    public void loginChanged(LoginActivity.LoginEvents.LoginSuccessEvent successEvent) {
        // After a login the cart belongs to a different account, so the next onVisible reloads.
        needRefresh = true;
    }

    @Subscribe
    public void loginChanged(LoginActivity.LoginEvents.AuthEvent AuthEvent) {
        needRefresh = true;
    }

    @Subscribe
    public void reCalculatePrice(UbtEntityHolder.RecalculatePriceEvent event) {
        // Recalculates at once, even while the fragment is hidden.
        calculatePrice();
    }

    /**
     * 更新checkedSkusFromJuHePage集合，并防止下次刷新时被清除
     */
    @Subscribe
    public void refreshCart(UbtEntityHolder.StringSetHolder stringSetHolder) {
        // Null or empty sets are ignored; otherwise the keys replace the previous set and are
        // applied in addData during the next load, which this handler does not start itself.
        if (stringSetHolder == null || CollectionUtils.isEmpty(stringSetHolder.values)) {
            return;
        }
        //不要清除
        shouldClearCheckedSkuMap = false;

        checkedSkusFromJuHePage.clear();
        checkedSkusFromJuHePage.addAll(stringSetHolder.values);
    }

    /**
     * Title shows the count only when positive, e.g. cartNum 3 gives "购物车（3）"; the badge is set to
     * cartNum even when it is 0.
     */
    private void updateCartInfo() {
        int visibilty = emptyCart ? View.GONE : View.VISIBLE;
        carEdit.setVisibility(visibilty);
        cartBottomHelper.setVisibility(visibilty);

        if (emptyCart) {
            carTitle.setText("购物车");
        } else {
            carTitle.setText("购物车" + ((cartNum > 0) ? "（" + cartNum + "）" : ""));
        }

        BadgeCounter.getInstance().setCount(cartNum);
    }

    //编辑按钮的状态变更
    @OnCheckedChanged(R.id.car_edit)
    public void editChange(CheckBox buttonView, boolean checked) {
        buttonView.setText(checked ? "完成" : "编辑");
        // The bottom bar switches between checkout and edit mode with the checkbox.
        cartBottomHelper.editModel(checked);
    }

    @OnClick(R.id.car_back)
    public void closePage() {
        // The page is closed only when it is not hosted in MainActivity.
        FragmentActivity FragmgentActivity = getActivity();
        if (FragmgentActivity != null && !(getActivity() instanceof MainActivity)) {
            FragmgentActivity.finish();
        }
    }

    @Subscribe
    public void onCartChange(CartChangedEvent event) {
        //非本页面发出的购物车变化，需要刷新
        if (event != mCartChanged) {
            // Comparison is by reference, so only this fragment's own mCartChanged is skipped;
            // posts from other pages mark the list for a reload.
            needRefresh = true;
        }
    }

    @SuppressLint("CheckResult")
    public void loadDataWithTimeOutOrChange() {
        //wrapper可能为null
        if (wrapper == null) {
            return;
        }
        //当有商品被移除/购物车为空 的时候，不管超时没有，都要更新购物车列表
        if (!needRefresh) {
            needRefresh = System.currentTimeMillis() - refreshTime >= DataTimeOut;
        }

        if (!needRefresh) {
            calculatePrice();
        } else {
            needRefresh = false;
            // Clearing needRefresh before load means an event arriving during the reload marks the
            // next onVisible again.
            useRecommendCache = true;
            if (cartBottomHelper != null) {
                cartBottomHelper.reset();
            }
            if (promotionLayoutHelper != null) {
                promotionLayoutHelper.reset();
            }
            wrapper.load();//直接刷新整个列表
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        wrapper.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // wrapper is only created in initView, hence the null check before releasing it.
        if (wrapper != null) {
            wrapper.release();
        }
    }

    /**
     * 跳转到商品详情页
     */
    public void gotoGoodsDetail(CartItem cartItem) {
        if (cartItem == null || !cartItem.isCartGoodsType() || cartItem.data == null) {
            return;
        }
        ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(cartItem);
        if (goodsBean == null) {
            return;
        }
        Postcard postcard = PageRouter.getInstance().buildRouteWithPos("/app_support/goodsdetail", this, goodsBean.posId)
                .withString("skuId", String.valueOf(goodsBean.sku_id)).withString("goods_id", String.valueOf(goodsBean.goods_id));
        if (cartItem.type == CartItem.TYPE_GOODS_SKU_OUT) {//需要告诉目标页面关联的sku_id
            postcard.withLong("replace_sku_id", goodsBean.sku_id);
        }
        postcard.navigation();
    }

    /**
     * 跳转到首页
     */
    public void gotoMainPage() {
        PageRouter.getInstance().buildRoute("/main/main", this).withInt("pageIndex", 0).navigation();
    }

    /**
     * 找相似
     */
    public void findSameGoods(CartItem cartItem) {
        if (cartItem == null || !cartItem.isCartGoodsType() || cartItem.data == null) {
            return;
        }
        ShoppingCartResp.GoodsBean goodsBean = (ShoppingCartResp.GoodsBean) cartItem.data;
        PageRouter.getInstance().buildRouteWithPos("/main/findsimilar", this, goodsBean.posId).withParcelable("goodsBean", goodsBean).navigation();
    }


    /**
     * 移除已经选中的商品
     */
    private void removeCheckItemFromCart() {
        RecyclerView.Adapter adapter = wrapper.getUsedAdapter();

        List<CartItem> currentData = wrapper.getData();
        List<CartItem> checkedItems = NotifyDataHelper.getAllCheckedNormalGoodsItem(currentData);//找到所有选中的商品
        int checkedItemsNum = CollectionUtils.isEmpty(checkedItems) ? 0 : checkedItems.size();

        emptyCart = NotifyDataHelper.delCheckedItems(adapter, currentData, cartNum);

        //购物车数量变化
        cartNum = Math.max(cartNum - checkedItemsNum, 0);
        updateCartInfo();
        cartBottomHelper.reset();
        cartBottomHelper.changeAllButtonChecked(false);
    }


    /**
     * 删除/收藏已经选中的商品
     *
     * @param isFav 是否收藏
     */
    public void delAllChecked(boolean isFav) {
        List<CartItem> checkedItems = NotifyDataHelper.getAllCheckedNormalGoodsItem(wrapper.getData());//找到所有选中的商品
        if (CollectionUtils.isEmpty(checkedItems)) {
            showMessage("你还没有选择商品");
            return;
        }

        String info = isFav ? "确定将这%s个商品移入收藏？" : "确定删除这%s个商品？";
        info = String.format(info, checkedItems.size());
        Dialog delDialog = DialogUtils.createMessageDialog(activity, info);
        View.OnClickListener listener = new View.OnClickListener() {
            Dialog d;
            List<CartItem> cartItems;

            // Carries the dialog and the checked list into the anonymous listener and returns it,
            // so it can be built inline.
            public View.OnClickListener setInfo(Dialog d, List<CartItem> cartItems) {
                this.d = d;
                this.cartItems = cartItems;
                return this;
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.Positive:
                        getPresenter().delSkus(cartItems);
                        if (isFav) {
                            getPresenter().goodsLikes(cartItems);
                        }
                        break;
                }
                d.dismiss();
            }
        }.setInfo(delDialog, checkedItems);
        DialogUtils.bindClickListener(delDialog, R.id.Positive, listener);
        DialogUtils.bindClickListener(delDialog, R.id.Negative, listener);
        delDialog.show();
    }

    /**
     * 进入支付流程
     */
    public void gotoPay() {
        List<CartItem> checkedItems = NotifyDataHelper.getAllCheckedNormalGoodsItem(wrapper.getData());//找到所有选中的商品
        if (CollectionUtils.isEmpty(checkedItems)) {
            showMessage("你还没有选择商品");
        } else {
            getPresenter().preOrder(checkedItems, system_promotion_id);
        }
    }

    /**
     * The price is recalculated from the local quantity before the count change is sent to the
     * server.
     */
    public void changeCount(CartItem cartItem) {
        calculatePrice();//商品信息
        getPresenter().changeSkuCount(cartItem);
    }

    /**
     * 计算商品总价
     */
    public void calculatePrice() {
        calculatePrice("", true);
    }

    /**
     * Walks rows up to the recommend title, counts checked normal goods and adds up their local
     * price, e.g. rows of 1500×2 and 800×1 give 3800; the presenter is asked even when nothing is
     * checked, after which the bottom bar and promotion panel are reset.
     */
    public void calculatePrice(String promotion_id, boolean allow_manually_promotion) {
        localCalPrice = 0;
        List<CartItem> items = wrapper.getData();
        List<CartItem> selectedItems = new ArrayList<>();//临时存储选中的数据
        int checkedCount = 0;//选中的商品个数

        for (CartItem item : items) {//遍历可用商品，过滤无用数据
            //遇到推荐标题，终止
            if (item.type == CartItem.TYPE_TITLE_RECOMMEND) {
                break;
            }
            if (item.type == CartItem.TYPE_GOODS_NORMAL && item.checked) {
                checkedCount++;
                // 网络请求未返回场景 运算迅速
                ShoppingCartResp.GoodsBean goodsBean = (ShoppingCartResp.GoodsBean) item.data;
                if(null != goodsBean) localCalPrice += goodsBean.sku_price * goodsBean.quantity;
                selectedItems.add(item);
            }
        }

        cartBottomHelper.updateCount(checkedCount);


        getPresenter().calculatePriceAndDiscount(selectedItems, promotion_id, allow_manually_promotion);
        if (checkedCount == 0) {
            cartBottomHelper.reset();
            promotionLayoutHelper.reset();
        }
    }


    /**
     * 删除所有无法购买的商品
     */
    public void clearUnableGoods(List<CartItem> unAbleGoods) {
        getPresenter().delUnable(unAbleGoods);
    }

    /**
     * 全选 or 全不选
     */
    public void allCheckedChanged(boolean checked) {
        NotifyDataHelper.allItemCheckedChange(wrapper.getUsedAdapter(), wrapper.getData(), checked);
        calculatePrice();//计算一次！！！
    }

    /**
     * 单选选中或取消选中
     */
    public void cartItemCheckChanged(CartItem item, boolean checked, boolean needCalculatePrice) {
        // calculatePrice runs afterwards no matter what needCalculatePrice is; that flag is only
        // handed to NotifyDataHelper.
        if (item == null || wrapper == null) {
            return;
        }

        RecyclerView.Adapter adapter = wrapper.getUsedAdapter();
        List<CartItem> currentData = wrapper.getData();
        if (currentData == null)
            return;


        NotifyDataHelper.singleItemCheckedChange(adapter, currentData, item, checked, needCalculatePrice);
        //单个商品选中状态变更

        boolean allChecked = NotifyDataHelper.isAllChecked(currentData);
        cartBottomHelper.changeAllButtonChecked(allChecked);//更新全选或全不选

        calculatePrice();//计算商品信息
    }


    //长按商品弹出操作菜单
    @Override
    public void onClick(View view, RecyclerView.ViewHolder viewHolder, CartItem cartItem, int pos) {

        boolean doAction = false;
        switch (cartItem.type) {
            case CartItem.TYPE_GOODS_NORMAL:
            case CartItem.TYPE_GOODS_SALEOUT:
            case CartItem.TYPE_GOODS_SKU_OUT:
            case CartItem.TYPE_GOODS_UNABLE:
                doAction = true;
        }

        if (!doAction) {
            return;
        }

        List<String> items = Arrays.asList("找相似", "移入收藏", "删除");
        ListDialog listDialog = new ListDialog(activity, items);
        listDialog.setOnItemSelectedListener(new ListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Dialog dialog, String item) {
                dialog.dismiss();
                switch (item) {
                    case "找相似":
                        findSameGoods(cartItem);
                        break;
                    case "移入收藏":
                        getPresenter().goodsLike(cartItem);
                        //移入收藏后从购物车删除
                    case "删除":
                        getPresenter().delSku(cartItem);
                        break;
                }
            }
        });
        listDialog.show();
    }

    @Override
    public void delSkuSuccess(CartItem cartItem) {
        RecyclerView.Adapter adapter = wrapper.getUsedAdapter();
        List<CartItem> currentData = wrapper.getData();

        emptyCart = NotifyDataHelper.removeGoodsItem(adapter, currentData, cartItem);
        if (cartItem.type == CartItem.TYPE_GOODS_NORMAL || cartItem.type == CartItem.TYPE_GOODS_SALEOUT || cartItem.type == CartItem.TYPE_GOODS_SKU_OUT) {
            cartNum--;//只有这几类商品影响cartNum
        }

        updateCartInfo();
        if (cartBottomHelper != null) {
            //选中的商品可能已经被删除
            cartBottomHelper.changeAllButtonChecked(NotifyDataHelper.isAllChecked(currentData));
            calculatePrice();
        }
        sendCartChangeEvent();

        reportOnDelGoods(cartItem);
    }

    @Override
    public void delSkusSuccess(List<CartItem> cartItems) {
        // Updates the list locally first, then reloads from the first page through loadData.
        removeCheckItemFromCart();//数据更新

        sendCartChangeEvent();

        for (CartItem cartItem : cartItems) {
            reportOnDelGoods(cartItem);
        }


        loadData();
    }

    @Override
    public void delUnableSuccess(List<CartItem> cartItems) {
        // Unable rows are cleared locally; cartNum is untouched because unable goods are not
        // counted in it.
        NotifyDataHelper.clearUnableGoods(wrapper.getUsedAdapter(), wrapper.getData());
        sendCartChangeEvent();
    }

    @Override
    public void changeSkuCountSuccess() {
        sendCartChangeEvent();
    }

    @Override
    public void preOrderSuccess(List<CartItem> checkedItems) {
        // Opens the checkout page with cart=1; the checked items are not passed on here.
        Router2.forUrl(PageUrls.orderCheckoutUrl()).withPageReporter(this).withParam("cart", "1").navigate(activity);
    }

    @Override
    public void goodsLikesSuccess(List<CartItem> cartItems) {
        for (CartItem item : cartItems) {
            reportOnCollectGoods(item);
        }
    }

    @Override
    public void goodsLikeSuccess(CartItem cartItem) {
        reportOnCollectGoods(cartItem);
    }

    @Override
    public void onCalculateSuccess(CalculatePriceResp resp) {
        if (resp == null) {
            cartBottomHelper.reset();
            promotionLayoutHelper.reset();
            system_promotion_id = "";

            txtTopHint.setVisibility(View.GONE);

            return;
        }

        if (MemberManager.getInstance().isMember() && resp.top_hint != null && !TextUtils.isEmpty(resp.top_hint.text)) {
            txtTopHint.setVisibility(View.VISIBLE);
            txtTopHint.setText(resp.top_hint.text);
            String link = resp.top_hint.link;
            txtTopHint.setOnClickListener(v -> Router2.forUrl(link).setPage(this).openUri());
        } else {
            txtTopHint.setVisibility(View.GONE);
        }
        system_promotion_id = resp.getSystem_promotion_id();
        cartBottomHelper.updatePriceAndDiscount(resp, localCalPrice);
        // Unchecking invalid rows calls calculatePrice again for each one, so another request
        // follows; since unchecked rows are not sent, the next response has fewer invalid ones.
        unSelectIllegalGoods(resp.getInvalid_skus());
        //计算成功后同步刷新优惠面板
        showPromotionPanel(resp);
    }

    @Override
    public void onCalculateFailed(){
        // On failure the bottom bar keeps the locally summed price with no server data.
        if(null != cartBottomHelper) cartBottomHelper.updatePriceAndDiscount(null, localCalPrice);
    }


    @Override
    public void onGoodsPromotion(GoodsPromotionResp goodsPromotionResp) {
        if (goodsPromotionResp == null) {
            return;
        }
        CartDataTransform.replaceGoods(wrapper.getData(), goodsPromotionResp.getMall_goods(), goodsPromotionResp.getMall_id());
        wrapper.notifyDataSetChanged();
        calculatePrice();
        scrollTo(targetGoods);
    }

    @Override
    public void onGoodsPromotionFail() {
        showPromotionPanel(null);
    }

    /**
     * A null response clears the panel; otherwise it lists the response's promotions with its hint
     * and system promotion id.
     */
    private void showPromotionPanel(CalculatePriceResp resp) {
        if (promotionLayoutHelper == null) {
            return;
        }
        if (resp == null) {
            promotionLayoutHelper.reset();
            return;
        }
        promotionLayoutHelper.updatePromotionList(resp.getPromotions(), resp.getPromotionHint(), resp.getSystem_promotion_id());
    }

    /**
     * 不选中失效商品
     *
     * @param invalid_skus 价格计算返回的失效商品列表
     */
    private void unSelectIllegalGoods(@Nullable List<CalculatePriceResp.Invalid_skus> invalid_skus) {
        if (CollectionUtils.isEmpty(invalid_skus) || wrapper == null) {
            return;
        }

        HashSet<Object> ids = new HashSet<>();
        HashSet<Object> skus = new HashSet<>();

        for (CalculatePriceResp.Invalid_skus invalidSku : invalid_skus) {
            if (invalidSku == null) {
                continue;
            }

            ids.add(invalidSku.getGoods_id());
            skus.add(invalidSku.getSku_id());
        }


        List<CartItem> cartItems = wrapper.getData();

        if (CollectionUtils.isEmpty(cartItems)) {
            return;
        }

        final int size = cartItems.size();
        for (int i = 0; i < size; i++) {
            CartItem item = cartItems.get(i);
            if (item == null) {
                continue;
            }

            ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(item);

            if (goodsBean == null || !ids.contains(goodsBean.goods_id) || !skus.contains(goodsBean.sku_id) || !item.checked) {
                continue;
            }

            // Each matching row is unchecked with price calculation on, and cartItemCheckChanged
            // then calls calculatePrice for it.
            cartItemCheckChanged(item, false, true);
        }
    }

    /**
     * 移入收藏
     */
    private void reportOnCollectGoods(CartItem cartItem) {
        // Reports a favourite for the row's goods at its sku price and posId; rows without a
        // GoodsBean are skipped.
        if (cartItem == null || CartItem.getGoodsBean(cartItem) == null)
            return;

        ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(cartItem);
        ReportDataUtils.reportGoodsFavorite(true, goodsBean.goods_id, String.valueOf(goodsBean.sku_price),
                String.valueOf(0), goodsBean.posId, this);
    }

    /**
     * 删除
     */
    private void reportOnDelGoods(CartItem cartItem) {
        // Reports a deletion with goods id, quantity, sku id, price and posId; rows without a
        // GoodsBean are skipped.
        if (cartItem == null || CartItem.getGoodsBean(cartItem) == null)
            return;

        ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(cartItem);


        ReportDataUtils.reportCartDelete(goodsBean.goods_id, String.valueOf(goodsBean.quantity), String.valueOf(goodsBean.sku_id),
                String.valueOf(goodsBean.sku_price), this, goodsBean.posId);

    }

    @Override
    public void onBottomDoubleClick() {
        if (wrapper == null) {
            return;
        }
        RecyclerView recyclerView = wrapper.getRecyclerView();
        if (recyclerView == null) {
            return;
        }

        // A list scrolled away from the top goes back to the top; a list already at the top
        // refreshes instead.
        if (recyclerView.canScrollVertically(-1)) {
            backTopHelper.backToTopClicked();
        } else {
            wrapper.autoRefresh();
        }
    }

    /**
     * Counter behind posIds, reset to 1 by each refresh and carried across later pages.
     */
    int reportIndex = 1;

    /**
     * Numbers only goods rows: a refresh with a title and two goods gives "shopping_cart.1" and
     * "shopping_cart.2", and the next page continues with "shopping_cart.3".
     */
    private void addPosId(List<CartItem> list) {
        if (CollectionUtils.isEmpty(list))
            return;

        for (CartItem cartItem : list) {
            ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(cartItem);
            if (goodsBean == null || cartItem.type != CartItem.TYPE_GOODS_NORMAL && cartItem.type != CartItem.TYPE_GOODS_SALEOUT
                    && cartItem.type != CartItem.TYPE_GOODS_SKU_OUT && cartItem.type != CartItem.TYPE_GOODS_UNABLE)
                continue;

            goodsBean.posId = "shopping_cart." + (reportIndex++);
        }
    }

    /**
     * 选择商品的优惠
     */
    @SuppressLint("CheckResult")
    public void selectPromotion(CartItem cartItem) {
        long now = System.currentTimeMillis();
        if (now - lastSelectPromotionTime < 1000) {
            return;
        }
        lastSelectPromotionTime = now;
        targetGoods = null;
        ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(cartItem);
        if (goodsBean == null || CollectionUtils.isEmpty(goodsBean.promotions)) {
            return;
        }
        Observable.just("").throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(s -> {
            SelectPromotionDialogFrgt promotionDialog = new SelectPromotionDialogFrgt();
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods", CartItem.getGoodsBean(cartItem));
            promotionDialog.setArguments(bundle);
            promotionDialog.setISelectPromotion(promotion -> {
                // A chosen promotion first checks the row with price calculation on, then asks for
                // the goods' promotion data by the mall id of its correlative row, only when that
                // row holds a CartMall; the answer arrives in onGoodsPromotion.
                NotifyDataHelper.singleItemCheckedChange(wrapper.getUsedAdapter(), wrapper.getData(), cartItem, true, true);
                targetGoods = CartItem.getGoodsBean(cartItem);
                //按所属店铺重新获取该商品的优惠信息
                if (cartItem.getCorrelativeItem() != null && cartItem.getCorrelativeItem().data != null
                        && cartItem.getCorrelativeItem().data instanceof ShoppingCartResp.CartMall) {
                    getPresenter().getGoodsPromotion(goodsBean.goods_id, promotion.promotion_id, goodsBean.sku_id,
                            ((ShoppingCartResp.CartMall) cartItem.getCorrelativeItem().data).mall_id);
                }
            });
            // Shown only when the new dialog is not yet added, visible or being removed; an
            // exception from show is printed and swallowed.
            if (!promotionDialog.isAdded() && !promotionDialog.isVisible() && !promotionDialog.isRemoving()) {
                try {
                    promotionDialog.show(getFragmentManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 滚动到指定商品
     */
    private void scrollTo(ShoppingCartResp.GoodsBean targetBean) {
        // Finds the first row with the same goods_id, mall_id and sku_id and scrolls smoothly to
        // its index; nothing happens when no row matches.
        if (targetBean == null) {
            return;
        }
        int position = -1;
        boolean found = false;
        Iterator<CartItem> iterator = wrapper.getData().iterator();
        while (iterator.hasNext()) {
            position++;
            ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(iterator.next());
            if (goodsBean != null && TextUtils.equals(targetBean.goods_id, goodsBean.goods_id)
                    && targetBean.mall_id == goodsBean.mall_id && targetBean.sku_id == goodsBean.sku_id) {
                found = true;
                break;
            }
        }
        if (found && position >= 0 && position < wrapper.getData().size()) {
            wrapper.getRecyclerView().smoothScrollToPosition(position);
        }
    }

    /**
     * 没有选中的正常商品时隐藏顶部提示
     */
    private void checkTopTipVisibility() {
        if (wrapper == null || CollectionUtils.isEmpty(wrapper.getData())) {
            txtTopHint.setVisibility(View.GONE);
            return;
        }
        boolean hasChecked = false;
        for (CartItem item : wrapper.getData()) {
            if (item.type == CartItem.TYPE_GOODS_NORMAL && item.checked) {
                hasChecked = true;
                break;
            }
        }
        if (!hasChecked) {
            txtTopHint.setVisibility(View.GONE);
        }
    }


    /**
     * Adds a 12 dp gap above each cart title row and sets a background on title and goods rows,
     * giving the last goods row before a non-goods row its own background.
     */
    private static class CartDecoration extends StaggerGoodsDecoration {
        private int cartTitleDividerHeight = DisplayUtils.dpToPxDefault(12.0F);

        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, itemView, parent, state);

            if (isCartTitle(itemView)) {
                //标题上面多出分割线
                outRect.top = cartTitleDividerHeight;
            }

        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(canvas, parent, state);

            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                boolean cartTitle = isCartTitle(child);
                boolean cartGoods = isCartGoods(child);

                if (cartTitle || cartGoods) {
                    if (cartTitle) {
                        child.setBackground(parent.getResources().getDrawable(R.drawable.bg_cart_title));
                    } else {
                        // Needs a following child to compare, so the last visible child keeps the
                        // plain goods background: children [title, goods, goods, recommend] get
                        // title, goods and goods-last backgrounds.
                        if (i < childCount - 1 && !isCartGoods(parent.getChildAt(i + 1)) && isCartGoods(child)) {
                            child.setBackground(parent.getResources().getDrawable(R.drawable.bg_cart_goods_last));
                        } else if (isCartGoods(child)) {
                            child.setBackground(parent.getResources().getDrawable(R.drawable.bg_cart_goods));
                        }

                    }
                }

            }
        }

        /**
         * Rows are recognised by their view tag; String.valueOf turns a null tag into "null",
         * which matches neither tag.
         */
        private boolean isCartTitle(View child) {
            return child != null && TextUtils.equals("cart_title", String.valueOf(child.getTag()));
        }

        private boolean isCartGoods(View child) {
            return child != null && TextUtils.equals("cart_goods", String.valueOf(child.getTag()));
        }
    }


    /**
     * Stacks the adapters: real adapter, then ReportAdapterWrapper, then FavWrappableAdapter, all
     * inside an ICardAdapterWrapper with a FavCardInserter and a CartFavDataAdapter; card names
     * follow data position, e.g. 5 gives "nav.1.全部.waterfall.5.icard".
     */
    private class FavAdapterWrapper implements RecyclerRefreshWrapper.AdapterWrapper {

        @Override
        public RecyclerView.Adapter wrap(RecyclerView.Adapter realAdapter) {
            ICardNameFormatter iCardNameFormatter = dataPosition -> String.format("nav.1." + "全部" + ".waterfall.%s.icard", dataPosition);

            FavCardInserter favCardInserter = new FavCardInserter(wrapper.getRecyclerView(), wrapper.getData(), "1009", ShoppingCarFragment.this, iCardNameFormatter);
            RecyclerView.Adapter reportAdapter = new ReportAdapterWrapper(ShoppingCarFragment.this).wrap(realAdapter);
            FavWrappableAdapter favWrappableAdapter = new FavWrappableAdapter(ShoppingCarFragment.this, reportAdapter);
            CartFavDataAdapter cartFavDataAdapter = new CartFavDataAdapter();


            ICardAdapterWrapper iCardAdapterWrapper = new ICardAdapterWrapper(favCardInserter, cartFavDataAdapter);
            iCardAdapterWrapper.setWrappedAdapter(favWrappableAdapter);

            return iCardAdapterWrapper;
        }
    }
}
