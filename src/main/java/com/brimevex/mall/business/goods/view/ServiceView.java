/*
 * Shows a product's service promises as a horizontal strip, with a detail bubble below it and a
 * full dialog on tap. updateView replaces the list, tags each item with a goods_service position
 * id and fills the bubble from the first item. Tapping an item selects it, scrolls to it, refills
 * the bubble and reports the click with that id. The tapped item's type is remembered and sent as
 * the extra of the report fired when service_ll is clicked. That click also opens a
 * ServicePromiseView, built lazily from the current list and dropped on each update.
 */
package com.brimevex.mall.business.goods.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.goods.adapter.ServiceAdapter;
import com.brimevex.mall.business.goods.entity.ServicePromise;
import com.brimevex.mall.business.my.cell.RatioImageView;
import com.brimevex.mall.htmlspanner.HtmlSpanner;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.view.MtLinearLayoutManager;
import com.brimevex.mall.view.ServicePromiseView;
import com.report.PageReporter;
import com.report.PageReportHelper;

import java.util.ArrayList;
import java.util.List;

public class ServiceView extends ConstraintLayout {

    @BindView(R.id.service_rv)
    RecyclerView serviceRv;
    @BindView(R.id.service_ic)
    ImageView serviceIc;
    @BindView(R.id.service_title)
    RatioImageView serviceTitle;
    @BindView(R.id.service_content)
    TextView serviceContent;
    @BindView(R.id.service_ll)
    RelativeLayout serviceLayout;

    /**
     * Set only by the PageReporter constructor; onClcik casts it to Activity.
     */
    private Context mContext;

    private ServiceAdapter serviceAdapter;
    private HtmlSpanner htmlSpanner;
    private ServicePromiseView servicePromiseView;
    /**
     * Assigned after initView has run; the listeners read it when they fire, so they see this
     * value.
     */
    private PageReporter page;
    private List<ServicePromise> service_promises = new ArrayList<>();
    /**
     * Running counter that updateView uses to number position ids from 1.
     */
    private int index;
    /**
     * Type of the last tapped promise, null until the first tap; sent as the extra of the service
     * click report.
     */
    private String serviceType;

    public ServiceView(PageReporter page, @NonNull Context context) {
        this(context);
        mContext = context;
        this.page = page;
    }

    public ServiceView(@NonNull Context context) {
        this(context, null);
    }

    public ServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates service_layout into this view and binds the fields before the list setup below uses
     * serviceRv. The adapter starts on the empty list held in service_promises.
     */
    private void initView(Context context) {
        inflate(context, R.layout.service_layout, this);
        ButterKnife.bind(this);
        htmlSpanner = new HtmlSpanner();
        MtLinearLayoutManager linearLayoutManager = new MtLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        serviceRv.setLayoutManager(linearLayoutManager);
        serviceAdapter = new ServiceAdapter(service_promises);
        serviceRv.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection, bubble and scroll all run before the null check; showServiceBubble
                // handles a null item by returning early.
                serviceAdapter.setSelectIndex(position);
                ServicePromise servicePromise = serviceAdapter.getItem(position);
                showServiceBubble(servicePromise);
                linearLayoutManager.smoothScrollToPosition(serviceRv, new RecyclerView.State(), position);
                if (servicePromise == null) {
                    return;
                }
                serviceType = servicePromise.getType();
                // posId comes from updateView's numbering, for example goods_service.2 for the
                // second item.
                ReportDataUtils.reportClick("goods_detail_service_tab_click", "1", PageReportHelper.normalizeUri(servicePromise.link), page, servicePromise.posId, null);
            }
        });
    }

    private void showServiceBubble(ServicePromise servicePromise) {
        if (servicePromise == null) {
            return;
        }
        // The icon and the image are each hidden when their URL is empty, so nothing from a
        // previously shown item stays visible.
        if (!TextUtils.isEmpty(servicePromise.icon)) {
            serviceIc.setVisibility(VISIBLE);
            ImageLoader.getInstance().display(servicePromise.icon, serviceIc);
        } else {
            serviceIc.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(servicePromise.img_url)) {
            serviceTitle.setVisibility(VISIBLE);
            // The width follows the ratio at a fixed 21 dp height, and a ratio that cannot be
            // parsed keeps 1. Example: a ratio of "2.5" where 21 dp gives 42 px makes the image
            // 105 px wide. With an empty ratio the layout params stay as they were.
            float imgRatio = 1f;
            if (!TextUtils.isEmpty(servicePromise.img_ratio)) {
                try {
                    imgRatio = Float.parseFloat(servicePromise.img_ratio);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ViewGroup.LayoutParams layoutParams = serviceTitle.getLayoutParams();
                layoutParams.height = DisplayUtils.dpToPxDefault(21.0f);
                layoutParams.width = (int) (DisplayUtils.dpToPxDefault(21.0f) * imgRatio);
                serviceTitle.setLayoutParams(layoutParams);
            }
            ImageLoader.getInstance().displayWithPlaceholder(servicePromise.img_url, serviceTitle, 0);

        } else {
            serviceTitle.setVisibility(GONE);
        }
        String msg;
        // The HTML description takes precedence over the plain one, and either is passed through
        // HtmlSpanner.
        if (!TextUtils.isEmpty(servicePromise.html_desc)) {
            msg = servicePromise.html_desc;
        } else {
            msg = servicePromise.getDesc();
        }
        serviceContent.setText(htmlSpanner.fromHtml(msg));
        serviceContent.requestLayout();
    }

    /**
     * Writes the position ids into the passed items themselves, so three items become
     * goods_service.1 to goods_service.3. It also clears the cached dialog so that the next click
     * builds it from this list.
     */
    public void updateView(List<ServicePromise> servicePromiseList) {
        this.service_promises = servicePromiseList;
        servicePromiseView = null;
        index = 1;
        for (ServicePromise servicePromise : servicePromiseList) {
            servicePromise.posId = "goods_service." + index;
            index++;
        }
        serviceAdapter.setPage(page);
        serviceAdapter.setNewData(servicePromiseList);
        // An empty list leaves the bubble showing its previous content.
        if (!CollectionUtils.isEmpty(servicePromiseList)) {
            showServiceBubble(servicePromiseList.get(0));
        }
    }

    @OnClick(R.id.service_ll)
    public void onClcik(View view) {
        // The dialog is built on the first click after each update, from the list current at that
        // moment. The context must be an Activity for the cast to succeed.
        if (servicePromiseView == null) {
            servicePromiseView = new ServicePromiseView((Activity) mContext, service_promises, page);
        }
        // The report is sent on every click, including the one that first builds the dialog.
        ReportDataUtils.builder()
                .withAction("goods_detail_service_click")
                .withPageContext(page)
                .setExtra(serviceType)
                .send();
        servicePromiseView.show();
    }
}
