/*
 * Header for the new-goods channel, showing a banner with an optional avatar and coin text plus a
 * link, a row of series tabs, and a sale countdown. refreshTime compares the given start and end
 * with server time to pick one of three sale states, updates the texts and the countdown, and
 * reports the state to an OnCountdownIntervalListener. The countdown's end callback and its
 * 20-second interval callback both call refreshTime again with the stored times, so the state
 * advances while the view is running. Tab clicks move the indicator, update currentIndex and
 * forward the series id to OnClickTabTtitleListener, which must be set first.
 */
package com.brimevex.mall.business.channel.newgoods;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.solrato.base.utils.ClickThrottle;
import com.brimevex.mall.R;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.channel.newgoods.entity.NewGoodsEntitys;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.report.PageReporter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class NewGoodsChannelHeaderView extends LinearLayout {
    /**
     * Sale states set by refreshTime: before start, running, and ended.
     */
    public static final int SALE_PRE = 1;
    public static final int SALE_GOING = 2;
    public static final int SALE_FINISH = 3;
    public int saleStatus = SALE_PRE;
    /**
     * Last times passed to refreshTime, in the caller's unit, kept so the countdown callbacks can
     * re-run it.
     */
    public long originStart;
    public long orginDeadline;
    ImageView headerBgView;
    ImageView avtarView;
    TextView reviewCoin;
    TextView howTakeCoinView;
    private String howTakeCoinLink = "";
    private CountdownView countdownView;
    private TextView catchTime;
    private TextView overTime;
    private TextView secondTime;
    /**
     * The same times after TimeUtils.toMillis, which are the values compared against server time.
     */
    private long linuxStart;
    private long linuxDeadline;
    private int lastSaleStatus;
    /**
     * 20,000 ms, the period of the countdown's interval callback.
     */
    private static final long ONE_MINUTE =  20 * 1000;
    private MagicIndicator magicIndicator;
    private MtCommonNavigatorAdapter mtCommonNavigatorAdapter;
    private OnClickTabTtitleListener mOnClickTabTtitleListener;
    private List<NewGoodsEntitys.SeriesBean> mTabItems = new ArrayList<>();
    private OnCountdownIntervalListener onCountdownIntervalListener;
    private Context mContext;
    private FrameLayout headerImageLayout;
    private RelativeLayout countDownLayout;
    public NewGoodsChannelHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private PageReporter page;
    /**
     * Only this constructor sets mContext and page. With the other constructors both stay null,
     * and page is read by the link click.
     */
    public NewGoodsChannelHeaderView(Context context, PageReporter page) {
        this(context, null, 0);
        this.mContext = context;
        this.page = page;
    }

    public NewGoodsChannelHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // The layout must be inflated before the init methods run, because each of them looks up
        // views inside it.
        setOrientation(VERTICAL);
        inflate(context, R.layout.fragment_new_goods_channel_header, this);
        initHeaderImageView();
        initMagicIndicator();
        initCountDownView();
    }

    private void initCountDownView() {
        countdownView = findViewById(R.id.new_goods_publish_time_ct);
        overTime = findViewById(R.id.tv_over_time);
        catchTime = findViewById(R.id.tv_time_tail);
        secondTime = findViewById(R.id.second_time_tail);
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Re-evaluating at the end moves a running sale to SALE_FINISH, since the deadline
                // has then passed.
                refreshTime(originStart,orginDeadline);
            }
        });
        countdownView.setOnCountdownIntervalListener(ONE_MINUTE, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView countdownView, long leftTimeMillis) {
               // Recomputes the state every 20 seconds, which also restarts the countdown from the
               // freshly computed remaining time.
               refreshTime(originStart,orginDeadline);
            }
        });
    }

    private void initMagicIndicator() {
        magicIndicator = findViewById(R.id.new_goods_magic_indicator);
        mtCommonNavigatorAdapter = new MtCommonNavigatorAdapter();
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Negative outer padding with 20 px around each title; adjust mode spreads the titles
        // across the full width.
        commonNavigator.setLeftPadding(-5);
        commonNavigator.setRightPadding(-5);
        commonNavigator.setTitlesAndIndicatorLeftPadding(20);
        commonNavigator.setTitlesAndIndicatorRightPadding(20);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(mtCommonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

    }

    private void initHeaderImageView() {
        reviewCoin = findViewById(R.id.coin_count_value_tv);
        headerBgView = findViewById(R.id.new_googs_header_background);
        avtarView = findViewById(R.id.member_avtar_iv);
        howTakeCoinView = findViewById(R.id.how_take_coin_tv);
    }

    public void setHeaderView(NewGoodsEntitys.HeaderBean headerBean) {
        // An empty avatar hides both the avatar and the coin text, so content is shown only
        // together with an avatar.
        if (TextUtils.isEmpty(headerBean.avatar)){
            reviewCoin.setVisibility(GONE);
            avtarView.setVisibility(GONE);
        } else {
            reviewCoin.setVisibility(VISIBLE);
            avtarView.setVisibility(VISIBLE);
            reviewCoin.setText(headerBean.content);
            ImageLoader.getInstance().displayAvatar(headerBean.avatar, avtarView);
        }
        howTakeCoinView.setText(headerBean.getText());
        // Kept in a field instead of being captured, so the click handler reads the link from the
        // latest call.
        howTakeCoinLink = headerBean.link;
        // An empty ratio skips this block, so the banner image is not loaded at all; a ratio that
        // is not a number skips setLayoutParams and the image load, and the exception is only
        // printed.
        if (!TextUtils.isEmpty(headerBean.getRatio())){
            ViewGroup.LayoutParams lp = headerBgView.getLayoutParams();
            // The banner is as wide as the screen minus 20dp and as tall as that width divided by
            // the ratio: with 1020px available and a ratio of "2.0", the height is 510px. A ratio
            // of "0" divides to infinity, and the int cast then yields Integer.MAX_VALUE.
            lp.width = DisplayUtils.getScreenWidth(MainApp.getContext()) - DisplayUtils.dpToPxDefault(20.0F);
            try {
                double scale = Double.valueOf(headerBean.getRatio());
                lp.height = (int)((DisplayUtils.getScreenWidth(MainApp.getContext()) -
                        DisplayUtils.dpToPxDefault(20.0F)) / scale);
                headerBgView.setLayoutParams(lp);
                ImageLoader.getInstance().displayWithoutPlaceholder(headerBean.getImage(), headerBgView);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        howTakeCoinView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps and an empty link are ignored.
                if(ClickThrottle.isRapidClick()||TextUtils.isEmpty(howTakeCoinLink)){
                    return;
                }
                Router2.forUrl(howTakeCoinLink).withPageReporter(page).navigate(v.getContext());
            }
        });
    }


    public void refreshTime (long start, long end) {
        // Does nothing while either view is missing, so no state is computed or reported then.
        if(countdownView==null||overTime==null){
            return;
        }
        originStart = start;
        orginDeadline = end;
        linuxStart = TimeUtils.toMillis(start);
        linuxDeadline = TimeUtils.toMillis(end);
        // Time left until start and until the deadline, in ms. For a start 10 minutes ahead,
        // leftStart is 600000 and the first branch is taken.
        long leftStart = linuxStart - TimeUtils.getServerTime();
        long leftDeadline = linuxDeadline - TimeUtils.getServerTime();
        // Both trailing texts are hidden first, and each branch shows only the one it needs.
        catchTime.setVisibility(View.GONE);
        secondTime.setVisibility(View.GONE);
        // A future start wins even when the deadline is also ahead; only after the start does the
        // deadline decide between running and ended.
        if (leftStart > 0) {
            overTime.setText(TextFormatter.getStringRes(R.string.text_will_start_time)  + TimeUtils.formatWithPattern(linuxStart, "MM月dd日 HH:mm"));
            catchTime.setVisibility(View.VISIBLE);
            countdownView.setVisibility(GONE);
            saleStatus = SALE_PRE;
        } else if (leftDeadline > 0) {
            overTime.setText(TextFormatter.getStringRes(R.string.text_series_over_time));
            countdownView.setVisibility(VISIBLE);
            secondTime.setVisibility(VISIBLE);
            saleStatus = SALE_GOING;
            // With the deadline 5 minutes away this counts down 300000 ms, and the end callback
            // then re-runs this method and lands in the ended branch.
            countdownView.start(leftDeadline);
        } else {
            // Also reached when the deadline equals server time exactly, because both checks need
            // a positive remainder.
            countdownView.stop();
            countdownView.allShowZero();
            countdownView.setVisibility(GONE);
            overTime.setText(TextFormatter.getStringRes(R.string.current_activity_finish));
            saleStatus = SALE_FINISH;
        }
        // Called on every refresh, including the periodic ones, even when the state has not
        // changed.
        if (onCountdownIntervalListener !=null){
            onCountdownIntervalListener.setOnCountdownIntervalListener(saleStatus);
        }
        countdownView.getCountdown().h();
    }

    public void setOnCountdownIntervalListener(OnCountdownIntervalListener onCountdownIntervalListener) {
        this.onCountdownIntervalListener = onCountdownIntervalListener;
    }

    /**
     * Stops the countdown and shows zeros, but leaves saleStatus and the stored times as they
     * were.
     */
    public void stopCountDown() {
        if (countdownView !=null) {
            countdownView.stop();
            countdownView.allShowZero();
        }
    }


    class MtCommonNavigatorAdapter extends CommonNavigatorAdapter {


        @Override
        public int getCount() {
            return mTabItems == null ? 0 : mTabItems.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context,  int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            // Uses the index passed in for this title, so the click handler below refers to the
            // same series.
            colorTransitionPagerTitleView.setText(mTabItems.get(index).getTitle());
            colorTransitionPagerTitleView.setTextSize(12.0F);
            colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.c_999999));
            colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.c_202020));
            colorTransitionPagerTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click moves the indicator and redraws the titles. The listener is called
                    // without a null check, so it must be set before any tab is clicked.
                    magicIndicator.onPageSelected(index);
                    magicIndicator.getNavigator().notifyDataSetChanged();
                    currentIndex = index;
                    mOnClickTabTtitleListener.onSelectTabIndex(index,mTabItems.get(index).serie_id);
                }
            });
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(Color.parseColor("#ef7575"));
            // The indicator line is fixed at 30dp wide, in the given colour.
            indicator.setMode(2);
            indicator.setLineWidth(DisplayUtils.dpToPxDefault(30.0F));
            return indicator;
        }
    }
    /**
     * Index of the last clicked tab: 0 until a tab is clicked, and not moved by
     * showCurrentTabIndicator.
     */
    private int currentIndex = 0;
    public int getCurrentIndex(){
        return currentIndex;
    }
    private void isShowTabIndicator(){
        // With zero or one series the tab row is hidden.
        if(mTabItems.size()<=1){
            magicIndicator.setVisibility(GONE);
        }else{
            magicIndicator.setVisibility(VISIBLE);
        }
    }
    public void setTabIndicatorItems(List<NewGoodsEntitys.SeriesBean> tabItems) {
        // tabItems must not be null, since isShowTabIndicator reads its size before the adapter is
        // refreshed.
        mTabItems = tabItems;
        isShowTabIndicator();
        mtCommonNavigatorAdapter.notifyDataSetChanged();
    }

    public void showCurrentTabIndicator(String id) {
        // Selects the first series whose serie_id equals id. id must not be null, a missing match
        // leaves the tabs unchanged, and the click listener is not notified.
        for (int i = 0;i<mTabItems.size();i++){
            if (id.equals(mTabItems.get(i).serie_id)){
                mtCommonNavigatorAdapter.getTitleView(getContext(), i);
                magicIndicator.onPageSelected(i);
                mtCommonNavigatorAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void setOnClickTabTtitleListener(OnClickTabTtitleListener onClickTabTtitleListener) {
        mOnClickTabTtitleListener = onClickTabTtitleListener;
    }

    /**
     * Receives the clicked tab's position and its serie_id.
     */
    interface OnClickTabTtitleListener {
        void onSelectTabIndex(int position,String id);
    }

    /**
     * Receives the sale state computed by refreshTime, one of the SALE_ constants.
     */
    public interface OnCountdownIntervalListener {
        void setOnCountdownIntervalListener(int goodStatus);
    }
}
