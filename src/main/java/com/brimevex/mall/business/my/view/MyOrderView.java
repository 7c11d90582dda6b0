/*
 * Shows an order summary with an overall entry and five status shortcuts, each with an icon and a
 * label, and opens the matching order page when one is tapped. onFinishInflate binds the views,
 * wraps each shortcut in a ViewHolder and registers this view as the one click listener. onClick
 * then branches on the tapped view's id. The header and the first four shortcuts open the order
 * page with ids 0 to 4, the same ids report passes to myOrderUrl for impressions. The
 * return-and-exchange entry instead requires login and opens the refund page URL, first refreshing
 * the unread count when a user profile is loaded.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.ViewInflater;
import com.solrato.lib_avgmargin.AvgMarginLayout;
import com.brimevex.mall.app.AppResources.ColorRes;
import com.brimevex.mall.app.AppResources.DrawableRes3;
import com.brimevex.mall.app.AppResources.IdRes2;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.app.AppResources.StringRes2;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UnreadModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.TextFormatter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

public class MyOrderView extends FrameLayout implements View.OnClickListener, ViewProvider {
    @BindView(IdRes2.avgLayout)
    AvgMarginLayout avgLayout;
    @BindView(IdRes2.my_order_layout)
    View mMyOrderLayout;
    ViewHolder mPendingPayment;
    ViewHolder mPendingDelivery;
    ViewHolder mPendingReceived;
    ViewHolder mPendingEvaluate;
    ViewHolder mReturnExchange;
    /**
     * posId and pvPage are read at click time and report time, so values set after inflation still
     * apply to later taps and impressions.
     */
    private String posId;
    private PageReporter pvPage;

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setPvPage(PageReporter pvPage) {
        this.pvPage = pvPage;
    }

    public MyOrderView(Context context) {
        super(context);
    }

    public MyOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast holds only if the root of the my_order_view layout is a MyOrderView; both factories
     * depend on that.
     */
    public static MyOrderView newInstance(ViewGroup parent) {
        return (MyOrderView) ViewInflater.inflate(parent, LayoutRes2.my_order_view);
    }

    public static MyOrderView newInstance(Context context) {
        return (MyOrderView) ViewInflater.inflate(context, LayoutRes2.my_order_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The next lines use the bound avgLayout and mMyOrderLayout, so binding must come first.
        ButterKnife.bind(this, this);
        // Pins the layout to both the left and right edges of the parent, unlike MyFundView, which
        // pins at most the left edge.
        avgLayout.setLeftToLeftOfParent(true);
        avgLayout.setRightToRightOfParent(true);
        mMyOrderLayout.setOnClickListener(this);
        // Each holder wraps the container found by its status id. Because onClick compares the
        // tapped view's id, the listener must be set on exactly these containers for the branches
        // to match.
        mPendingPayment = new ViewHolder(findViewById(IdRes2.pending_payment));
        mPendingDelivery = new ViewHolder(findViewById(IdRes2.pending_delivery));
        mPendingReceived = new ViewHolder(findViewById(IdRes2.pending_received));
        mPendingEvaluate = new ViewHolder(findViewById(IdRes2.pending_evaluate));
        mReturnExchange = new ViewHolder(findViewById(IdRes2.return_exchange));

        // All five shortcuts get the same setup: an icon, a label from the string resources, the
        // c_202020 colour, and this view as the click listener.
        mPendingPayment.getImgIcon().setImageResource(DrawableRes3.icon_pending_payment);
        mPendingPayment.getTxtOrderTip().setText(TextFormatter.getStringRes(StringRes2.text_pending_payment));
        mPendingPayment.getTxtOrderTip().setTextColor(getResources().getColor(ColorRes.c_202020));
        mPendingPayment.getContainer().setOnClickListener(this);

        mPendingDelivery.getImgIcon().setImageResource(DrawableRes3.icon_pending_delivery);
        mPendingDelivery.getTxtOrderTip().setText(TextFormatter.getStringRes(StringRes2.text_pending_delivery));
        mPendingDelivery.getTxtOrderTip().setTextColor(getResources().getColor(ColorRes.c_202020));
        mPendingDelivery.getContainer().setOnClickListener(this);

        mPendingReceived.getImgIcon().setImageResource(DrawableRes3.icon_pending_received);
        mPendingReceived.getTxtOrderTip().setText(TextFormatter.getStringRes(StringRes2.text_pending_received));
        mPendingReceived.getTxtOrderTip().setTextColor(getResources().getColor(ColorRes.c_202020));
        mPendingReceived.getContainer().setOnClickListener(this);

        mPendingEvaluate.getImgIcon().setImageResource(DrawableRes3.icon_pending_evaluate);
        mPendingEvaluate.getTxtOrderTip().setText(TextFormatter.getStringRes(StringRes2.text_pending_evaluate));
        mPendingEvaluate.getTxtOrderTip().setTextColor(getResources().getColor(ColorRes.c_202020));
        mPendingEvaluate.getContainer().setOnClickListener(this);

        mReturnExchange.getImgIcon().setImageResource(DrawableRes3.icon_return_exchage);
        mReturnExchange.getTxtOrderTip().setText(TextFormatter.getStringRes(StringRes2.text_return_exchange));
        mReturnExchange.getTxtOrderTip().setTextColor(getResources().getColor(ColorRes.c_202020));
        mReturnExchange.getContainer().setOnClickListener(this);
    }

    public ViewHolder getPendingPayment() {
        return mPendingPayment;
    }

    public ViewHolder getPendingDelivery() {
        return mPendingDelivery;
    }

    public ViewHolder getPendingReceived() {
        return mPendingReceived;
    }

    public ViewHolder getPendingEvaluate() {
        return mPendingEvaluate;
    }

    public ViewHolder getReturnExchange() {
        return mReturnExchange;
    }

    /**
     * One listener serves the header and all five containers, told apart by view id. An id that
     * matches no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes2.my_order_layout) {
            // The header passes id 0. Each status below passes its own id, from 1 for pending
            // payment to 4 for pending evaluation.
            Router2.forPath("my_order").withId("0")
                    .withRefPageId(posId)
                    .withPageReporter(pvPage)
                    .navigate(v.getContext());
        } else if (id == IdRes2.pending_payment) {
            Router2.forPath("my_order").withId("1")
                    .withRefPageId(posId)
                    .withPageReporter(pvPage)
                    .navigate(v.getContext());
        } else if (id == IdRes2.pending_delivery) {
            Router2.forPath("my_order").withId("2")
                    .withRefPageId(posId)
                    .withPageReporter(pvPage)
                    .navigate(v.getContext());
        } else if (id == IdRes2.pending_received) {
            Router2.forPath("my_order").withId("3")
                    .withRefPageId(posId)
                    .withPageReporter(pvPage)
                    .navigate(v.getContext());
        } else if (id == IdRes2.pending_evaluate) {
            Router2.forPath("my_order").withId("4")
                    .withRefPageId(posId)
                    .withPageReporter(pvPage)
                    .navigate(v.getContext());
        } else if (id == IdRes2.return_exchange) {
            // The unread refresh runs only when a profile is loaded and the session is logged in.
            // It is started before navigation and nothing waits for its result.
            if (UserInfoModel.getInstance().getUserProfile() != null
                    && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                updateUnread();
            }

            // A logged-out user is sent to the login screen, carrying pvPage, instead of the
            // refund page, and the tap ends there.
            if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                ActivityNavigator.openLogin(getContext(), pvPage);
                return;
            }

            Router2.forUrl(PageUrls.refundPageUrl())
                    .withRefPageId(posId)
                    .withPageReporter(pvPage)
                    .navigate(v.getContext());
        }
    }

    /**
     * Sends six impressions, one for each navigation target in onClick. Nothing is sent while
     * pvPage is unset.
     */
    public void report() {
        if (pvPage == null) return;
        pvPage.reportResImp(new ResImp(posId, PageReportHelper.myOrderUrl("0"), null));
        pvPage.reportResImp(new ResImp(posId, PageReportHelper.myOrderUrl("1"), null));
        pvPage.reportResImp(new ResImp(posId, PageReportHelper.myOrderUrl("2"), null));
        pvPage.reportResImp(new ResImp(posId, PageReportHelper.myOrderUrl("3"), null));
        pvPage.reportResImp(new ResImp(posId, PageReportHelper.myOrderUrl("4"), null));
        // The refund entry is reported by its normalized page URL rather than through myOrderUrl.
        pvPage.reportResImp(new ResImp(posId, PageReportHelper.normalizeUri(PageUrls.refundPageUrl()), null));
    }

    /**
     * Asks the unread model to refresh, passing 2 as the final argument. Both callbacks are empty,
     * so success and failure are ignored here.
     */
    private void updateUnread() {
        UnreadModel.getInstance().updateUnread(pvPage, new StringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        }, 2);
    }

    /**
     * Holds one shortcut's icon and label, so the five shortcuts can reuse the same child ids
     * img_Icon and txt_OrderTip.
     */
    public static class ViewHolder {
        @BindView(IdRes2.img_Icon)
        ImageView imgIcon;
        @BindView(IdRes2.txt_OrderTip)
        TextView txtOrderTip;
        View container;

        ViewHolder(View container) {
            // Binding is scoped to the container, so each holder finds the children of its own
            // shortcut and not the first match in the whole view.
            ButterKnife.bind(this, container);
            this.container = container;
        }

        public ImageView getImgIcon() {
            return imgIcon;
        }

        public TextView getTxtOrderTip() {
            return txtOrderTip;
        }

        public View getContainer() {
            return container;
        }
    }

    /**
     * Satisfies ViewProvider by returning this view itself, so callers can add it to a container
     * directly.
     */
    @Override
    public View getView() {
        return this;
    }
}
