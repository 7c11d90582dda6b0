/*
 * Shows one shop's goods in a two-column pull-to-refresh grid, fetching pages from the server by
 * offset. onCreate takes the shop from the host activity's intent, onCreateView builds the grid
 * and requests the first page, and each pull-up requests the next page with the last sort type.
 * The items list is shared by the adapter, the divider decoration and the span lookup, so all
 * three index the same positions. An empty offset from the server ends paging and appends a
 * no-data footer.
 */
package com.brimevex.mall.frgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.brimevex.mall.R;
import com.brimevex.mall.adapter.TwoColumnAdapter;
import com.brimevex.mall.callback.ResponseCallback;
import com.brimevex.mall.entity.BaseParameters;
import com.brimevex.mall.entity.GoodsBaseEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.response.ShopListResponse;
import com.brimevex.mall.util.ToastUtils;
import com.brimevex.mall.util.LogUtils;
import com.brimevex.mall.util.NetworkUtils;
import com.brimevex.mall.util.ColumnUtils;
import com.brimevex.mall.model.ShopModel;
import com.brimevex.mall.view.decoration.GridDividerDecoration;
import com.brimevex.mall.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsFrgt extends Fragment {

    @BindView(R.id.recycler_view)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;

    private RecyclerView recyclerView;
    private TwoColumnAdapter adapter;

    private ShopInfoEntity shopInfo;
    /**
     * Position of the first goods item, found lazily by the divider decoration; -1 means not yet
     * found. Its parity decides which column a goods position falls in.
     */
    private int startIndex = -1;

    private int pageSize = 20;
    /**
     * Server paging cursor: "0" asks for the first page, and after that the offset returned with
     * each page is sent back unchanged.
     */
    private String offset = "0";
    /**
     * Appended to by every successful page and passed to the adapter as is; it may end with a
     * NoDataEntity footer.
     */
    private List<Object> items = new ArrayList<>();

    private GridLayoutManager layoutManager;
    /**
     * Last sort sent to the server, reused when a pull-up loads the next page.
     */
    private String sortType = "default";

    private ScrollListener scrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadShopInfoFromIntent();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_info_frgt, null);
        ButterKnife.bind(this, view);

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        setupRecyclerView();

        // Runs after onCreate, so shopInfo from the intent is already set; if it is still null,
        // loadShopList sends nothing.
        loadShopList(sortType);

        return view;
    }

    private void loadShopInfoFromIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Reads the "shop_info" extra of the host activity's intent; a missing extra leaves
            // shopInfo null, which makes loadShopList return early.
            shopInfo = (ShopInfoEntity) intent.getSerializableExtra("shop_info");
        }
    }

    private void setupRecyclerView() {
        adapter = new TwoColumnAdapter(getActivity());

        recyclerView = pullToRefreshRecyclerView.getRefreshableView();

        recyclerView.setAdapter(adapter);

        // Two spans per row; the span lookup below lets goods fill one span and every other item
        // the whole row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridDividerDecoration(getContext(),
                4, getContext().getResources().getColor(R.color.setting_bg_color)) {
            // Chooses which sides of the cell at this position get a divider
            @Override
            public boolean[] getDividerSides(int position) {
                boolean[] booleen = {false, false, false, false};

                if (items == null || items.size() <= 0)
                    return booleen;

                Object item = items.get(position);

                if (item instanceof GoodsBaseEntity) {

                    if (startIndex < 0) {
                        startIndex = position;
                    }

                    // Goods in the column of startIndex get sides 0 and 3, the other column sides
                    // 2 and 3. Example: with goods starting at odd position 3, the else branch
                    // gives 3 % 2 = 1, so sides 0 and 3, and position 4 gives sides 2 and 3;
                    // starting at even position 2, position 2 also gets sides 0 and 3.
                    if (ColumnUtils.isEven(startIndex)) {
                        switch (position % 2) {
                            case 0:
                                booleen[0] = true;
                                booleen[3] = true;
                                break;
                            case 1:
                                booleen[2] = true;
                                booleen[3] = true;
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (position % 2) {
                            case 0:
                                booleen[2] = true;
                                booleen[3] = true;
                                break;
                            case 1:
                                booleen[0] = true;
                                booleen[3] = true;
                                break;
                            default:
                                break;
                        }
                    }

                } else if (!(item instanceof NoDataEntity)) {
                    booleen[3] = true;
                }

                return booleen;
            }
        });

        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A network state of 0 is handled as offline: the spinner stops and a net_error
                // toast is shown, and nothing else is done.
                if (NetworkUtils.getNetworkState(getActivity()) == 0) {
                    pullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.show(R.string.net_error);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (NetworkUtils.getNetworkState(getActivity()) == 0) {
                    pullToRefreshRecyclerView.onRefreshComplete();
                    ToastUtils.show(R.string.net_error);
                } else {
                    // Requests the next page from the current offset, keeping the last sort type.
                    loadShopList(sortType);
                }

            }
        });

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (items == null || items.size() <= 0)
                    return -1;

                Object item = items.get(position);

                if (item instanceof GoodsBaseEntity) {
                    return 1;
                }

                // With two spans, any item that is not goods, such as the no-data footer, fills a
                // whole row.
                return layoutManager.getSpanCount();
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Called on each scroll event, so the listener may receive the same position
                // repeatedly.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (scrollListener != null) {
                    scrollListener.onFirstVisibleChanged(firstVisibleItem);
                }

            }
        });

    }

    public void resetList() {
        // The next loadShopList then asks for the first page, and the adapter is notified so the
        // emptied list is drawn at once.
        offset = "0";
        if (items != null) {
            items.clear();
        }

        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 为该类提供店铺信息
     */
    public void setShopInfo(ShopInfoEntity info) {
        shopInfo = info;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public synchronized void loadShopList(final String sortType) {

        if (shopInfo == null)
            return;

        this.sortType = sortType;

        BaseParameters parameters = new BaseParameters();
        parameters.setOffset(offset);
        parameters.setSize(pageSize + "");
        parameters.setSort(sortType);

        ShopModel.getInstance().laodShopListDatas(new ResponseCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                // On failure, offset and items stay as they were, so the next pull-up asks for the
                // same page again.
                pullToRefreshRecyclerView.onRefreshComplete();
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, String response) {
                LoadingDialog.dismiss();
                pullToRefreshRecyclerView.onRefreshComplete();
                LogUtils.debug("店铺列表数据：" + response);

                if (!TextUtils.isEmpty(response)) {
                    ShopListResponse baseResponse = new Gson().fromJson(response, ShopListResponse.class);
                    // A page is taken only when the parsed code is 0 and both data and its items
                    // are present; otherwise the response is dropped after the spinner stops.
                    if (baseResponse != null && baseResponse.getCode() == 0 && baseResponse.getData() != null &&
                            baseResponse.getData().getItems() != null) {

                        if(adapter != null) {
                            // Pages are appended, not replaced, and the returned offset becomes
                            // the cursor for the next request.
                            items.addAll(baseResponse.getData().getItems());
                            offset = baseResponse.getData().getOffset();
                            // An empty offset marks the last page: pulling is switched to
                            // manual-refresh-only so no further page is requested by pulling, and
                            // a NoDataEntity footer is added.
                            if (TextUtils.isEmpty(baseResponse.getData().getOffset())) {
                                if (pullToRefreshRecyclerView != null) {
                                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                                    items.add(new NoDataEntity());
                                }
                            }
                            // The shared list itself is handed over, so the decoration and span
                            // lookup see the same positions as the adapter.
                            adapter.setItems(items);
                        }
                    }

                }

            }
        }, shopInfo.getMall_id(), parameters);
    }

    /**
     * 滚动到recyclerview的顶部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public PullToRefreshRecyclerView getPullToRefreshRecyclerView() {
        return pullToRefreshRecyclerView;
    }

    public TwoColumnAdapter getAdapter() {
        return adapter;
    }

    public interface ScrollListener {
        void onFirstVisibleChanged(int position);
    }
}
