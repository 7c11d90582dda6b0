/*
 * Binds a flash-sale title bar to its config model: it sizes and loads the header background,
 * shows the title, a "more" link and a banner for the first entry, and drives a countdown that
 * classifies the sale as not started, running or ended. A model with no series uses only the
 * hidden-time countdown pair. A model with series shows up to four radio tabs: the first is the
 * model's own session and the rest are its first three series. Switching tabs rewrites the shared
 * start and deadline fields and then refreshes. Every refresh recomputes saleStatus from those
 * fields and the server time and passes it to the optional interval listener. Hosts can reach both
 * countdown views through cancelRefreshTime and can recompute on demand with the public
 * refreshTime.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownTimeView;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.widget.LayoutRadioGroup;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.R;
import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.view.FlashSaleTitle;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;

public class FlashSaleTitleController extends BaseBinder<FlashSaleTitle, FlashSaleConfModel> {

    /**
     * Sale start and end in milliseconds, the model's seconds times 1000. They are shared by the
     * tab listener, the countdown callbacks and refreshTime(), so a tab switch changes what every
     * later refresh measures against.
     */
    private long start;
    private long deadline;
    /**
     * Public so a host can read the status from the latest refresh; it stays at 1 until a refresh
     * has run.
     */
    public int saleStatus = 1;//当前活动的销售状态 1未开始 2进行中 3已结束
    /**
     * Views of the series layout, cached in bind and used whenever isHaveSeries is true.
     */
    private CountdownTimeView countdownView;
    private TextView overTime;
    /**
     * Views of the no-series layout; setTitleColor also paints these white.
     */
    private CountdownTimeView countdownViewHide;
    private TextView overTimeHide;

    private OnCheckedChanged onCheckedChanged;
    private OnCountdownIntervalListener onCountdownIntervalListener;
    /**
     * Set on each bind and read by refreshTime() to pick which countdown pair to refresh.
     */
    private boolean isHaveSeries;
    /**
     * Sent as the ref page id on link clicks and read at click time, so calling setPosId after
     * bind still affects later clicks.
     */
    private String posId;

    public void setOnCheckedChanged(OnCheckedChanged onCheckedChanged) {
        this.onCheckedChanged = onCheckedChanged;
    }

    public void setOnCountdownIntervalListener(OnCountdownIntervalListener onCountdownIntervalListener) {
        this.onCountdownIntervalListener = onCountdownIntervalListener;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    @Override
    public void bind(FlashSaleTitle titleView, final FlashSaleConfModel model) {
        // A null view or model leaves every widget as the previous bind left it.
        if (titleView == null || model == null) {
            return;
        }

        // A custom background takes priority over the series background. It is applied only when
        // the params are RelativeLayout params and the ratio parses; otherwise the image and the
        // title colors stay unchanged.
        if (model.title_background != null && !TextUtils.isEmpty(model.title_background.url)) {
            if (titleView.getTitleBackground().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getTitleBackground().getLayoutParams();
                if (!TextUtils.isEmpty(model.title_background.ratio)) {
                    try {
                        double radio = Double.valueOf(model.title_background.ratio);
                        // Height follows the image aspect ratio across the full screen width; for
                        // example, a width of 1080 px with ratio "3.6" gives 1080 / 3.6 = 300 px.
                        int height = (int) ((double) DisplayUtils.getScreenWidth(MainApp.getContext()) / radio);
                        layoutParams.height = height;
                        ImageLoader.getInstance().displayWithPlaceholderNoCache(model.title_background.url, titleView.getTitleBackground(), R.drawable.common_brick_title_bg);
                        setTitleColor(titleView);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (!CollectionUtils.isEmpty(model.series)) {
            if (titleView.getTitleBackground().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getTitleBackground().getLayoutParams();
                layoutParams.height = DisplayUtils.dpToPxDefault(80.0F);
            }
            titleView.getTitleBackground().setImageResource(R.drawable.flash_series_bg);
            titleView.getTitleBackground().setScaleType(ImageView.ScaleType.FIT_XY);
            setTitleColor(titleView);
        }

        // Seconds become milliseconds here; for example, a start of 1700 becomes 1,700,000.
        start = model.start * 1000L;
        deadline = model.deadline * 1000L;

        // Cached in fields so cancelRefreshTime and refreshTime() can reach them outside bind.
        countdownView = titleView.getCountdownView();
        countdownViewHide = titleView.getCountdownViewHide();
        overTime = titleView.getOverTime();
        overTimeHide = titleView.getOverTimeHide();

        if (CollectionUtils.isEmpty(model.series)) {
            //没有分场
            isHaveSeries = false;
            titleView.getLayoutTimeHide().setVisibility(View.VISIBLE);
            titleView.getLayoutTime().setVisibility(View.GONE);
            titleView.getRadioGroup().setVisibility(View.GONE);//隐藏radio
            // The first refresh runs at once, so the text and status are correct before any
            // callback arrives.
            refreshTime(countdownViewHide, overTimeHide, start, deadline, false);
            // The callback reads the start and deadline fields when it fires, not their values at
            // bind time.
            countdownViewHide.a(5000L, new CountdownTimeView.b_2() {
                @Override
                public void onInterval(CountdownTimeView countdownTimeView, long l) {
                    //每5秒刷新一次
                    refreshTime(countdownViewHide, overTimeHide, start, deadline, false);
                }
            });
            countdownViewHide.setOnCountdownEndListener(new CountdownTimeView.a_2() {
                @Override
                public void onEnd(CountdownTimeView countdownTimeView) {
                    //倒计时结束
                    refreshTime(countdownViewHide, overTimeHide, start, deadline, false);
                }
            });
        } else {
            //有分场
            isHaveSeries = true;
            // All four tabs are hidden first so a rebind with fewer series leaves no stale tabs;
            // handleTab then shows tab 1 plus one tab per series.
            titleView.getLayoutRb1().setVisibility(View.GONE);
            titleView.getLayoutRb2().setVisibility(View.GONE);
            titleView.getLayoutRb3().setVisibility(View.GONE);
            titleView.getLayoutRb4().setVisibility(View.GONE);
            titleView.getLayoutTimeHide().setVisibility(View.GONE);
            titleView.getLayoutTime().setVisibility(View.VISIBLE);
            titleView.getRadioGroup().setVisibility(View.VISIBLE);

            // This is registered before handleTab checks the first tab. Tab 1 is the model's own
            // session, and tabs 2 to 4 are series 0 to 2. start and deadline change on every tab
            // switch, and a missing series keeps the previous times.
            titleView.getRadioGroup().setOnCheckedChangeListener(new LayoutRadioGroup.CheckedChangeCallback() {
                @Override
                public void onCheckedChanged(LayoutRadioGroup group, int checkedId) {
                    // The tab number passed to onCheckedChanged is 1 to 4 whether or not the times
                    // changed.
                    int size = model.series.size();
                    if (checkedId == R.id.btn_1) {
                        start = model.start * 1000L;
                        deadline = model.deadline * 1000L;
                        if (onCheckedChanged != null) onCheckedChanged.onCheckedChanged(1);
                    } else if (checkedId == R.id.btn_2) {
                        if (size > 0) {
                            start = model.series.get(0).start * 1000L;
                            deadline = model.series.get(0).deadline * 1000L;
                        }
                        if (onCheckedChanged != null) onCheckedChanged.onCheckedChanged(2);
                    } else if (checkedId == R.id.btn_3) {
                        if (size > 1) {
                            start = model.series.get(1).start * 1000L;
                            deadline = model.series.get(1).deadline * 1000L;
                        }
                        if (onCheckedChanged != null) onCheckedChanged.onCheckedChanged(3);
                    } else if (checkedId == R.id.btn_4) {
                        if (size > 2) {
                            start = model.series.get(2).start * 1000L;
                            deadline = model.series.get(2).deadline * 1000L;
                        }
                        if (onCheckedChanged != null) onCheckedChanged.onCheckedChanged(4);
                    }
                    // With isHaveSeries already true, the no-argument overload refreshes the
                    // series pair.
                    refreshTime();
                }
            });
            // The first refresh below measures the model's own times set earlier, which matches
            // tab 1, the tab handleTab checks.
            handleTab(titleView, model);
            refreshTime(countdownView, overTime, start, deadline, true);
            countdownView.a(1000L, new CountdownTimeView.b_2() {
                @Override
                public void onInterval(CountdownTimeView countdownTimeView, long l) {
                    //每秒刷新一次
                    refreshTime(countdownView, overTime, start, deadline, true);
                }
            });
            countdownView.setOnCountdownEndListener(new CountdownTimeView.a_2() {
                @Override
                public void onEnd(CountdownTimeView countdownTimeView) {
                    //倒计时结束
                    refreshTime(countdownView, overTime, start, deadline, true);
                }
            });
        }

        //title
        if (TextUtils.isEmpty(model.title)) {
            // An empty title hides the label entirely.
            titleView.getTitleName().setVisibility(View.GONE);
        } else {
            titleView.getTitleName().setText(model.title);
            titleView.getTitleName().setVisibility(View.VISIBLE);
        }

        //link
        if (TextUtils.isEmpty(model.link)) {
            // INVISIBLE rather than GONE keeps the arrow's space in the row. The listener is
            // cleared so a rebind without a link does not open the old one.
            titleView.getMore().setVisibility(View.INVISIBLE);
            titleView.getLayoutMore().setOnClickListener(null);
        } else {
            titleView.getMore().setVisibility(View.VISIBLE);
            titleView.getLayoutMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link opens through the router with the page reporter and posId as the
                    // referring page.
                    Router2.forUrl(model.link).withPageReporter(page).withRefPageId(posId).navigate(view.getContext());
                }
            });
        }

        // Only the first entry is used, and a null first element hides the banner just as an empty
        // list does.
        if (!CollectionUtils.isEmpty(model.entry) && model.entry.get(0) != null) {
            titleView.getSaleTips().setVisibility(View.VISIBLE);
            // If the banner is not inside a LinearLayout, it is made visible but gets no height,
            // image or click handling in this bind.
            if (titleView.getSaleTips().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getSaleTips().getLayoutParams();
                final EntryModel entry = model.entry.get(0);
                if (!TextUtils.isEmpty(entry.ratio)) {
                    try {
                        double radio = Double.valueOf(entry.ratio);
                        int height = (int) ((double) DisplayUtils.getScreenWidth(MainApp.getContext()) / radio);
                        layoutParams.height = height;
                        ImageLoader.getInstance().displayWithPlaceholderNoCache(entry.image, titleView.getSaleTips(), R.drawable.ic_default_h);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Click handling is set regardless of whether the ratio was present or parsed.
                if (!TextUtils.isEmpty(entry.link)) {
                    titleView.getSaleTips().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router2.forUrl(entry.link).withPageReporter(page).withRefPageId(posId).navigate(view.getContext());
                        }
                    });
                } else {
                    titleView.getSaleTips().setOnClickListener(null);
                }
            }
        } else {
            titleView.getSaleTips().setVisibility(View.GONE);
        }
    }

    /**
     * Labels tab 1 with the model's own start and adds one tab for each of the first three series;
     * a fourth or later series gets no tab. formatSmartTime receives the raw second values, not
     * the millisecond fields.
     */
    private void handleTab(FlashSaleTitle titleView, FlashSaleConfModel model) {
        if (titleView == null || model == null || CollectionUtils.isEmpty(model.series)) {
            return;
        }
        int size = model.series.size();
        titleView.getSerie1().setText(TimeUtils.formatSmartTime(model.start));
        // bind has already installed the tab listener by the time tab 1 is checked here.
        titleView.getSerie1().setChecked(true);
        titleView.getLayoutRb1().setVisibility(View.VISIBLE);
        for (int i = 0; i < size; i++) {
            FlashSaleConfModel.Series series = model.series.get(i);
            if (i == 0) {
                titleView.getSerie2().setText(TimeUtils.formatSmartTime(series.start));
                titleView.getLayoutRb2().setVisibility(View.VISIBLE);
            } else if (i == 1) {
                titleView.getSerie3().setText(TimeUtils.formatSmartTime(series.start));
                titleView.getLayoutRb3().setVisibility(View.VISIBLE);
            } else if (i == 2) {
                titleView.getSerie4().setText(TimeUtils.formatSmartTime(series.start));
                titleView.getLayoutRb4().setVisibility(View.VISIBLE);
            }
        }
    }

    //取消定时器
    public void cancelRefreshTime() {
        // Both pairs are handled because a caller may not know which mode the last bind used;
        // either field is null before the first bind.
        if (countdownView != null) {
            countdownView.a();
        }
        if (countdownViewHide != null) {
            countdownViewHide.a();
        }
    }

    /**
     * Uses the current start and deadline fields, so after a tab switch it measures the selected
     * session.
     */
    public void refreshTime() {
        if (isHaveSeries) {
            refreshTime(countdownView, overTime, start, deadline, true);
        } else {
            refreshTime(countdownViewHide, overTimeHide, start, deadline, false);
        }
    }

    /**
     * The parameters shadow the fields, and every caller passes the fields. Status is chosen in
     * order: before start gives 1, before deadline gives 2, and anything else gives 3.
     */
    private void refreshTime(CountdownTimeView countdownTimeView, TextView overTimeView, long start, long deadline, boolean isSeries) {
        if (countdownTimeView == null || overTimeView == null) {
            return;
        }
        // For example, with start 1,000,000, deadline 2,000,000 and server time 1,500,000,
        // timeStart is -500,000 and timeEnd is 500,000, so the sale is running. At server time
        // 2,000,000, timeEnd is 0 and the sale counts as ended.
        long timeStart = start - TimeUtils.getServerTime();
        long timeEnd = deadline - TimeUtils.getServerTime();
        //未开始
        if (timeStart > 0) {
            countdownTimeView.a(timeStart);
            overTimeView.setText(TextFormatter.getStringRes(R.string.text_start_time));
            // Only series mode recolors here; the no-series pair keeps the colors that
            // setTitleColor gave it.
            if (isSeries) {
                overTimeView.setTextColor(overTimeView.getResources().getColor(R.color.c_666666));
                countdownTimeView.getCountdown().a(countdownTimeView.getResources().getColor(R.color.c_666666));
                countdownTimeView.getCountdown().b(countdownTimeView.getResources().getColor(R.color.c_666666));
            }
            countdownTimeView.setVisibility(View.VISIBLE);
            saleStatus = 1;
        }
        //倒计时
        else if (timeEnd > 0) {
            countdownTimeView.a(timeEnd);
            overTimeView.setText(TextFormatter.getStringRes(R.string.text_over_time));
            if (isSeries) {
                overTimeView.setTextColor(overTimeView.getResources().getColor(R.color.app_main_color));
                countdownTimeView.getCountdown().a(countdownTimeView.getResources().getColor(R.color.app_main_color));
                countdownTimeView.getCountdown().b(countdownTimeView.getResources().getColor(R.color.app_main_color));
            }
            countdownTimeView.setVisibility(View.VISIBLE);
            saleStatus = 2;
        }
        //结束
        else {
            // When ended, the countdown is hidden and only the end text shows, grey in series mode
            // and white on the no-series background.
            countdownTimeView.a();
            countdownTimeView.b();
            countdownTimeView.setVisibility(View.GONE);
            overTimeView.setText(TextFormatter.getStringRes(R.string.text_end_time));
            if (isSeries) {
                overTimeView.setTextColor(overTimeView.getResources().getColor(R.color.c_666666));
            } else {
                overTimeView.setTextColor(overTimeView.getResources().getColor(R.color.white));
            }
            saleStatus = 3;
        }
        // The listener receives the status on every refresh, not only when it changes, so
        // consumers have to detect changes themselves.
        if (onCountdownIntervalListener != null) {
            onCountdownIntervalListener.setOnCountdownIntervalListener(saleStatus);
        }
    }

    /**
     * Called only when a background image is set. It whitens the title and the no-series countdown
     * pair even in series mode, where that pair stays hidden.
     */
    private void setTitleColor(FlashSaleTitle titleView) {
        if (titleView == null) {
            return;
        }

        titleView.getTitleName().setTextColor(titleView.getResources().getColor(R.color.white));
        titleView.getOverTimeHide().setTextColor(titleView.getResources().getColor(R.color.white));
        titleView.getCountdownViewHide().getCountdown().a(titleView.getResources().getColor(R.color.white));
        titleView.getCountdownViewHide().getCountdown().b(titleView.getResources().getColor(R.color.white));
    }

    /**
     * Receives the selected tab number, 1 to 4.
     */
    public interface OnCheckedChanged {
        void onCheckedChanged(int type);
    }

    /**
     * Receives saleStatus 1, 2 or 3 after each refresh.
     */
    public interface OnCountdownIntervalListener {
        void setOnCountdownIntervalListener(int status);
    }
}
