/*
 * Renders the flash-sale or text activity strip of a goods detail page from a GoodsDetailsEntity.
 * bindDataToView stores the product and calls showActivityView. That method hides the strip when
 * data is missing or no_order is positive, and otherwise picks a mode from the bar type. Type 2
 * runs showSeckillBarView, which fills the avatars, title and remaining count and picks an
 * upcoming, running or ended state from the server time; type 1 shows plain text. The child views
 * are reused across binds, so each mode sets the visibility of every view it relies on. When a
 * countdown ends and the context is a GoodsDetailsActivity, that activity's loadData runs after a
 * short delay.
 */
package com.brimevex.mall.business.goods.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownTimeView;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.goods.entity.ActivityBar;
import com.brimevex.mall.business.goods.entity.DetailsBarDescribe;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;

import java.util.List;

public class SeckillBar extends FrameLayout {

    /**
     * Kept from initView so the countdown end listener can check it and call loadData when it is a
     * GoodsDetailsActivity.
     */
    private Context context;

    /**
     * Values of ActivityBar.getType that select text mode (1) and flash-sale mode (2); any other
     * type hides the strip.
     */
    private final int SHOW_TEXT_TYPE = 1;
    private final int SECKILL_TYPE = 2;

    @BindView(2131427870)
    StackingLayout headerLayout;

    @BindView(2131427679)
    TextView detailsActivityTopTitle;
    @BindView(2131427674)
    TextView detailsActivityTimeTv;

    @BindView(2131427677)
    LinearLayout detailsActivityTopLayout;

    @BindView(2131427676)
    CountdownTimeView detailsActivityTopCountdownView;

    @BindView(2131427678)
    TextView detailsActivityTopSkuNum;

    @BindView(2131427906)
    ImageView iconView;

    /**
     * Last product bound; showActivityView reads it, and the countdown end listener does nothing
     * while it is null.
     */
    private GoodsDetailsEntity product;

    public SeckillBar(Context context) {
        super(context);
        initView(context);
    }

    public SeckillBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeckillBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates seckill_bar_layout without a parent, binds the annotated fields against the
     * inflated tree, then adds that tree to this frame.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.seckill_bar_layout, null);
        ButterKnife.bind(this, view);
        this.context = context;
        addView(view);
    }

    /**
     * Entry point for new data; calling it again with another product re-runs the whole visibility
     * decision.
     */
    public void bindDataToView(GoodsDetailsEntity product) {
        this.product = product;

        showActivityView();
    }

    public void showActivityView() {
        // Every early exit hides both the inner top layout and this view itself, so the strip
        // takes no space. A product whose no_order is 1 or more is hidden before its activity info
        // is read.
        if (product == null || product.getNo_order() > 0) {
            detailsActivityTopLayout.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }

        // A missing activity info or bar hides the strip; a missing bar detail is handled the same
        // way just below.
        if (product.getActivity_info() == null || product.getActivity_info().getBar() == null) {
            detailsActivityTopLayout.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }

        ActivityBar bar = product.getActivity_info().getBar();
        DetailsBarDescribe detail = bar.getDetail();
        if (detail == null) {
            detailsActivityTopLayout.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }


        // Shown before the mode is chosen; the final else here and the ended branch of
        // showSeckillBarView hide it again.
        detailsActivityTopLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);

        // Type 2 needs no further check; type 1 also requires the activity info's own no_order to
        // be 0 or less, otherwise it falls through to the hiding branch.
        if (bar.getType() == SECKILL_TYPE) {
            showSeckillBarView(bar);
        } else if (bar.getType() == SHOW_TEXT_TYPE && product.getActivity_info().getNo_order() <= 0) {
            // Text mode hides the avatars, countdown, icon, time hint and remaining count that an
            // earlier type 2 bind may have made visible, and drops the countdown's end listener.
            detailsActivityTopTitle.setTextColor(0xFF202020);
            detailsActivityTopTitle.setVisibility(VISIBLE);
            headerLayout.setVisibility(GONE);
            detailsActivityTimeTv.setVisibility(GONE);
            detailsActivityTopSkuNum.setVisibility(GONE);
            detailsActivityTopCountdownView.setOnCountdownEndListener(null);
            detailsActivityTopCountdownView.setVisibility(GONE);
            iconView.setVisibility(GONE);
            // Text mode shows only detail.getText, in dark grey instead of the red flash-sale
            // title colour.
            detailsActivityTopTitle.setText(detail.getText());

        } else {
            // Unknown bar types, and type 1 with a positive activity no_order, hide the strip.
            detailsActivityTopLayout.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    private void showSeckillBarView(ActivityBar bar) {
        if (bar == null || bar.getDetail() == null) {
            return;
        }

        DetailsBarDescribe detail = bar.getDetail();
        // The raw start value is kept for the day and time hint, while beginTime and endTime are
        // converted by TimeUtils.toMillis for comparison with the server time.
        long startTimestamp = detail.getStart();
        long beginTime = TimeUtils.toMillis(detail.getStart());
        long endTime = TimeUtils.toMillis(detail.getEnd());

        // These three are made visible on each flash-sale bind because a text-mode bind hides
        // them.
        detailsActivityTimeTv.setVisibility(VISIBLE);
        detailsActivityTopSkuNum.setVisibility(VISIBLE);
        detailsActivityTopTitle.setVisibility(VISIBLE);

        // head  icon
        showUserHead(3, detail.getAvatars());

        // 显示标题
        showActivityTitleView(detail);

        // Upcoming sale: the remaining count gets the upcoming-sale prefix. Example: beginTime two
        // hours after the server time, with TimeUtils.isOverOneDay returning false for that gap,
        // shows text_start_time and gives the countdown 7,200,000 ms.
        if (beginTime > TimeUtils.getServerTime()) {
            showRemainView(bar, detail, "限量");
            if (TimeUtils.isOverOneDay(beginTime - TimeUtils.getServerTime())) {
                // When isOverOneDay returns true, the countdown and its icon are hidden and
                // replaced by a hint built from the day of month and hour-minute of the raw start
                // value.
                detailsActivityTopCountdownView.setVisibility(GONE);
                iconView.setVisibility(GONE);
                String hint = "将于" + TimeUtils.formatDayOfMonth(startTimestamp)
                        + "日" + TimeUtils.formatHourMinute(startTimestamp) + "开始";
                detailsActivityTimeTv.setText(hint);
            } else {
                detailsActivityTimeTv.setText(R.string.text_start_time);
                showCountDownView(beginTime - TimeUtils.getServerTime());
            }

        } else if (TimeUtils.getServerTime() >= beginTime && TimeUtils.getServerTime() < endTime) {
            // 活动开始 -> 倒计时
            detailsActivityTimeTv.setText(R.string.text_over_time);
            // Running sale: the prefix changes and the countdown runs to endTime instead of
            // beginTime.
            showRemainView(bar, detail, "仅剩");
            showCountDownView(endTime - TimeUtils.getServerTime());
        } else if (endTime < TimeUtils.getServerTime()) {
            // An ended sale hides the strip; the final else, reached when the server time read is
            // neither before nor after endTime, does the same.
            detailsActivityTopLayout.setVisibility(GONE);
            setVisibility(GONE);
        } else {
            detailsActivityTopLayout.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    /**
     * Falls back to text_seckill when the detail has no title, and always applies the red
     * flash-sale colour that text mode replaces.
     */
    private void showActivityTitleView(DetailsBarDescribe detailsBarDescribe) {
        if (detailsBarDescribe != null && !TextUtils.isEmpty(detailsBarDescribe.getTitle())) {
            detailsActivityTopTitle.setText(detailsBarDescribe.getTitle());
        } else {
            detailsActivityTopTitle.setText(R.string.text_seckill);
        }

        detailsActivityTopTitle.setTextColor(0xFFFF0E48);
    }

    /**
     * Only type 2 bars get a count; a remain of 0 or less shows text_gone_sale. For a positive
     * remain the text is the prefix passed in, then TextFormatter.formatCount of the count, then a
     * unit suffix.
     */
    private void showRemainView(ActivityBar bar, DetailsBarDescribe detailsBarDescribe, String text) {
        if (bar.getType() != SECKILL_TYPE) {
            return;
        }
        if (detailsBarDescribe != null && detailsBarDescribe.getRemain() > 0) {
            String remain = text
                    + TextFormatter.formatCount(detailsBarDescribe.getRemain())
                    + "件";
            detailsActivityTopSkuNum.setText(remain);
        } else {
            detailsActivityTopSkuNum.setText(R.string.text_gone_sale);
        }
    }

    /**
     * Makes the countdown and its icon visible, hands the countdown the millisecond span, and sets
     * a new end listener on each call.
     */
    private void showCountDownView(long time) {
        iconView.setVisibility(VISIBLE);
        detailsActivityTopCountdownView.setVisibility(VISIBLE);
        detailsActivityTopCountdownView.a(time);

        detailsActivityTopCountdownView.setOnCountdownEndListener(new CountdownTimeView.a_2() {
            @Override
            public void onEnd(CountdownTimeView countdownTimeView) {
                // Ignored when no product has been bound.
                if (product == null || context == null) {
                    return;
                }

                // Only a GoodsDetailsActivity context triggers loadData, posted 500 ms later on a
                // Handler bound to the current thread's Looper.
                if (context instanceof GoodsDetailsActivity) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((GoodsDetailsActivity) context).loadData();
                        }
                    }, 500L);
                }
            }
        });
    }

    /**
     * Shows at most defaultMaxCount avatars in list order and hides the stack for a null or empty
     * list. Example: five avatar URLs with a limit of 3 show the first three.
     */
    private void showUserHead(int defaultMaxCount, List<String> icons) {
        if (CollectionUtils.isEmpty(icons)) {
            headerLayout.setVisibility(View.GONE);
            return;
        }

        int iconSize = icons.size();

        if (iconSize > defaultMaxCount) {
            iconSize = defaultMaxCount;
        }
        headerLayout.setVisibility(View.VISIBLE);
        // Cleared first so a rebind does not stack new avatars on top of the previous set.
        headerLayout.removeAllViews();
        for (int i = 0; i < iconSize; ++i) {
            RoundImageView roundImageView = (RoundImageView) LoadingUtils.inflate2(R.layout.comment_stacking_itme, headerLayout);
            // Each avatar uses R.mipmap.ic_default as its placeholder.
            ImageLoader.getInstance().displayAvatarWithPlaceholder(icons.get(i), roundImageView, R.mipmap.ic_default);
            headerLayout.addView(roundImageView);
        }

    }
}
