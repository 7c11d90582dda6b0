/*
 * Shows a category screen with a left menu list and a right content list, both fed from the same
 * items list. The success view is inflated and bound, and initViews then creates the two adapters.
 * loadData asks ClassifyDetailModel for all category data and parses the JSON into AllResponse;
 * fillViews then passes the items to both adapters and the title. Tapping a menu entry jumps the
 * content list to the matching row. Scrolling the content list by hand moves the menu selection
 * and the title in the other direction.
 */
package com.brimevex.mall.frgt;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brimevex.mall.adapter.CategoryGridAdapter;
import com.brimevex.mall.adapter.MenuAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.AllEntity;
import com.brimevex.mall.entity.response.AllResponse;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.ClassifyDetailModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ReportUtils;
import com.brimevex.mall.view.LoadingPager;
import com.report.Report;

import java.util.ArrayList;
import java.util.List;

@Report(pageName = "classify")
public class ClassifyFrgt extends BaseHomeFragment {

    @BindView(AppResources.IdRes2.classify_menu_lv)
    ListView mClassifyMenuLv;
    @BindView(AppResources.IdRes2.classify_home_lv)
    ListView mClassifyHomeLv;
    @BindView(AppResources.IdRes2.classify_title_tv)
    TextView mClassifyTitleTv;
    private MenuAdapter menuAdapter;
    private CategoryGridAdapter homeAdapter;

    /**
     * Maps a menu index to a content row. fillViews fills it with 0 through items.size()
     * inclusive, so 3 items give [0,1,2,3]; clicks read it with get and scrolling reads it with
     * indexOf.
     */
    private List<Integer> positions;
    private List<AllEntity.Items> items = new ArrayList<>();
    /**
     * The menu index last chosen from scrolling, starting at 0 to match the first item's title set
     * in fillViews.
     */
    private int selectedIndex;

    @Override
    protected View createSuccessView() {
        View successView = LoadingUtils.inflate3(AppResources.LayoutRes2.classify);
        // Binding must come before initViews, which uses the bound lists and title view.
        ButterKnife.bind(this, successView);
        initViews();
        return successView;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    public void loadData() {
        super.loadData();
        loadClassifyData();
    }

    private void loadClassifyData() {
        ClassifyDetailModel.getInstance().laodClassifyAllDatas(new StringResponseListener() {
            @Override
            public void onSuccess(final int statusCode, final String stringBody) {
                AppLogger.debug("分类频道数据-" + stringBody);
                // SUCCEED is set before the body is parsed. An unparsable body or a nonzero code
                // then switches to ERROR, while an empty body or an empty item list stays in
                // SUCCEED with the adapters unchanged.
                notifyLoadingState(LoadingPager.STATE.SUCCEED);
                if (!TextUtils.isEmpty(stringBody)) {
                    AllResponse homeResponse = JsonUtils.parseJson(stringBody, AllResponse.class);
                    if (homeResponse != null && homeResponse.getCode() == 0) {
                        if (null != homeResponse.getData()) {
                            // Replaces the whole items field; the click and scroll handlers read
                            // this new list from then on.
                            items = homeResponse.getData().getItems();
                            if (items != null && items.size() > 0) {
                                fillViews();
                            }
                        }
                    } else {
                        notifyLoadingState(LoadingPager.STATE.ERROR);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                notifyLoadingState(LoadingPager.STATE.ERROR);
                AppLogger.debug("首页频道数据错误-" + error.getMessage());
            }
        });
    }

    private void fillViews() {
        positions = new ArrayList<>();
        for (int i = 0; i <= items.size(); i++) {
            positions.add(i);
        }

        // The adapters exist only after createSuccessView, so these checks skip filling if data
        // arrives before the view is built.
        if (null != menuAdapter) {
            menuAdapter.setItems(items);
        }
        if (null != homeAdapter) {
            homeAdapter.setItems(items);
        }
        if (null != mClassifyTitleTv) {
            mClassifyTitleTv.setText(items.get(0).getName());
        }
    }

    private void initViews() {
        menuAdapter = new MenuAdapter(getActivity());
        mClassifyMenuLv.setAdapter(menuAdapter);
        homeAdapter = new CategoryGridAdapter(getActivity());
        homeAdapter.setReporter(this);
        mClassifyHomeLv.setAdapter(homeAdapter);
        mClassifyMenuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu selection changes before the null check, so a null item still becomes
                // highlighted.
                menuAdapter.setSelectedIndex(position);
                AllEntity.Items classify = items.get(position);
                if (null == classify) {
                    return;
                }
                mClassifyTitleTv.setText(classify.getName());
                menuAdapter.notifyDataSetInvalidated();
                // setSelection jumps straight to the row without animating; for example, tapping
                // menu index 2 shows content row 2.
                mClassifyHomeLv.setSelection(positions.get(position));

                // The event name carries the category id; for example, id 12 reports
                // classification_left_12.
                ReportUtils.reportEvent("classification_left_" + classify.getId());
            }
        });
        mClassifyHomeLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // State 0 is AbsListView's idle state, so only touch or fling scrolling updates
                // the menu. Position changes made by setSelection while the list is idle do not
                // select again.
                if (scrollState == 0) {
                    return;
                }
                // indexOf returns -1 when the first visible row is not in positions, and that case
                // is skipped by the check below.
                int position = positions.indexOf(firstVisibleItem);
                if (selectedIndex != position && position >= 0) {
                    selectedIndex = position;
                    mClassifyTitleTv.setText(items.get(selectedIndex).getName());
                    menuAdapter.setSelectedIndex(selectedIndex);
                    menuAdapter.notifyDataSetInvalidated();
                }
            }
        });
    }

    @OnClick(AppResources.IdRes2.top_ui_search_text_lv)
    public void searchLayout(View view) {
        ReportUtils.reportEvent("classification_search_click");
        // Opens the search route and passes this fragment as the page reporter.
        Router2.forPath("search").withPageReporter(this).navigate(getActivity());
    }
}
