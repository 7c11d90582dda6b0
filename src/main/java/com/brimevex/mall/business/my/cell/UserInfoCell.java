/*
 * Fills the account header cell from two JSON strings in the cell's extras: a profile, which goes
 * to UserInfoController, and a wallet response that drives the coin and red-package areas. The
 * wallet data is used only when it parsed, has data, and the user is logged in; otherwise zero
 * defaults are shown. When a red package exists, a CountdownView ticks each second and refreshTime
 * rebuilds the remaining-time text against server time, posting AccountEvent once it runs out.
 * unbindView stops that countdown.
 */
package com.brimevex.mall.business.my.cell;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.my.controller.UserInfoController;
import com.brimevex.mall.business.my.event.AccountEvent;
import com.brimevex.mall.business.my.response.AccountResponse;
import com.brimevex.mall.business.my.response.ProfileResponse;
import com.brimevex.mall.business.my.view.UserInfoView;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.util.CoinTextFormatter;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.util.TextFormatter;
import com.brimevex.mall.util.DateUtil;
import com.brimevex.mall.util.JsonUtils;
import com.report.PageTracker;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class UserInfoCell extends BaseCell<UserInfoView> {

    /**
     * Read from a tag on the bound view and passed to the controller and to the red-package router
     * for page reporting.
     */
    private PageTracker pvPage;

    /**
     * Parsed wallet data. It is reset to null when its extra is missing or parsing fails, so such
     * a bind falls through to the zero defaults.
     */
    private AccountResponse response;
    /**
     * Created lazily on the first bind and reused by later binds of this cell.
     */
    private UserInfoController userInfoController = null;
    private ProfileResponse userProfile = null;

    /**
     * Red-package deadline in milliseconds, derived from the server's seconds value.
     */
    private long deadline;

    /**
     * Countdown parts are written by refreshTime. Hour, minute and second are kept as two-digit
     * strings.
     */
    private int day;

    private String hour;

    private String minute;

    private String second;

    /**
     * Taken from the view on every bind, and stopped on unbind or when no red package is shown.
     */
    private CountdownView countdownView;

    @Override
    public void bindView(@NonNull UserInfoView view) {
        super.bindView(view);

        pvPage = (PageTracker) view.getTag(AppResources.ViewIds.myfragment_pageinfo_id);

        countdownView = view.getCountdownView();

        // A throw while parsing the profile skips the wallet parse as well, leaving response null.
        try {
            // optString serves for both the emptiness check and the value, so an empty string
            // counts the same as a missing key.
            if (extras != null && extras.has("user_info") && !TextUtils.isEmpty(extras.optString("user_info"))) {
                userProfile = JsonUtils.parseJson(extras.optString("user_info"), ProfileResponse.class);
            }

            if (extras != null && extras.has("user_info_wallet") && !TextUtils.isEmpty(extras.optString("user_info_wallet"))) {
                response = JsonUtils.parseJson(extras.optString("user_info_wallet"), AccountResponse.class);
            } else {
                response = null;
            }
        } catch (Exception e) {
            response = null;
        }

        if (userInfoController == null) {
            userInfoController = new UserInfoController(pvPage);
        }

        // The profile is null if its extra was never present.
        userInfoController.bind(view, userProfile);

        // All three conditions must hold; otherwise control skips this block and reaches the zero
        // defaults below.
        if (response != null && response.data != null && LoginAndRefreshTokenModel.getInstance().getIsLogin()) {

            if (response.data.coin != null) {
                String todayCoin = response.data.coin.msg;
                String totalCoin = TextFormatter.formatCount(response.data.coin.coins);
                // The hint text is sized at 10sp, converted to pixels for the view's screen.
                CharSequence coinHint = CoinTextFormatter.formatPriceTextWithSize(view.getContext(), response.data.coin.hint, ScreenUtil.spToPx(view.getContext(), 10.0F));

                view.getTodayGetCoinNum().setVisibility(View.VISIBLE);
                view.getTodayGetCoinNumAll().setVisibility(View.VISIBLE);
                view.getTotalMoney().setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(coinHint)) {
                    view.getCoinHint().setVisibility(View.VISIBLE);
                    view.getCoinHintAll().setVisibility(View.VISIBLE);
                    view.getCoinHintAll().setText(coinHint);
                    view.getCoinHint().setText(coinHint);
                } else {
                    view.getCoinHint().setVisibility(View.GONE);
                    view.getCoinHintAll().setVisibility(View.GONE);
                }

                // The same values go to both the compact views and the "All" views.
                view.getTodayGetCoinNum().setText(todayCoin);
                view.getNowHaveCoinNum().setText(totalCoin);
                view.getTodayGetCoinNumAll().setText(todayCoin);
                view.getNowHaveCoinNumAll().setText(totalCoin);

                //如果累计省钱金额大于0的话再显示
                if (response.data.coin.money_saved > 0) {
                    double moneySavedYuan = TextFormatter.centsToYuan(response.data.coin.money_saved);
                    view.getTotalMoney().setText(TextFormatter.getStringWithArgs(AppResources.StringIds.total_money_saved,moneySavedYuan));
                    view.getTotalMoney().setVisibility(View.VISIBLE);
                } else {
                    view.getTotalMoney().setVisibility(View.GONE);
                }
            }

            // A custom block means a red package, which replaces the coin layout.
            if (response.data.custom != null) {
                //显示红包区
                view.getRedPackageCountDown().setVisibility(View.VISIBLE);
                view.getCoinsAllLayout().setVisibility(View.GONE);
                if (!TextUtils.isEmpty(response.data.custom.hint)) {
                    view.getRedPackageHint().setVisibility(View.VISIBLE);
                    view.getRedPackageHint().setText(CoinTextFormatter.formatPriceTextWithSize(view.getContext(), response.data.custom.hint, ScreenUtil.spToPx(view.getContext(), 10.0F)));
                } else {
                    view.getRedPackageHint().setVisibility(View.GONE);
                }
                view.getRedPackageTitle().setText(response.data.custom.title);
                // Converts seconds to milliseconds, e.g. 90 becomes 90000.
                deadline = response.data.custom.deadline * 1000L;
                // Compares against server time rather than the device clock.
                if (deadline - DateUtil.getServerTime() > 0) {
                    // The first call starts the countdown with the remaining time.
                    refreshTime(countdownView, view.getRedPackageCountDown(), deadline, response.data.custom.msg);
                    // Both listeners read the deadline and response fields when they fire, so they
                    // use the values from the latest bind.
                    countdownView.setOnCountdownIntervalListener(1000L, new CountdownView.OnCountdownIntervalListener() {
                        @Override
                        public void onInterval(CountdownView countdownView, long remainTime) {
                            refreshTime(UserInfoCell.this.countdownView, view.getRedPackageCountDown(), deadline, response.data.custom.msg);
                        }
                    });
                    // On end, refreshTime finds no time left and posts AccountEvent.
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView countdown) {
                            refreshTime(UserInfoCell.this.countdownView, view.getRedPackageCountDown(), deadline, response.data.custom.msg);
                        }
                    });
                } else {
                    // If the package has already expired, only the message is shown and no
                    // countdown is started.
                    view.getRedPackageCountDown().setText(response.data.custom.msg);
                }

                // The deposit fills all three amount slots, with deposit_type as the only flag.
                double amount = response.data.custom.deposit;
                ArrayList<Integer> flags = new ArrayList<>();
                flags.add(response.data.custom.deposit_type);
                CharSequence price = PriceHelper.getInstance().getSpannableString(view.getContext(), flags, amount, amount, amount);
                if (price != null) {
                    // Drops the first character of the formatted price and trims it. Type 0 shows
                    // the rmb view beside the number.
                    String priceText = price.subSequence(1, price.length()).toString().trim();
                    if (response.data.custom.deposit_type == 0) {
                        view.getRedPackageMoney().setText(priceText);
                        view.getRmb().setVisibility(View.VISIBLE);
                    } else {
                        view.getRedPackageMoney().setText(priceText);
                        view.getRmb().setVisibility(View.GONE);
                    }
                }
                // The link is read from response at click time, not at bind time.
                view.getRedPackageLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.fromUrl(response.data.custom.link)
                                .withPageReporter(pvPage)
                                .navigate(v.getContext());
                    }
                });
            } else {
                //否则显示金币区
                view.getCoinsAllLayout().setVisibility(View.VISIBLE);
                // Stopping here keeps a countdown started by an earlier red-package bind from
                // ticking on.
                view.getRedPackageCountDown().setVisibility(View.GONE);
                if (countdownView != null) {
                    countdownView.stop();
                }
            }
            // Returning keeps the zero defaults below from overwriting the filled views.
            return;
        }
        // Defaults apply when the user is logged out or there is no wallet data: counts show 0 and
        // the hints, total money and red package are hidden.
        view.getNowHaveCoinNum().setText("0");
        view.getNowHaveCoinNumAll().setText("0");
        view.getTotalMoney().setVisibility(View.GONE);
        view.getCoinHint().setVisibility(View.GONE);
        view.getCoinHintAll().setVisibility(View.GONE);
        view.getTodayGetCoinNum().setVisibility(View.VISIBLE);
        view.getTodayGetCoinNumAll().setVisibility(View.VISIBLE);
        view.getTodayGetCoinNum().setText(TextFormatter.getStringWithArgs(AppResources.StringIds.total_get_coins, 0));
        view.getTodayGetCoinNumAll().setText(TextFormatter.getStringWithArgs(AppResources.StringIds.total_get_coins, 0));
        view.getRedPackageMoney().setText("0");
        view.getRedPackageCountDown().setVisibility(View.GONE);
        view.getRedPackageHint().setVisibility(View.GONE);
        view.getCoinsAllLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes the remaining time on each call and restarts the countdown with it. While time
     * remains it formats days and a padded h/m/s; otherwise it shows only msg, stops and zeroes
     * the view, and posts AccountEvent.
     */
    private void refreshTime(CountdownView countdown, final TextView tv, long time, final String msg) {
        if (countdown == null || tv == null) {
            return;
        }
        long deadline = time - DateUtil.getServerTime();
        if (deadline > 0) {
            countdown.start(deadline);
            day = countdownView.getDay();
            // Pads to two digits, e.g. 7 becomes "07" and 12 stays "12".
            hour = countdownView.getHour() >= 10 ? "" + countdownView.getHour() : "0" + countdownView.getHour();
            minute = countdownView.getMinute() >= 10 ? "" + countdownView.getMinute() : "0" + countdownView.getMinute();
            second = countdownView.getSecond() >= 10 ? "" + countdownView.getSecond() : "0" + countdownView.getSecond();
            String time2 = "";
            // The day template is used only when at least one whole day remains.
            if (day > 0) {
                time2 = TextFormatter.getStringWithArgs(AppResources.StringIds.red_package_count_down_with_day, day, hour, minute, second);
            } else {
                time2 = TextFormatter.getStringWithArgs(AppResources.StringIds.red_package_count_down, hour, minute, second);
            }
            tv.setText(time2 + msg);
        } else {
            EventBus.getDefault().post(new AccountEvent());
            tv.setText(msg);
            countdown.stop();
            countdown.allShowZero();
        }

    }

    /**
     * Stops the countdown so its listeners stop updating a view this cell no longer binds.
     */
    @Override
    public void unbindView(@NonNull UserInfoView view) {
        super.unbindView(view);
        if (countdownView != null) {
            countdownView.stop();
        }
    }

}
