/*
 * Shows the user-centre header: the logged-in or logged-out block with avatar and nickname, a
 * sign-in entry, and a membership card in one of two layouts. Callers push data through setData.
 * It compares each of the three responses to the stored one with equals and rebuilds only the
 * parts that changed, then sends impression reports through the PageReporter given to setPage.
 * While attached to a window the view is registered on the event bus, and a logout event clears
 * the header by calling setData with nulls. The bound views exist only after onFinishInflate, so
 * setData must come after inflation.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.lib_avgmargin.AvgMarginLayout;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.my.event.OnUserCenterVisible;
import com.brimevex.mall.business.my.response.PrimeCardData;
import com.brimevex.mall.business.my.response.ProfileResponse;
import com.brimevex.mall.business.my.response.VipResponse;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ImageLoader;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

import org.greenrobot.eventbus.Subscribe;

public class UserInfoViewNew extends ConstraintLayout {

    /**
     * Avatar URL of the last image load that succeeded. setUserInfo compares against it to skip
     * reloading the same image. It is cleared on a failed load or when logged out, so the next
     * refresh loads the avatar again.
     */
    private String currentHeaderUrl = "";
    /**
     * Last values received by setData. They are kept only to detect changes with equals and to
     * feed the builders and reporters.
     */
    private ProfileResponse profileResponse;
    private VipResponse vipResponse;
    private PrimeCardData primeCardData;

    @BindView(R2.id.signLayout)
    LinearLayout signLayout;
    @BindView(R2.id.txtSignTip)
    TextView txtSignTip;
    @BindView(R2.id.imgSignIcon)
    ImageView imgSignIcon;

    @BindView(R2.id.loggedInLayout)
    RelativeLayout loggedInLayout;

    @BindView(R2.id.loggedOutLayout)
    LinearLayout loggedOutLayout;

    @BindView(R2.id.imgHeader)
    ImageView imgHeader;
    @BindView(R2.id.txtUserName)
    TextView txtUserName;
    @BindView(R2.id.txtPrimeState)
    TextView txtPrimeState;

    @BindView(R2.id.vipCardLayout)
    FrameLayout vipCardLayout;

    /**
     * Replaced on every setData call. It is passed as the referring page id when navigating and as
     * the position in every impression report.
     */
    private String posId;

    /**
     * Slogan text shown on card A for all identities except 1, and always on card B.
     */
    private final String slogan = "品质·实惠·专享·优先";

    public UserInfoViewNew(Context context) {
        super(context);
        init();
    }

    public UserInfoViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserInfoViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }


    /**
     * Used by click handlers for navigation and login, and by report. Reporting is silently
     * skipped while it is null.
     */
    public void setPage(PageReporter page) {
        this.page = page;
    }

    /**
     * Any AuthEvent clears the header. With all-null data the profile branch of setData reruns
     * setUserInfo, which shows the logged-out block, and setSignInfo hides the sign entry.
     */
    @Subscribe
    public void onLogout(LoginActivity.LoginEvents.AuthEvent authEvent) {
        setData(null, null, null, "");
    }

    @Subscribe
    public void onUserCentVisible(OnUserCenterVisible ev) {
    }

    PageReporter page;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields from the inflated children. Calling setData before this would
        // dereference null views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the event subscribers run only
        // while the view is on screen.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    private final int MSG_CHANGE_TIP = 100;
    private int count = 0;

    /**
     * The prime card is handled first because its change flag also forces a user-info refresh:
     * txtPrimeState shows the card's prime type. For example, an equal profile with a new card
     * still reruns setUserInfo.
     */
    public void setData(ProfileResponse profileResponse, VipResponse vipResponse, PrimeCardData primeCardData, String posId) {

        this.posId = posId;
        boolean primeContentChange = true;
        // When equal, the stored reference is still swapped so later reads, such as reportPrime's
        // isCache check, see the newest instance. A null stored value always counts as a change.
        if (this.primeCardData != null && this.primeCardData.equals(primeCardData)) {
            this.primeCardData = primeCardData;
            primeContentChange = false;
        } else {
            this.primeCardData = primeCardData;
            setPrimeCardContent();
        }

        // Impressions are sent on every call, changed or not. Cached card data is filtered out
        // inside reportPrime.
        reportPrime();


        // The user info shows the prime type, so it is refreshed whenever the prime card changed.
        if (this.profileResponse != null && this.profileResponse.equals(profileResponse)
                && !primeContentChange) {
            this.profileResponse = profileResponse;
        } else {
            this.profileResponse = profileResponse;
            setUserInfo();
        }

        // Same change test as above. Sign info is rebuilt only when the stored response is null or
        // not equal to the new one.
        if (this.vipResponse != null && this.vipResponse.equals(vipResponse)) {
            this.vipResponse = vipResponse;
        } else {
            this.vipResponse = vipResponse;
            setSignInfo();
        }
        reportSign();
    }

    private void setSignInfo() {

        // INVISIBLE rather than GONE, so the sign area keeps its space in the layout when there is
        // nothing to show.
        if (vipResponse == null || vipResponse.getData() == null || vipResponse.getData().getSign_info() == null) {
            signLayout.setVisibility(INVISIBLE);
            return;
        }
        signLayout.setVisibility(VISIBLE);

        final VipResponse.DataBean.SignInfo sign_info = vipResponse.getData().getSign_info();
        final String clickUrl = sign_info.getClick_url();
        final boolean isSign = sign_info.isIs_sign();
        // Captured when the view is bound and reported as the extra value. The click check below
        // reads the live login state instead.
        final boolean isLogin = LoginAndRefreshTokenModel.getInstance().getIsLogin();
        signLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and the sign URL is not opened. The click
                // report is sent only after navigation.
                if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    ActivityNavigator.openLogin(getContext(), page);
                    return;
                }
                Router2.forUrl(clickUrl).withPageReporter(page).withRefPageId(posId).navigate();
                ReportDataUtils.builder().withAction("personal.sign.click")
                        .setUrl(clickUrl)
                        .setValue(String.valueOf(isSign))
                        .setExtra(String.valueOf(isLogin))
                        .withPageContext(page).send();
            }
        });
        txtSignTip.setText(sign_info.getTitle());
        // The icon is hidden when the URL is empty, leaving only the title text.
        if (TextUtils.isEmpty(sign_info.getIcon())) {
            imgSignIcon.setVisibility(INVISIBLE);
        } else {
            imgSignIcon.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayAvatar(sign_info.getIcon(), imgSignIcon);
        }
    }

    private void setUserInfo() {


        // Not being logged in wins over having profile data. Clearing currentHeaderUrl makes the
        // avatar reload after the next login, even if its URL is unchanged.
        if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()
                || profileResponse == null || profileResponse.data == null) {

            currentHeaderUrl = "";
            loggedOutLayout.setVisibility(VISIBLE);
            loggedInLayout.setVisibility(GONE);

        } else {

            loggedOutLayout.setVisibility(GONE);
            loggedInLayout.setVisibility(VISIBLE);

            final String newHeaderUrl = profileResponse.data.avatar;
            // Skips a new load when the URL matches the last successful one. For example, two
            // refreshes with the same avatar issue a single load.
            if (!TextUtils.equals(currentHeaderUrl, newHeaderUrl)) {
                ImageLoader.getInstance().displayCircleWithListener(newHeaderUrl, imgHeader,
                        AppResources.DrawableRes2.logout_default_header, AppResources.DrawableRes2.logout_default_header,
                        new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                                        boolean isFirstResource) {
                                currentHeaderUrl = "";
                                // Returning false lets Glide do its normal error handling, so the
                                // default header drawable is still shown.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                currentHeaderUrl = newHeaderUrl;
                                // Records the URL only after the image actually arrived, so an
                                // in-flight or failed load never blocks a retry.
                                return false;
                            }
                        });
            }
            txtUserName.setText(profileResponse.data.nickname);
            txtPrimeState.setText(primeCardData == null ? "" : primeCardData.getPrimeType());
        }

        // Both listeners are reattached on every refresh and recheck login at click time. The
        // logged-in block opens the "person_info" route.
        loggedInLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    ActivityNavigator.openLogin(v.getContext(), page);
                    return;
                }
                Router2.forPath("person_info").withPageReporter(page).navigate(v.getContext());
            }
        });
        // Clicking the logged-out block only opens login; once logged in, a click here does
        // nothing.
        loggedOutLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    ActivityNavigator.openLogin(view.getContext(), page);
                }
            }
        });

    }

    /**
     * Identities 0 and 1 use layout A and 2 through 6 use layout B. A null card or any other
     * identity returns without touching vipCardLayout, so the previous card stays visible.
     */
    private void setPrimeCardContent() {
        if (this.primeCardData == null) {
            return;
        }

        if (this.primeCardData.getPrime_identity() == 0) {
            setPrimeCardContentA();
        } else if (this.primeCardData.getPrime_identity() == 1) {
            setPrimeCardContentA();
        } else if (this.primeCardData.getPrime_identity() == 2) {
            setPrimeCardContentB();
        } else if (this.primeCardData.getPrime_identity() == 3) {
            setPrimeCardContentB();
        } else if (this.primeCardData.getPrime_identity() == 4) {
            setPrimeCardContentB();
        } else if (this.primeCardData.getPrime_identity() == 5) {
            setPrimeCardContentB();
        } else if (this.primeCardData.getPrime_identity() == 6) {
            setPrimeCardContentB();
        }
    }

    private void setPrimeCardContentA() {
        // Cleared before checking for data so repeated calls never stack several cards in the
        // frame.
        vipCardLayout.removeAllViews();
        if (primeCardData == null) {
            return;
        }
        // Inflated without a parent and then added with MATCH_PARENT params, so the card fills the
        // frame.
        View itemView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.mine_header_prime_card_a, null);
        vipCardLayout.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView txtTitle = (TextView) itemView.findViewById(AppResources.IdRes.txtTitle);
        TextView txtPrimeSlogan = (TextView) itemView.findViewById(AppResources.IdRes.txtPrimeSlogan);

        // Identity 1 shows the trial day count in place of the slogan.
        if (primeCardData.getPrime_identity() == 1) {
            txtPrimeSlogan.setText("已体验" + primeCardData.getTrial_day() + "天");
        } else {
            txtPrimeSlogan.setText(slogan);
        }

        View primeTagLayout = itemView.findViewById(AppResources.IdRes.primeTagLayout);
        final String checkPrivilegeLink = primeCardData.getCheck_privilege_link();
        // Tag click requires login, then opens the privilege link with posId as referrer.
        primeTagLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    ActivityNavigator.openLogin(getContext(), page);
                    return;
                }
                Router2.forUrl(checkPrivilegeLink).withRefPageId(posId).withPageReporter(page).navigate();
            }
        });

        AvgMarginLayout iconLayout = (AvgMarginLayout) itemView.findViewById(AppResources.IdRes.iconLayout);
        // The icon row is emptied first. If there is no privilege list, the method returns here
        // and the title keeps its inflated text.
        iconLayout.removeAllViews();

        PrimeCardData.PrivilegeBean privilege = primeCardData.getPrivilege();
        if (privilege == null || CollectionUtils.isEmpty(privilege.getItems())) {
            return;
        }
        txtTitle.setText("开通会员立享" + privilege.getCount() + "大权益");
        int size = privilege.getItems().size();

        // Each non-null item gets its own inflated view with icon, title and a click that opens
        // the item's link. Null entries are skipped, so fewer views than items may appear.
        for (int i = 0; i < size; i++) {

            PrimeCardData.ItemsBean itemsBean = privilege.getItems().get(i);
            if (itemsBean == null) {
                continue;
            }
            View item = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.mine_header_prime_item, null);

            final String link = itemsBean.link;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(link).withPageReporter(page).navigate();
                }
            });
            ImageView imgPrimeItemIcon = (ImageView) item.findViewById(AppResources.IdRes.imgPrimeItemIcon);
            ImageLoader.getInstance().displaySafely(getContext(), itemsBean.icon, imgPrimeItemIcon);

            TextView txtPrimeItemTip = (TextView) item.findViewById(AppResources.IdRes.txtPrimeItemTip);
            txtPrimeItemTip.setText(itemsBean.title);
            iconLayout.addView(item);
        }

    }

    /**
     * Member card: prime type, slogan, expiry date, amount saved, a row of privilege icons, and a
     * renew button shown only when recharge data exists.
     */
    private void setPrimeCardContentB() {
        vipCardLayout.removeAllViews();
        if (primeCardData == null) {
            return;
        }

        View itemView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.mine_header_prime_card_b, null);
        vipCardLayout.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView txtPrimeType = (TextView) itemView.findViewById(AppResources.IdRes.txtPrimeType);
        TextView txtPrimeSlogan = (TextView) itemView.findViewById(AppResources.IdRes.txtPrimeSlogan);
        TextView txtPrimeDeadline = (TextView) itemView.findViewById(AppResources.IdRes.txtPrimeDeadline);

        TextView txtSaveTip = (TextView) itemView.findViewById(AppResources.IdRes.txtSaveTip);
        TextView txtSaveMoneyAmount = (TextView) itemView.findViewById(AppResources.IdRes.txtSaveMoneyAmount);

        TextView txtPrivilegeTip = (TextView) itemView.findViewById(AppResources.IdRes.txtPrivilegeTip);
        final AvgMarginLayout privilegeIconLayout = (AvgMarginLayout) itemView.findViewById(AppResources.IdRes.privilegeIconLayout);
        // Pins the icon row to both parent edges and asks for at least 2dp between icons.
        privilegeIconLayout.setLeftToLeftOfParent(true);
        privilegeIconLayout.setRightToRightOfParent(true);
        privilegeIconLayout.setMinInnerMargin(DisplayUtils.dpToPxDefault(2.0F));

        final View primeTagLayout = itemView.findViewById(AppResources.IdRes.primeTagLayout);
        TextView txtXuFei = (TextView) itemView.findViewById(AppResources.IdRes.txtXuFei);


        txtPrimeType.setText(primeCardData.getPrimeType());
        txtPrimeSlogan.setText(slogan);
        txtPrimeDeadline.setText(primeCardData.getExpire_at() + "到期");

        txtSaveTip.setText("已为您节省");
        txtSaveMoneyAmount.setText(TextFormatter.formatPriceTight(primeCardData.getDiscount_amount()));


        PrimeCardData.PrivilegeBean privilege = primeCardData.getPrivilege();
        // Without privilege data, the tip text and icon row keep whatever the inflated layout
        // holds.
        if (privilege != null) {
            txtPrivilegeTip.setText("专享" + privilege.getCount() + "大特权");
            if (!CollectionUtils.isEmpty(privilege.getItems())) {
                privilegeIconLayout.setVisibility(VISIBLE);
                privilegeIconLayout.removeAllViews();
                int size = privilege.getItems().size();
                for (int i = 0; i < size; i++) {
                    PrimeCardData.ItemsBean itemsBean = privilege.getItems().get(i);
                    // Items that are null or have no icon are skipped. Each remaining icon is a
                    // plain 14dp square ImageView.
                    if (itemsBean == null || TextUtils.isEmpty(itemsBean.icon)) {
                        continue;
                    }
                    ImageView imageView = new ImageView(privilegeIconLayout.getContext());
                    privilegeIconLayout.addView(imageView, new ViewGroup.LayoutParams(
                            DisplayUtils.dpToPxDefault(14.0F), DisplayUtils.dpToPxDefault(14.0F)));

                    ImageLoader.getInstance().displaySafely(privilegeIconLayout.getContext(), itemsBean.icon, imageView);

                    // Only the list's first item supplies the click link for the whole icon row.
                    // If item 0 is skipped by the check above, the row gets no listener.
                    if (i == 0) {
                        final String link = itemsBean.link;
                        privilegeIconLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Router2.forUrl(link).withRefPageId(posId).withPageReporter(page).navigate();
                            }
                        });
                    }
                }
            } else {
                privilegeIconLayout.setVisibility(INVISIBLE);
            }
        }

        PrimeCardData.RechargeBean recharge = primeCardData.getRecharge();
        if (recharge != null) {
            primeTagLayout.setVisibility(VISIBLE);
            txtXuFei.setVisibility(VISIBLE);

            // Builds a two-line label. The spans are found by indexOf of the currency sign and
            // "/年". For example, if the price were formatted as "¥99", the text is "立即续费\n¥99/年".
            // indexOfTag is 5 and endIndex is 8, so the sign carries both 0.7 and 1.3 relative
            // sizes and the digits carry 1.3.
            String text = "立即续费\n" + TextFormatter.formatPriceTight(recharge.getPrice())+"/年";
            int indexOfTag = text.indexOf("¥");
            int endIndex = text.indexOf("/年");
            SpannableString spannableString = new SpannableString(text);

            spannableString.setSpan(new RelativeSizeSpan(0.7f),
                    indexOfTag, (indexOfTag + 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new RelativeSizeSpan(1.3f),
                    indexOfTag, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtXuFei.setText(spannableString);


            // The renew button opens the same privilege link as the card-A tag, behind the same
            // login check.
            final String xuFeiUrl = primeCardData.getCheck_privilege_link();
            primeTagLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                        ActivityNavigator.openLogin(getContext(), page);
                        return;
                    }
                    Router2.forUrl(xuFeiUrl).withRefPageId(posId).withPageReporter(page).navigate();
                }
            });
        } else {
            // INVISIBLE keeps the button's space, so the rest of the card does not shift when
            // renewal is not offered.
            primeTagLayout.setVisibility(INVISIBLE);
            txtXuFei.setVisibility(INVISIBLE);
        }


    }

    /**
     * getTextBounds gives the tight bounding box of the drawn glyphs, so the width can differ from
     * the advance width that measureText would give. The size argument is converted from sp to
     * pixels first.
     */
    private int getTextWidth(String text, int size) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayUtils.spToPx(getContext(), size));
        Rect targetRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), targetRect);
        return targetRect.width();
    }

    private void reset() {

    }


    /**
     * Cached card data is not reported. For fresh data it reports the privilege link, the first
     * privilege item's link, and then the privilege link again, all under posId.
     */
    private void reportPrime() {
        if (primeCardData == null || primeCardData.isCache) {
            return;
        }
        String checkPrivilegeLink = primeCardData.getCheck_privilege_link();
        report(new ResImp(posId, PageReportHelper.normalizeUri(checkPrivilegeLink), null));

        PrimeCardData.PrivilegeBean privilege = primeCardData.getPrivilege();
        if (privilege != null && !CollectionUtils.isEmpty(privilege.getItems())) {
            // Only item 0 is reported, the same item whose link the card-B icon row uses for its
            // click.
            PrimeCardData.ItemsBean itemsBean = privilege.getItems().get(0);
            if (itemsBean != null) {
                report(new ResImp(posId, PageReportHelper.normalizeUri(itemsBean.link), null));
            }
        }

        String checkPrivilegeLink2 = primeCardData.getCheck_privilege_link();
        report(new ResImp(posId, PageReportHelper.normalizeUri(checkPrivilegeLink2), null));

    }

    /**
     * Reports the sign entry's click URL only for non-cached data that actually contains sign
     * info, mirroring the visibility test in setSignInfo.
     */
    private void reportSign() {
        if (vipResponse == null || vipResponse.isCache) {
            return;
        }
        if (vipResponse.getData() == null || vipResponse.getData().getSign_info() == null) {
            return;
        }
        String checkPrivilegeLink2 = vipResponse.getData().getSign_info().getClick_url();
        report(new ResImp(posId, PageReportHelper.normalizeUri(checkPrivilegeLink2), null));
    }

    /**
     * Every impression goes through here, so nothing is reported until setPage has supplied a
     * reporter.
     */
    private void report(ResImp resImp) {
        if (page != null) {
            page.reportResImp(resImp);
        }
    }
}
