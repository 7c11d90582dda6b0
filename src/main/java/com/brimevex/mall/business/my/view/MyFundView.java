/*
 * Renders a row of fund entries from a MyFundData into an AvgMarginLayout, one inflated item per
 * entry with a title, a value, an optional icon and an optional scaled tag image. Taps on the
 * header and on each item go through Router2. onFinishInflate must run before setData, because
 * setData uses the header view it finds without a null check. A setData call with non-empty data
 * ends in impression reports, one per link, sent only once setPage has supplied a PageReporter.
 * posId tags both reports and navigation, so setPosId and setPage belong before setData.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.lib_avgmargin.AvgMarginLayout;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.business.my.response.MyFundData;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

import java.text.DecimalFormat;

public class MyFundView extends FrameLayout {
    private static final String TAG = "MyFundView";
    private static final boolean debug = false;
    private PageReporter page;
    private View propertyTitle;
    private AvgMarginLayout fundDetailLayout;
    private View propertyScrollView;
    private MyFundData myFundData;
    private String posId;

    public MyFundView(@NonNull Context context) {
        super(context);
        init();
    }

    public MyFundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyFundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        propertyTitle = findViewById(IdRes2.propertyTitle);
        fundDetailLayout = findViewById(IdRes2.fundDetailLayout);
        // The 25dp value goes through dpToPxDefault so the margin between items scales with screen
        // density.
        fundDetailLayout.setMinInnerMargin(DisplayUtils.dpToPxDefault(25.0F));
        propertyScrollView = findViewById(IdRes2.propertyScrollView);
        // Deferred with post because the scroll view has no measured width until a layout pass has
        // run. Read right away, getMeasuredWidth would still return 0.
        propertyScrollView.post(new Runnable() {
            @Override
            public void run() {
                // findViewById returns null when the inflated layout lacks the id, so the runnable
                // checks before use.
                if (fundDetailLayout != null)
                    fundDetailLayout.setMinWidth(propertyScrollView.getMeasuredWidth());
            }
        });
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * Equal data skips rebuilding the items but still stores the new reference and re-reports
     * impressions, so a refresh with unchanged content still counts exposure. A null argument
     * clears the header click and all items, and reports nothing.
     */
    public void setData(final MyFundData data) {
        if (this.myFundData != null && this.myFundData.equals(data)) {
            this.myFundData = data;
            doReport();
            return;
        }
        this.myFundData = data;
        if (this.myFundData != null && this.myFundData.target_element != null) {
            // The URL is captured now, so a later setData with a different target installs a new
            // listener rather than changing this one.
            final String link = this.myFundData.target_element.target_url;
            propertyTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(link).setPage(page).withRefPageId(posId).openUri();
                }
            });
        } else {
            propertyTitle.setOnClickListener(null);
        }

        // Items are cleared before the empty check, so old entries never survive a refresh with
        // null data or no capacities.
        if (fundDetailLayout == null) return;
        fundDetailLayout.removeAllViews();

        // Null data or an empty list leaves the layout empty and sends no impressions.
        if (this.myFundData == null || CollectionUtils.isEmpty(myFundData.capacities)) {
            return;
        }

        final int totalCount = this.myFundData.capacities.size();
        // A single entry is pinned to the parent's left edge; with two or more entries it is not.
        // The right edge is not pinned in either case.
        fundDetailLayout.setLeftToLeftOfParent(totalCount <= 1);
        fundDetailLayout.setRightToRightOfParent(false);

        if (!CollectionUtils.isEmpty(this.myFundData.capacities)) {
            for (MyFundData.FundBean fundBean : this.myFundData.capacities) {
                addFundItem(fundBean);
            }
        }
        doReport();
    }

    /**
     * Inflates one item with a null parent and appends it to fundDetailLayout. Null beans are
     * skipped, as doReport also skips them.
     */
    private void addFundItem(final MyFundData.FundBean fundBean) {
        if (fundBean == null) return;
        // money_type 1 shows the icon and the raw balance with no currency sign. Any other type
        // hides the icon and shows ¥ plus numToStr, so a balance of 12345 reads ¥123.45.
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes2.my_fund_item, null);

        ((TextView) view.findViewById(IdRes2.txtPropertyTitle)).setText(fundBean.title);
        ((ImageView) view.findViewById(IdRes2.imgIcon)).setVisibility(fundBean.money_type == 1 ? VISIBLE : GONE);
        ((TextView) view.findViewById(IdRes2.txtPropertyValue)).setText(fundBean.money_type == 1 ? "" + fundBean.balance : "¥" + numToStr(fundBean.balance));

        // Captured per item so each view opens its own jump_url, while posId and page are read
        // from the fields at tap time.
        final String link = fundBean.jump_url;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Router2.forUrl(link).withRefPageId(posId).setPage(page).openUri();
            }
        });

        final ImageView imgTag = view.findViewById(IdRes2.imgTag);
        // The tag needs both a URL and a positive width-to-height ratio. Height is fixed at 14dp
        // and width follows the ratio, so a ratio of 2.5 gives 2.5 times the 14dp height in
        // pixels, truncated to int.
        if (!TextUtils.isEmpty(fundBean.fund_tag_url) && fundBean.getTagRatio() > 0) {
            imgTag.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = imgTag.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPxDefault(14.0F);
            layoutParams.width = (int) (layoutParams.height * fundBean.getTagRatio());
            imgTag.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displaySafely(imgTag.getContext(), fundBean.fund_tag_url, imgTag);
        } else {
            // GONE rather than INVISIBLE, so an item without a tag reserves no space for it.
            imgTag.setVisibility(GONE);
        }

        fundDetailLayout.addView(view);
    }

    static DecimalFormat decimalFormat = new DecimalFormat("#######0.00");

    /**
     * Treats the input as hundredths: it divides by 100, then formats with exactly two decimals
     * and at least one integer digit. For example, 5 becomes 0.05 and 12345 becomes 123.45.
     */
    private String numToStr(double num) {
        return decimalFormat.format(num /= 100);
    }

    /**
     * Sends one impression for the header target and one per non-null fund bean, all tagged with
     * posId, with each URI passed through normalizeUri first.
     */
    private void doReport() {
        if (myFundData == null) return;

        if (myFundData.target_element != null) {
            String uri = myFundData.target_element.target_url;
            report(new ResImp(posId, PageReportHelper.normalizeUri(uri), null));
        }
        if (!CollectionUtils.isEmpty(myFundData.capacities)) {
            for (MyFundData.FundBean fundBean : myFundData.capacities) {
                if (fundBean == null) continue;
                String uri = fundBean.jump_url;
                report(new ResImp(posId, PageReportHelper.normalizeUri(uri), null));
            }
        }
    }

    private void report(ResImp imp) {
        // Impressions are dropped, not queued, while no page has been set.
        if (page == null) return;
        page.reportResImp(imp);
    }
}
