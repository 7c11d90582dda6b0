/*
 * Drives a user's account screen: a header with avatar, nickname, member styling and a bind
 * prompt, coin and diamond balances, order shortcuts with numeric badges, feature rows with counts
 * read from the local database, and a menu list. onCreateView binds the views, registers
 * RefreshReceiver and calls init(), which wires click handlers and starts the network requests
 * whose callbacks redraw parts of the screen. Login state from LoginAndRefreshTokenModel and the
 * cached profile in UserInfoModel decide what is requested and what is shown. Broadcasts, activity
 * results and onClick re-run the same refresh methods, and walletDeposit is shared between the
 * balance fetch and the exchange dialog.
 */
package com.brimevex.mall.frgt;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.http.api.config.ApiConfig;
import com.brimevex.mall.R;
import com.brimevex.mall.activity.BindWeChatActivity;
import com.brimevex.mall.activity.CheckedAreaActivity;
import com.brimevex.mall.activity.MyCollectActivity;
import com.brimevex.mall.activity.SettingActivity;
import com.brimevex.mall.activity.UserInfoActivity;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.c.ImAccountsCallback;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.CollectShopId;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.entity.response.MemberBuyResponse;
import com.brimevex.mall.entity.response.RedOrderEntity;
import com.brimevex.mall.entity.response.WalletDepositResponse;
import com.brimevex.mall.f.DatabaseHelper;
import com.brimevex.mall.f.DialogHelper;
import com.brimevex.mall.f.EventTracker;
import com.brimevex.mall.f.GoodsNavigator;
import com.brimevex.mall.f.ImageLoader;
import com.brimevex.mall.f.PriceFormatter;
import com.brimevex.mall.f.ToastUtils;
import com.brimevex.mall.f.ViewInflater;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.IMModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.MineOrderModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.model.WalletsModel;
import com.brimevex.mall.view.RoundImageView;

import java.util.List;

/**
 * Handles every click on this screen itself; each clickable child is routed here by
 * setOnClickListener(this) and told apart by view id in onClick.
 */
public class MyFrgt extends Fragment implements View.OnClickListener {
    @BindView(R.id.B_coin)
    TextView B_coin;
    @BindView(R.id.B_zuan)
    TextView B_zuan;
    @BindView(R.id.B_text)
    TextView B_text;
    /**
     * Built with -1 arguments and replaced by response.data after a successful balance fetch; the
     * exchange click reads coins from whichever value is current.
     */
    private WalletDepositResponse.Data walletDeposit = new WalletDepositResponse.Data(-1, -1);
    /**
     * Created and registered in onCreateView, unregistered in onDestroy, so broadcasts reach this
     * fragment only between those two callbacks.
     */
    private RefreshReceiver receiver;

    @BindView(R.id.avatarImageView)
    RoundImageView roundImageView;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.avatarName)
    TextView avatarName;
    @BindView(R.id.profile)
    ViewGroup profile;
    @BindView(R.id.ticketLayout)
    ViewGroup ticketLayout;
    @BindView(R.id.coupon_red_text)
    TextView coupon_red_text;
    @BindView(R.id.avatar_bind)
    ImageView mImageBind;
    @BindView(R.id.btn_see_member)
    TextView mBtnSeeMember;
    @BindView(R.id.btn_member)
    TextView mBtnMember;
    @BindView(R.id.layout_header)
    RelativeLayout mLayoutHeader;
    @BindView(R.id.tv_bind_info)
    TextView mTvBindInfo;
    @BindView(R.id.my_itemsLayout)
    ViewGroup itemsLayout;
    @BindView(R.id.my_orderLayout)
    ViewGroup orderLayout;
    @BindView(R.id.my_order)
    View my_order;

    @BindView(R.id.my_featuresLayout)
    ViewGroup featuresLayout;

    @BindView(R.id.exchange)
    ViewGroup exChange;

    /**
     * Must run after ButterKnife.bind, because every step uses the bound views.
     */
    private void init() {
        my_order.setOnClickListener(this);
        exChange.setOnClickListener(this);
        mBtnMember.setOnClickListener(this);
        mBtnSeeMember.setOnClickListener(this);
        roundImageView.setOnClickListener(this);
        mTvBindInfo.setOnClickListener(this);
        login.setOnClickListener(this);
        // Only starts the requests; the badges change later, when their callbacks arrive.
        refreshRedOrderBadges();

        // Draws the order titles, icons and feature counts right away, so the rows are filled
        // before any badge request answers.
        updateRedBadges(null, -1);
        updateItemsMenu();
        refreshWalletBalance();

        // Logged in, the header is redrawn once the profile request succeeds; logged out, it
        // switches to the default avatar and login button at once.
        if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            fetchUserProfile();
        } else {
            refreshUserHeader();
        }
    }

    //币和钻
    private void refreshWalletBalance() {
        // Runs only when a cached profile exists and the user is logged in; otherwise the balance
        // views keep their current text.
        if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance()
                .getIsLogin()) {
            WalletsModel.getInstance().getWalletDeposit(new ImAccountsCallback<WalletDepositResponse>() {
                @Override
                public void onSuccess(int statusCode, WalletDepositResponse response) {
                    // A non-zero code or a failure leaves the previous balance and walletDeposit
                    // untouched.
                    if (response.getCode() == 0) {
                        walletDeposit = response.data;
                        B_coin.setText(String.valueOf(response.data.coins));
                        B_zuan.setText(String.valueOf(response.data.diamonds));
                        // The label turns black only after a successful fetch.
                        B_text.setTextColor(Color.BLACK);
                    }
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
        }
    }

    /**
     * Sends two independent requests, refund count and per-status counts, in either order of
     * arrival. Each one only touches its own badges. An empty list returns early, so the badges
     * from the last run stay as they were; an answer that comes once the fragment has left is
     * dropped. Logged out, every badge is hidden at once.
     */
    private void refreshRedOrderBadges() {
        if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            MineOrderModel.getInstance().redButtonRefund(new ImAccountsCallback<RedOrderEntity>() {
                @Override
                public void onSuccess(int statusCode, RedOrderEntity redOrderEntity) {
                    if (redOrderEntity != null && redOrderEntity.getCode() == 0 && isAdded()) {
                        List<RedOrderEntity.DataBean.ListBean> list = redOrderEntity.getData().getList();
                        if (list.size() == 0) {
                            return;
                        }
                        updateRedBadges(null, list.get(0).getQuantity());
                    }
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
            MineOrderModel.getInstance().redButton(new ImAccountsCallback<RedOrderEntity>() {
                @Override
                public void onSuccess(int statusCode, RedOrderEntity redOrderEntity) {
                    if (redOrderEntity != null && redOrderEntity.getCode() == 0 && isAdded()) {
                        List<RedOrderEntity.DataBean.ListBean> list = redOrderEntity.getData().getList();
                        if (list.size() == 0) {
                            return;
                        }
                        updateRedBadges(list, -1);
                    }
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
        } else {
            updateRedBadges(null, -1);
        }
    }

    /**
     * 更新红标
     * @param list  红标list
     * @param refundCount 退款中数量  -1代表不处理
     */
    private void updateRedBadges(List<RedOrderEntity.DataBean.ListBean> list, int refundCount) {
        // The titles array and the icon array are read by child index, so each needs at least as
        // many entries as orderLayout has children.
        String[] titles = getResources().getStringArray(R.array.mine_order);
        TypedArray imageResIds = getResources().obtainTypedArray(R.array.mine_order_icon);
        // Runs on every call, so titles, icons and click listeners are re-applied even when no
        // badge data is passed.
        for (int i = 0; i < orderLayout.getChildCount(); i++) {
            View child = orderLayout.getChildAt(i);
            child.setOnClickListener(this);
            ((ImageView) child.findViewById(R.id.imageView)).setImageResource(imageResIds.getResourceId(i, 0));
            ((TextView) child.findViewById(R.id.textView)).setText(titles[i]);
            TextView redText2 = child.findViewById(R.id.red_text);
            // A child's badge is set only when an entry's display name equals its title text; a
            // child with no matching entry keeps its earlier badge. For example, quantity 150
            // shows "99" and is visible, while quantity 0 sets "0" and hides the badge.
            if (list != null) {
                for (RedOrderEntity.DataBean.ListBean b : list) {
                    if (b.getDisplayName().equals(titles[i])) {
                        if (b.getQuantity() > 0) {
                            redText2.setVisibility(View.VISIBLE);
                        } else {
                            redText2.setVisibility(View.INVISIBLE);
                        }
                        redText2.setText("" + (b.getQuantity() > 99 ? 99 : b.getQuantity()));
                    }
                }
            }
            // The refund count is applied after the list, so for a child whose title contains "退"
            // it overrides any value the list just wrote there.
            if (refundCount != -1) {
                if (titles[i].contains("退")) {
                    redText2.setText("" + (refundCount > 99 ? 99 : refundCount));
                    if (refundCount > 0) {
                        redText2.setVisibility(View.VISIBLE);
                    } else {
                        redText2.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Checked last so that, when there is no profile or no login, every order badge ends
            // up invisible whatever the steps above set.
            if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance()
                    .getIsLogin()) {
                redText2.setVisibility(View.INVISIBLE);
            }
        }

        ticketLayout.setOnClickListener(this);
        // Same index rule as above: the mine_num array must cover every child of featuresLayout.
        String[] feature_num_nums = getResources().getStringArray(R.array.mine_num);
        for (int j = 0; j < featuresLayout.getChildCount(); j++) {
            View child = featuresLayout.getChildAt(j);
            child.setOnClickListener(this);
            ((TextView)child.findViewById(R.id.textView)).setText(feature_num_nums[j]);
            TextView countTextView = child.findViewById(R.id.count);
            // Only the first three children get a database count; any later child keeps whatever
            // count text it already had.
            switch (j) {
                case 0:
                    countTextView.setText("" +DatabaseHelper.findAll(CollectGoodsId.class).size());
                    break;
                case 1:
                    countTextView.setText("" + DatabaseHelper.findAll(CollectShopId.class).size());
                    break;
                case 2:
                    countTextView.setText("" + DatabaseHelper.findAll(HistoryGoodsId.class).size());
                    break;
            }

            // The color is picked from the text that was just set, so a count of "0" gets the
            // muted color and any other value the main color.
            if(!countTextView.getText().toString().equals("0")){//颜色
                countTextView.setTextColor(getResources().getColor(R.color.app_main_color));
            }else {
                countTextView.setTextColor(getResources().getColor(R.color.get_verification_code));
            }
        }
    }

    /**
     * On success the server time and the local clock are stored in the same step, so the two
     * values stay comparable. The header is then redrawn from the cached profile, while the
     * fragment is still added. Chat info is pushed only when an IM account entity is already
     * loaded. A failure leaves the header unchanged.
     */
    private void fetchUserProfile() {
        UserInfoModel.getInstance().getME(new ImAccountsCallback<UserProfile>() {
            @Override
            public void onSuccess(int statusCode, UserProfile userProfile) {

                // Both values are stored before the isAdded check, so the clock pair is updated
                // even when the fragment has already left.
                CommonModel.getInstance().setSvrTime(userProfile.getTime());
                CommonModel.getInstance().setLocalTime(System.currentTimeMillis());
                if (isAdded()) {
                    refreshUserHeader();
                }
                // The new items bean is only handed to IMModel inside the null check; otherwise it
                // is discarded.
                ImAccountsEntity.DataBean.ItemsBean itemsBean = new ImAccountsEntity.DataBean.ItemsBean();
                if (IMModel.getInstance().getImAccountEntity() != null) {
                    itemsBean.setIm_id(IMModel.getInstance().getImAccountEntity().getData().getU());
                    itemsBean.setAvatar(userProfile.getData().getAvatar());
                    itemsBean.setNick(userProfile.getData().getNickname());
                    IMModel.getInstance().setInfo(itemsBean);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        }, null);
    }

    /**
     * Reads only the cached profile and starts no request, so it can be called freely after any
     * refresh.
     */
    private void refreshUserHeader() {
        // Redraws the order rows first; when logged out this also hides every order badge.
        updateRedBadges(null, -1);
        if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
            UserProfile userProfile = UserInfoModel.getInstance().getUserProfile();
            // Logged in with no cached profile or profile data, nothing in the header changes and
            // the last drawn state stays.
            if (userProfile != null && userProfile.getData() != null) {
                ImageLoader.getInstance()
                        .loadImage(userProfile.getData().getAvatar(), roundImageView);
                avatarName.setText(userProfile.getData().getNickname());
                profile.setVisibility(View.VISIBLE);
                login.setVisibility(View.GONE);

                // Each member flag value sets the same views (buttons, crown icon, header
                // background, bind-info colors), so switching between the two states fully
                // restyles the header.
                if (userProfile.getData().isIs_member()) {
                    mBtnSeeMember.setVisibility(View.VISIBLE);
                    mBtnMember.setVisibility(View.GONE);
                    mImageBind.setImageDrawable(getResources().getDrawable(R.mipmap.icon_huanguan));
                    mImageBind.setVisibility(View.VISIBLE);
                    mLayoutHeader.setBackgroundResource(R.mipmap.icon_bgvip);
                    mTvBindInfo.setBackgroundColor(getResources().getColor(R.color.c_FF443730));
                    mTvBindInfo.setTextColor(getResources().getColor(R.color.c_FFD997));
                    mBtnSeeMember.setText(PriceFormatter.getString(R.string.invitation_member));
                } else {
                    mBtnSeeMember.setVisibility(View.GONE);
                    mBtnMember.setVisibility(View.VISIBLE);
                    mImageBind.setVisibility(View.GONE);
                    mLayoutHeader.setBackgroundResource(R.mipmap.redbg);
                    mTvBindInfo.setBackgroundColor(getResources().getColor(R.color.white));
                    mTvBindInfo.setTextColor(getResources().getColor(R.color.c_FA0A26));
                }

                // Shown before the text is chosen. It hides again only when both phone and WeChat
                // are bound.
                mTvBindInfo.setVisibility(View.VISIBLE);
                // An empty mobile number takes priority over the isWechat flag: for a profile with
                // no mobile number, only the bind-phone text is shown.
                if (TextUtils.isEmpty(userProfile.getData().getMobile())) {
                    mTvBindInfo.setText(PriceFormatter.getString(R.string.bind_phone_get_coins));
                } else {
                    if (!userProfile.getData().isWechat()) {
                        mTvBindInfo.setText(PriceFormatter.getString(R.string.bind_weixin_get_coins));
                    } else {
                        mTvBindInfo.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // Logged out, the avatar falls back to the bundled default image and the profile block
            // is hidden behind the login button.
            roundImageView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_head_default));
            login.setVisibility(View.VISIBLE);
            profile.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the coupon dot from the "coupon_red_text" preference, which defaults to false, so with
     * no stored value the dot is hidden.
     */
    private void refreshCouponRedDot() {
        boolean couponRedTextData = MainApp.getSharePrefer().getBoolean("coupon_red_text", false);
        if (couponRedTextData) {
            coupon_red_text.setVisibility(View.VISIBLE);
        } else {
            coupon_red_text.setVisibility(View.GONE);
        }
    }

    /**
     * Titles come from the mine_items array by index, so it must have an entry for each child of
     * itemsLayout.
     */
    private void updateItemsMenu() {
        String[] items = getResources().getStringArray(R.array.mine_items);
        int childCount = itemsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = itemsLayout.getChildAt(i);
            child.setOnClickListener(this);
            ((TextView) child.findViewById(R.id.textView)).setText(items[i]);
            // Only the last menu row shows an update dot, driven by the "haveUpdate" preference,
            // which defaults to false.
            if (i == childCount - 1) {
                if (MainApp.getSharePrefer().getBoolean("haveUpdate", false)) {
                    View textView = child.findViewById(R.id.red_text);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    View textView = child.findViewById(R.id.red_text);
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Refreshes only the feature rows with the same counts and colors updateRedBadges writes,
     * leaving the order badges alone; it is used by the receiver when only the counts change.
     */
    private void updateFeatureCounts() {
        String[] items = getResources().getStringArray(R.array.mine_num);
        for (int i = 0; i < featuresLayout.getChildCount(); i++) {
            View child = featuresLayout.getChildAt(i);
            child.setOnClickListener(this);
            ((TextView) child.findViewById(R.id.textView)).setText(items[i]);
            TextView textView = child.findViewById(R.id.count);
            switch (i) {
                case 0:
                    textView.setText("" + DatabaseHelper.findAll(CollectGoodsId.class).size());
                    break;
                case 1:
                    textView.setText("" + DatabaseHelper.findAll(CollectShopId.class).size());
                    break;
                case 2:
                    textView.setText("" + DatabaseHelper.findAll(HistoryGoodsId.class).size());
                    break;
            }

            if (!textView.getText().toString().equals("0")) {//颜色
                textView.setTextColor(getResources().getColor(R.color.app_main_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.get_verification_code));
            }
        }
    }

    /**
     * Calls super first so the base Fragment handling still runs before the request code is
     * checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code passed when the avatar click opens UserInfoActivity, so
        // returning from there reloads or redraws the header.
        if (requestCode == 1010) {
            if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                fetchUserProfile();
            } else {
                refreshUserHeader();
            }
        }
    }

    /**
     * Clicks that need an account check for both a cached profile and the login flag and send the
     * user to the login screen when either is missing.
     */
    @Override
    public void onClick(View v) {
        // Set only by the cases that open a web page; the others ignore it.
        String url = null;
        switch (v.getId()) {
            case R.id.avatarImageView:
                EventTracker.track("my_head_portrait");
                if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance()
                        .getIsLogin()) {
                    startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 1010);
                } else {
                    GoodsNavigator.startLogin(getActivity());
                }
                break;
            case R.id.login:
                GoodsNavigator.startLogin(getActivity());
                break;
            case R.id.ticketLayout:
                EventTracker.track("my_coupon");
                if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance()
                        .getIsLogin()) {
                    // The flag is cleared only when logged in, so a logged-out tap leaves the
                    // coupon dot as it was.
                    url = ApiConfig.getWebBaseUrl() + "mycoupon.html";
                    GoodsNavigator.openUrl(getActivity(), url);
                    MainApp.getSharePrefer()
                            .edit()
                            .putBoolean("coupon_red_text", false)
                            .commit();
                } else {
                    GoodsNavigator.startLogin(getActivity());
                }
                // Re-reads the preference right after the commit above, so the dot disappears in
                // the same click.
                refreshCouponRedDot();
                break;
            // Each order shortcut passes its own fixed index to startOrderList; the fifth shortcut
            // opens a web page instead of the list.
            case R.id.my_order1:
                GoodsNavigator.startOrderList(getActivity(), 1);
                break;
            case R.id.my_order2:
                GoodsNavigator.startOrderList(getActivity(), 3);
                break;
            case R.id.my_order3:
                GoodsNavigator.startOrderList(getActivity(), 4);
                break;
            case R.id.my_order4:
                GoodsNavigator.startOrderList(getActivity(), 5);
                break;
            case R.id.my_order5:
                url = ApiConfig.getWebBaseUrl() + "refund.html";
                GoodsNavigator.startWebView(getActivity(), url);
                break;
            // The first two items and the refund shortcut build their web address from
            // ApiConfig.getWebBaseUrl() plus a fixed relative path.
            case R.id.item1:
                url = ApiConfig.getWebBaseUrl() + "activity/helpfree.html";
                GoodsNavigator.startWebView(getActivity(), url);
                break;
            case R.id.item2:
                url = ApiConfig.getWebBaseUrl() + "group_list.html";
                GoodsNavigator.startWebView(getActivity(), url);
                break;
            case R.id.item3:
                if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance()
                        .getIsLogin()) {
                    startActivity(new Intent(getActivity(), CheckedAreaActivity.class));
                } else {
                    GoodsNavigator.startLogin(getActivity());
                }
                break;
            case R.id.item4:
                // Opens a chat with a fixed id and null for the middle three arguments.
                GoodsNavigator.startChat(getActivity(), "testguanfang", null, null, null, true);
                break;
            case R.id.item5:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.my_order:
                GoodsNavigator.startOrderList(getActivity(), 0);
                break;
            case R.id.my_features1:
                // Passes this fragment rather than the activity to the collect and history
                // launchers.
                GoodsNavigator.startCollect(this, MyCollectActivity.TYPE.goods);
                break;
            case R.id.my_features2:
                GoodsNavigator.startCollect(this, MyCollectActivity.TYPE.shop);
                break;
            case R.id.my_features3:
                GoodsNavigator.startHistory(this);
                break;

            // Both member buttons only show a short fixed toast.
            case R.id.btn_see_member:
                ToastUtils.show("查看达人了");
                break;
            case R.id.btn_member:
                ToastUtils.show("成为达人了");
                break;
            case R.id.tv_bind_info:
                BindWeChatActivity.start(getContext());
                break;
            case R.id.exchange:
                if (UserInfoModel.getInstance().getUserProfile() != null && LoginAndRefreshTokenModel.getInstance()
                        .getIsLogin()) {
                    // The dialog opens only while coins is above zero; when coins is zero or
                    // below, the click does nothing.
                    if (walletDeposit.coins > 0) {
                        if (walletDeposit.coins != -1) {
                            // The current coin count is handed to DialogHelper to build the
                            // dialog.
                            final Dialog dialog = DialogHelper.createExchangeDialog(getContext(), walletDeposit.coins);
                            DialogHelper.setClickListener(dialog, R.id.add, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TextView coinCount = dialog.findViewById(R.id.coinCount);
                                    // The plus and minus buttons parse the shown number and step
                                    // it by 1000, for example "3000" becomes "4000" or "2000"; no
                                    // bounds are applied here.
                                    int old = Integer.valueOf(coinCount.getText().toString());
                                    coinCount.setText("" + (old + 1000));
                                }
                            });
                            DialogHelper.setClickListener(dialog, R.id.remove, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TextView coinCount = dialog.findViewById(R.id.coinCount);
                                    int old = Integer.valueOf(coinCount.getText().toString());
                                    coinCount.setText("" + (old - 1000));
                                }
                            });
                            DialogHelper.setClickListener(dialog, R.id.exchange, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final TextView coinCount = dialog.findViewById(R.id.coinCount);

                                    // The amount sent is parsed from the dialog's coin text when
                                    // the exchange button is pressed, together with the fixed
                                    // second argument 1.
                                    WalletsModel.getInstance()
                                            .getWalletExchange(new ImAccountsCallback<MemberBuyResponse>() {
                                                @Override
                                                public void onSuccess(int statusCode,
                                                                      MemberBuyResponse memberBuyResponse) {
                                                    // The dialog closes on every answer and on failure;
                                                    // only a zero code triggers a fresh balance fetch,
                                                    // and any other code shows the server message.
                                                    dialog.cancel();
                                                    if (memberBuyResponse.getCode() == 0) {
                                                        refreshWalletBalance();
                                                    } else {
                                                        ToastUtils.show("" + memberBuyResponse.getMessage());
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Throwable e) {
                                                    dialog.cancel();
                                                }
                                            }, (int) Integer.valueOf(coinCount.getText().toString()), 1);
                                }
                            });
                            dialog.show();
                        } else {
                            refreshWalletBalance();
                        }
                    }
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before the receiver and init(), because both go on to touch the
        // bound fields.
        View inflate = ViewInflater.inflate(R.layout.my, container);
        ButterKnife.bind(this, inflate);

        // The receiver object is always created, but it is registered only when an activity is
        // attached.
        receiver = new RefreshReceiver();
        if (getActivity() != null)
           getActivity().registerReceiver(receiver, new IntentFilter("MyFrgt"));

        init();
        // Called after init() so the header shows the cached profile at once, even while the
        // profile request started by init() is still pending.
        refreshUserHeader();
        refreshCouponRedDot();

        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when both the activity and the receiver exist.
        if (getActivity() != null && receiver != null)
            getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again this hides the activity's status bar view and re-runs
        // updateRedBadges with no data, which redraws titles and feature counts and leaves
        // existing order badge numbers as they are.
        if (!hidden) {
            getActivity().findViewById(R.id.status_bar_view).setVisibility(View.GONE);
            updateRedBadges(null, -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inner class, so it reaches this fragment's methods; it is registered for the "MyFrgt" action
     * and picks work from the "what" int extra.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0, which matches no case, so the broadcast is ignored;
                // each listed value re-runs one refresh path.
                int what = intent.getIntExtra("what", 0);
                switch (what) {
                    case 10011:
                        refreshRedOrderBadges();
                        break;
                    case 10020:
                        updateFeatureCounts();
                        break;
                    case 10001:
                        if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                            fetchUserProfile();
                        } else {
                            refreshUserHeader();
                        }
                        break;
                    case 10019:
                        refreshCouponRedDot();
                        break;
                }
            }
        }
    }
}
