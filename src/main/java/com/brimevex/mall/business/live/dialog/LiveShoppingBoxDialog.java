/*
 * Shows a bottom dialog listing a live stream's goods, loaded page by page from the server through
 * a RecyclerWrapper. onCreate binds views, takes report info from the referring page, sizes the
 * container to 66% of the screen height, then calls init. init builds the goods delegate and the
 * wrapper and starts the first load. Each response passes through getListByData, which reports the
 * total to the OnCardListener and numbers type-1 goods with running position ids. Item clicks open
 * goods detail, grab-sale clicks go to GrabSaleHelper, and child clicks dismiss the dialog before
 * the listener gets the goods.
 */
package com.brimevex.mall.business.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.expand.AdapterWrapper;
import com.solrato.base.expand.IOffset;
import com.solrato.base.expand.RecyclerWrapper;
import com.solrato.base.router.Router;
import com.brimevex.mall.R;
import com.brimevex.mall.business.live.OnCardListener;
import com.brimevex.mall.business.live.delegate.LiveGoodsDelegate;
import com.brimevex.mall.business.live.model.LiveBaseItem;
import com.brimevex.mall.business.live.model.LiveGoodsEntity;
import com.brimevex.mall.business.live.model.LiveShoppingBoxBean;
import com.brimevex.mall.business.live.view.CornerFrameLayout;
import com.brimevex.mall.helper.GrabSaleHelper;
import com.brimevex.mall.model.net.LiveApi;
import com.brimevex.mall.utils.DisplayUtils;
import com.report.BaseReportDialog;
import com.report.IpvPage;
import com.report.ReportIdUtils;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveShoppingBoxDialog extends BaseReportDialog implements RecyclerWrapper.OnItemClickListener<LiveBaseItem>, LiveGoodsDelegate.OnChildItemClcikListener {

    @BindView(R.id.goods_box_root_fl)
    RecyclerView rootLayout;
    @BindView(R.id.goods_box_container)
    CornerFrameLayout goodsBoxContainer;
    /**
     * Created in init during onCreate; until then it is null, and refreshData does nothing.
     */
    RecyclerWrapper mWrapper;
    /**
     * Running count of type-1 goods across pages; it is reset only on refresh, so later pages
     * continue the numbering.
     */
    int recommendIndex;

    private IpvPage page;
    private Context context;
    /**
     * Used without a null check when data arrives and on item or child clicks, so it must be
     * non-null.
     */
    private OnCardListener onCardListener;
    private final String PAGE_NAME = "live_goods";
    /**
     * Read on every request, so it has to be set before the dialog loads.
     */
    private String liveId;

    public LiveShoppingBoxDialog(@NonNull Context context, IpvPage page, OnCardListener listener) {
        super(context, R.style.SharePopupDialog);
        this.page = page;
        this.context = context;
        onCardListener = listener;
    }

    public void setLiveId(String id) {
        liveId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_shopping_bag);
        ButterKnife.bind(this);

        //获取引用页面信息
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setPageName(PAGE_NAME);
        setRefPageInfo(this.page.getPageInfo());
        // Copies the key parameter from the referring page's info, so it depends on setRefPageInfo
        // having just run.
        setKeyParam(getRefPageInfo().keyParam);


        //直接设置dialog高度
        int dialogHeight = (int) (DisplayUtils.getScreenHeight(context) * 0.66);
        ViewGroup.LayoutParams layoutParams = goodsBoxContainer.getLayoutParams();
        layoutParams.height = dialogHeight;
        goodsBoxContainer.setLayoutParams(layoutParams);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // Rounds only the top two corners by 10dp; the bottom corners stay square against the
        // screen edge.
        goodsBoxContainer.setCorner(DisplayUtils.dpToPx(10.0F),DisplayUtils.dpToPx(10.0F),0,0);
        goodsBoxContainer.setBackgroundColor(0x00000000);
        init();//调用获取购物车数据
    }

    private void init() {
        LiveGoodsDelegate liveGoodsDelegate = new LiveGoodsDelegate(this);
        liveGoodsDelegate.setContext(context);
        liveGoodsDelegate.setPage(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mWrapper = new RecyclerWrapper<IOffset, LiveBaseItem>(context, rootLayout) {
            @Override
            public List<LiveBaseItem> getListByData(@NonNull IOffset data) {
                List<LiveBaseItem> beanList = new ArrayList<>();

                if (data instanceof LiveShoppingBoxBean) {
                    // On a refresh, numbering restarts: three type-1 goods on page one get good.1
                    // to good.3, and page two's type-1 goods continue from good.4.
                    if (isRefresh) {
                        recommendIndex = 0;
                    }

                    LiveShoppingBoxBean bag = (LiveShoppingBoxBean) data;
                    // Called for every loaded page, so the listener receives the latest total each
                    // time.
                    onCardListener.onTakeCount(bag.total);
                    List<LiveBaseItem> goodsBeanList = LiveBaseItem.transform(bag);
                    for (LiveBaseItem base : goodsBeanList) {
                        // Only non-null goods items of type 1 get a position id, but every
                        // transformed item, including others, is still added to the list.
                        if (base != null && base.data instanceof LiveGoodsEntity) {

                            if (base.type == 1) {
                                recommendIndex++;
                                LiveGoodsEntity goodsBean = (LiveGoodsEntity) base.data;
                                goodsBean.pos_id = "live_studio.good." + recommendIndex;
                            }
                        }
                    }

                    beanList.addAll(goodsBeanList);
                }
                return beanList;
            }
        };

        mWrapper.addRequestSource(new RecyclerWrapper.DataRequester() {
            @Override
            public Observable<Response<LiveShoppingBoxBean>> requestData(String paginNation, int force) {
                // Requests 30 items per page; paginNation is the paging value passed by the
                // wrapper, and the live id is read at call time.
                return LiveApi.service().loadShoppingBox(getPageDataHeader(), paginNation, "30", liveId);
            }
        });

        mWrapper.setAdapterWrapper(new AdapterWrapper(page))
                .addItemViewDelegates(liveGoodsDelegate)
                .setOnItemClick(this)
                .setEmptyViewId(R.layout.no_data_newgoods_channel)
                .setAdapterWrapper(new AdapterWrapper(page))
                .setLoadMoreItemMinCount(1)
                .setLayoutManager(manager)
                .noRefresh()
                .showNoMoreView(false);

        // Starts the first request; refreshData calls load again later.
        mWrapper.load();//开始加载数据
    }

    public void refreshData() {
        if (mWrapper != null) {
            mWrapper.load();
        }
    }

    public HashMap<String, String> getPageDataHeader() {
        // The header is built from the referring page passed in the constructor, not from this
        // dialog.
        return ReportIdUtils.buildHeader(null, this.page);
    }

    @Override
    public void onClick(View view, RecyclerView.ViewHolder vh, LiveBaseItem item, int position) {
        // When the item has no goods bean, navigation is skipped, but the listener is still called
        // with a null entity and a null position id.
        LiveGoodsEntity shopBagBean = LiveBaseItem.getGoodsBean(item);
        if (shopBagBean != null) {
            Router.getInstance()
                    .build("/app_support/goodsdetail", this, shopBagBean.pos_id, shopBagBean.tdata)
                    .withString("goods_id", shopBagBean.goods_id)
                    .navigation();
        }
        onCardListener.onClick(shopBagBean, shopBagBean != null ? shopBagBean.pos_id : null);
    }

    @Override
    public void onGrabSaleClick(int position, LiveGoodsEntity entity) {
        // entity is dereferenced directly, so the delegate must pass a non-null goods entity.
        GrabSaleHelper.getInstance().grabSale(context, this, entity.pos_id, entity.tdata, entity.goods_id);
    }

    @Override
    public void onChildClick(int position, LiveGoodsEntity entity) {
        // The dialog is dismissed before the listener is told, so the listener acts after the
        // dialog has closed.
        dismiss();
        onCardListener.onChildLookReplay(position, entity);
    }
}
