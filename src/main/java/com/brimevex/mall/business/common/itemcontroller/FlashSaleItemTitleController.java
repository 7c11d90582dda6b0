/*
 * Binds a flash-sale section header: a background, the title, a "more" link, one promotional entry
 * image and a countdown whose label and colours follow the sale phase. With no series it shows the
 * Hide countdown and label pair. Otherwise it shows up to four radio tabs: tab 1 holds the
 * entity's own start and deadline, and tabs 2 to 4 hold the first three series entries.
 * onTabCheckedChanged writes the shared start and deadline fields in milliseconds. Each
 * refreshTime call compares those fields with server time, stores phase 1, 2 or 3 in saleStatus
 * and reports it to the interval listener.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownTimeView;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.widget.LayoutRadioGroup;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.itementity.FlashSaleTitleEntity;
import com.brimevex.mall.business.common.itemview.FlashSaleItemTitle;
import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

/**
 * 闪购title 相关逻辑
 */
public class FlashSaleItemTitleController extends BaseBinder<FlashSaleItemTitle, FlashSaleTitleEntity> {

    /**
     * Last bound entity. refreshTime reads its id and checkedId, and onTabCheckedChanged writes
     * the normalized tab number back into checkedId, so the selected tab is kept when the same
     * entity is bound again.
     */
    private FlashSaleTitleEntity titleEntity;
    /**
     * In milliseconds: bind and onTabCheckedChanged multiply the entity's second values by 1000L,
     * so 1,200 becomes 1,200,000.
     */
    private long start;  //  开始时间
    private long deadline; //结束时间
    /**
     * The plain pair is used when series tabs exist and the Hide pair when they don't;
     * refreshTime() picks the pair through isHaveSeries.
     */
    private CountdownTimeView countdownView, countdownViewHide;
    private TextView overTime, overTimeHide;
    private OnCheckedChanged onCheckedChanged;
    private OnCountdownIntervalListener onCountdownIntervalListener;
    private boolean isHaveSeries; // 是否有选项卡
    /**
     * Public so the host can read the phase last computed by refreshTime; it stays 1 until the
     * first refresh.
     */
    public int saleStatus = 1; // 1 - 未开始 2-已开始，未结束 3- 结束了
    /**
     * Gates the interval listener. Phases 1 and 2 set it back to true, and it is cleared right
     * after phase 3 is reported, so repeated end evaluations report the ended sale once.
     */
    private boolean isListener = true;
    /**
     * Used as the ResImp position and as the referrer page id on navigation; bind reads it, so set
     * it before bind.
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

    /**
     * Caches the entity, times and countdown views that refreshTime later reads.
     * onTabCheckedChanged runs before the first refreshTime so start and deadline already match
     * the saved tab.
     */
    @Override
    public void bind(final FlashSaleItemTitle itemView, FlashSaleTitleEntity itemEntity) {
        if (itemView == null || itemEntity == null) {
            return;
        }

        titleEntity = itemEntity;

        // A server background image takes precedence. Its height is screen width divided by ratio,
        // so a 1080 px screen with ratio "4.5" gives 240 px. A missing or unparseable ratio skips
        // both the image load and the white title colours.
        if (titleEntity.title_background != null && !TextUtils.isEmpty(titleEntity.title_background.url)) {
            if (itemView.getTitleBackground().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getTitleBackground().getLayoutParams();
                if (!TextUtils.isEmpty(titleEntity.title_background.ratio)) {
                    try {
                        double ratio = Double.valueOf(titleEntity.title_background.ratio);
                        params.height = (int) (DisplayUtils.getScreenWidth(MainApp.getContext()) / ratio);
                        ImageLoader.getInstance().displayWithPlaceholderNoCache(titleEntity.title_background.url, itemView.getTitleBackground(), AppResources.DrawableRes3.common_brick_title_bg);
                        setTitleColor(itemView);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (!CollectionUtils.isEmpty(titleEntity.series)) {
            if (itemView.getTitleBackground().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getTitleBackground().getLayoutParams();
                params.height = DisplayUtils.dpToPxDefault(80.0F);
            }
            itemView.getTitleBackground().setImageResource(AppResources.DrawableRes3.flash_series_bg);
            itemView.getTitleBackground().setScaleType(ImageView.ScaleType.FIT_XY);
            setTitleColor(itemView);
        }

        start = titleEntity.start * 1000L;
        deadline = titleEntity.deadline * 1000L;

        countdownView = itemView.getCountdownView();
        countdownViewHide = itemView.getCountdownViewHide();
        overTime = itemView.getOverTime();
        overTimeHide = itemView.getOverTimeHide();

        // fresh is false, so no OnCheckedChanged callback fires during bind; only start, deadline
        // and checkedId may change. With empty series the call returns at once and the entity's
        // own times stay.
        onTabCheckedChanged(titleEntity.checkedId, false);
        if (CollectionUtils.isEmpty(titleEntity.series)) {
            isHaveSeries = false;
            itemView.getLayoutTimeHide().setVisibility(View.VISIBLE);
            itemView.getLayoutTime().setVisibility(View.GONE);
            itemView.getRadioGroup().setVisibility(View.GONE);

            // Evaluated once right away so the label is correct before any callback. The interval
            // and end callbacks repeat the same evaluation, which moves the header from phase 1 to
            // 2 to 3. With isColor false, colours come from setTitleColor or the layout, except
            // the white end label.
            refreshTime(countdownViewHide, overTimeHide, start, deadline, false);
            countdownViewHide.a(5000, new CountdownTimeView.b_2() {
                @Override
                public void onInterval(CountdownTimeView countdownView, long l) {
                    refreshTime(countdownViewHide, overTimeHide, start, deadline, false);
                }
            });
            countdownViewHide.setOnCountdownEndListener(new CountdownTimeView.a_2() {
                @Override
                public void onEnd(CountdownTimeView countdownView) {
                    refreshTime(countdownViewHide, overTimeHide, start, deadline, false);
                }
            });

        } else {
            isHaveSeries = true;

            // All four tab layouts are hidden first and handleTab shows only the ones with data,
            // so a reused view bound with fewer series keeps no old tabs.
            itemView.getLayoutRb1().setVisibility(View.GONE);
            itemView.getLayoutRb2().setVisibility(View.GONE);
            itemView.getLayoutRb3().setVisibility(View.GONE);
            itemView.getLayoutRb4().setVisibility(View.GONE);

            itemView.getLayoutTimeHide().setVisibility(View.GONE);
            itemView.getLayoutTime().setVisibility(View.VISIBLE);
            itemView.getRadioGroup().setVisibility(View.VISIBLE);

            // The tab switch is applied only when an OnCheckedChanged listener is set, because
            // onTabCheckedChanged calls it directly. refreshTime then recomputes the phase from
            // whatever start and deadline now hold.
            itemView.getRadioGroup().setOnCheckedChangeListener(new LayoutRadioGroup.CheckedChangeCallback() {
                @Override
                public void onCheckedChanged(LayoutRadioGroup radioGroup, int i) {
                    if (onCheckedChanged != null) {
                        onTabCheckedChanged(i, true);
                    }
                    refreshTime();
                }
            });


            handleTab(itemView, titleEntity);

            // Series mode passes isColor true, so refreshTime recolours the label and digits grey
            // before the start and in the main colour while the sale runs.
            refreshTime(countdownView, overTime, start, deadline, true);
            countdownView.a(1000, new CountdownTimeView.b_2() {
                @Override
                public void onInterval(CountdownTimeView view, long l) {
                    refreshTime(countdownView, overTime, start, deadline, true);
                }
            });
            countdownView.setOnCountdownEndListener(new CountdownTimeView.a_2() {
                @Override
                public void onEnd(CountdownTimeView view) {
                    refreshTime(countdownView, overTime, start, deadline, true);
                }
            });
        }

        if (TextUtils.isEmpty(titleEntity.title)) {
            itemView.getTitleName().setVisibility(View.GONE);
        } else {
            itemView.getTitleName().setText(titleEntity.title);
            itemView.getTitleName().setVisibility(View.VISIBLE);
        }


        // INVISIBLE rather than GONE keeps the space of the "more" control in the layout.
        if (TextUtils.isEmpty(titleEntity.link)) {
            itemView.getMore().setVisibility(View.INVISIBLE);
        } else {
            itemView.getMore().setVisibility(View.VISIBLE);

            // The "more" link is reported as an exposure under posId on every bind where a link
            // exists.
            String uri = PageReportHelper.normalizeUri(titleEntity.link);
            ResImp impMore = new ResImp(posId, uri, null);
            reportResImp(impMore);

            ExposureReporter.bind(impMore, itemView);
            itemView.getLayoutMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(titleEntity.link)
                            .withPageReporter(page)
                            .withRefPageId(posId)
                            .navigate(v.getContext());
                }
            });
        }

        // Only the first entry is shown, and its height is screen width divided by its ratio, the
        // same as the background. A missing or bad ratio leaves the view visible but skips the
        // image load.
        if (!CollectionUtils.isEmpty(titleEntity.entry) && titleEntity.entry.get(0) != null) {
            itemView.getSaleTips().setVisibility(View.VISIBLE);
            if (itemView.getSaleTips().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getSaleTips().getLayoutParams();
                final EntryModel entry = titleEntity.entry.get(0);
                if (!TextUtils.isEmpty(entry.ratio)) {
                    try {
                        double entryRatio = Double.valueOf(entry.ratio);
                        params.height = (int) (DisplayUtils.getScreenWidth(MainApp.getContext()) / entryRatio);
                        ImageLoader.getInstance().displayWithPlaceholderNoCache(entry.image, itemView.getSaleTips(), AppResources.DrawableRes3.ic_default_h);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(entry.link)) {
                    itemView.getSaleTips().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router2.forUrl(entry.link).withPageReporter(page).withRefPageId(posId).navigate(v.getContext());
                        }
                    });
                } else {
                    // Clears the old listener so a reused view doesn't keep navigating to a
                    // previous entry's link.
                    itemView.getSaleTips().setOnClickListener(null);
                }
            }
        } else {
            itemView.getSaleTips().setVisibility(View.GONE);
        }
    }

    /**
     * The checked id may be a radio button resource id or the tab number 1 to 4. Tab 1 always
     * shows the entity's own start, and tab k+2 shows series entry k; entries past the third are
     * ignored. With one series entry the two tabs get 15dp inner margins and are pushed towards
     * each other. Otherwise margins return to 0 and the tabs are centred, undoing the one-entry
     * layout on a reused view.
     */
    private void handleTab(FlashSaleItemTitle itemView, FlashSaleTitleEntity titleEntity) {
        if (itemView == null || titleEntity == null || CollectionUtils.isEmpty(titleEntity.series)) {
            return;
        }

        int index = titleEntity.checkedId;
        int size = titleEntity.series.size();

        if (index == AppResources.IdRes2.btn_1 || index == 1) {
            itemView.getSerie1().setChecked(true);
        } else if (index == AppResources.IdRes2.btn_2 || index == 2) {
            itemView.getSerie2().setChecked(true);
        } else if (index == AppResources.IdRes2.btn_3 || index == 3) {
            itemView.getSerie3().setChecked(true);
        } else if (index == AppResources.IdRes2.btn_4 || index == 4) {
            itemView.getSerie4().setChecked(true);
        }

        itemView.getSerie1().setText(TimeUtils.formatSmartTime(titleEntity.start));
        itemView.getLayoutRb1().setVisibility(View.VISIBLE);

        for (int i = 0; i < size; i++) {
            FlashSaleConfModel.Series series = titleEntity.series.get(i);
            if (i == 0) {
                itemView.getSerie2().setText(TimeUtils.formatSmartTime(series.start));
                itemView.getLayoutRb2().setVisibility(View.VISIBLE);
            } else if (i == 1) {
                itemView.getSerie3().setText(TimeUtils.formatSmartTime(series.start));
                itemView.getLayoutRb3().setVisibility(View.VISIBLE);
            } else if (i == 2) {
                itemView.getSerie4().setText(TimeUtils.formatSmartTime(series.start));
                itemView.getLayoutRb4().setVisibility(View.VISIBLE);
            }
        }
        if (size == 1) {
            if (itemView.getLayoutRb1().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutRb1().getLayoutParams();
                params.rightMargin = DisplayUtils.dpToPxDefault(15.0F);
            }
            if (itemView.getLayoutRb2().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutRb2().getLayoutParams();
                params.leftMargin = DisplayUtils.dpToPxDefault(15.0F);
            }

            itemView.getLayoutRb1().setGravity(Gravity.RIGHT);
            itemView.getLayoutRb2().setGravity(Gravity.LEFT);
        } else {
            if (itemView.getLayoutRb1().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutRb1().getLayoutParams();
                params.rightMargin = DisplayUtils.dpToPxDefault(0.0F);
            }
            if (itemView.getLayoutRb2().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutRb2().getLayoutParams();
                params.leftMargin = DisplayUtils.dpToPxDefault(0.0F);
            }
            itemView.getLayoutRb1().setGravity(Gravity.CENTER);
            itemView.getLayoutRb2().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Does nothing for a countdown view that no bind has cached yet.
     */
    public void cancelRefreshTime() {
        if (countdownView != null) {
            countdownView.a();
        }

        if (countdownViewHide != null) {
            countdownViewHide.a();
        }
    }

    /**
     * Lets the host re-evaluate the phase with the pair bind chose, for example after the page
     * resumes.
     */
    public void refreshTime() {
        if (isHaveSeries) {
            refreshTime(countdownView, overTime, start, deadline, true);
        } else {
            refreshTime(countdownViewHide, overTimeHide, start, deadline, false);
        }
    }

    /**
     * The second parameter shadows the overTimeHide field and is whichever label the caller
     * passes. With start 10,000 ms ahead of server time the phase is 1 and the view counts down
     * 10,000. With start passed and deadline 5,000 ms ahead the phase is 2 and it counts 5,000.
     * With both passed the phase is 3 and the countdown is hidden.
     */
    private void refreshTime(CountdownTimeView countdownTimeView, TextView overTimeHide, long start, long deadline, boolean isColor) {
        if (countdownTimeView == null || overTimeHide == null) {
            return;
        }

        // Both differences are in milliseconds against server time, not device time.
        long surplus_time = start - TimeUtils.getServerTime(); //剩余开始时间
        long surplus_deadline = deadline - TimeUtils.getServerTime();//剩余结束时间

        if (surplus_time > 0) {
            //未开始
            countdownTimeView.a(surplus_time);
            overTimeHide.setText(TextFormatter.getStringRes(AppResources.StringRes2.text_start_time));
            if (isColor) {
                overTimeHide.setTextColor(overTimeHide.getResources().getColor(AppResources.ColorRes.c_666666));
                countdownTimeView.getCountdown().a(countdownTimeView.getResources().getColor(AppResources.ColorRes.c_666666));
                countdownTimeView.getCountdown().b(countdownTimeView.getResources().getColor(AppResources.ColorRes.c_666666));
            }
            countdownTimeView.setVisibility(View.VISIBLE);
            saleStatus = 1;
            isListener = true;
        } else if (surplus_deadline > 0) {
            //开始了  但未结束
            countdownTimeView.a(surplus_deadline);
            overTimeHide.setText(TextFormatter.getStringRes(AppResources.StringRes2.text_over_time));
            if (isColor) {
                overTimeHide.setTextColor(overTimeHide.getResources().getColor(AppResources.ColorRes.app_main_color));
                countdownTimeView.getCountdown().a(countdownTimeView.getResources().getColor(AppResources.ColorRes.app_main_color));
                countdownTimeView.getCountdown().b(countdownTimeView.getResources().getColor(AppResources.ColorRes.app_main_color));
            }
            countdownTimeView.setVisibility(View.VISIBLE);
            saleStatus = 2;
            isListener = true;
        } else {
            //结束了
            countdownTimeView.a();
            countdownTimeView.b();
            countdownTimeView.setVisibility(View.GONE);
            overTimeHide.setText(TextFormatter.getStringRes(AppResources.StringRes2.text_end_time));
            if (isColor) {
                overTimeHide.setTextColor(overTimeHide.getResources().getColor(AppResources.ColorRes.c_666666));
            } else {
                overTimeHide.setTextColor(overTimeHide.getResources().getColor(AppResources.ColorRes.white));
            }
            saleStatus = 3;
        }

        // Reports the phase together with the entity id and current tab. After phase 3 the gate
        // closes until a later evaluation finds phase 1 or 2 again, for example after the user
        // picks a tab whose sale hasn't ended.
        if (onCountdownIntervalListener != null && isListener) {
            onCountdownIntervalListener.setOnCountdownIntervalListener(saleStatus, titleEntity.id, titleEntity.checkedId);
            if (saleStatus == 3) {
                isListener = false;
            }
        }
    }

    /**
     * Turns the title and the Hide label and countdown white whenever a background is drawn behind
     * them. The plain countdown isn't touched here because series mode recolours it in
     * refreshTime.
     */
    private void setTitleColor(FlashSaleItemTitle itemView) {
        if (itemView == null) {
            return;
        }
        itemView.getTitleName().setTextColor(itemView.getResources().getColor(AppResources.ColorRes.white));
        itemView.getOverTimeHide().setTextColor(itemView.getResources().getColor(AppResources.ColorRes.white));
        itemView.getCountdownViewHide().getCountdown().a(itemView.getResources().getColor(AppResources.ColorRes.white));
        itemView.getCountdownViewHide().getCountdown().b(itemView.getResources().getColor(AppResources.ColorRes.white));
    }

    /**
     * Maps the checked id to start and deadline and writes the normalized tab number into
     * checkedId. An unmatched id changes nothing. If the matching series entry is missing, the
     * previous times stay: btn_3 with one series entry fails size > 1, keeps the old times and
     * still stores checkedId 3.
     */
    private void onTabCheckedChanged(int checkId, boolean fresh) {
        if (CollectionUtils.isEmpty(titleEntity.series)) {
            return;
        }

        int size = titleEntity.series.size();

        if (checkId == AppResources.IdRes2.btn_1 || checkId == 1) {
            start = titleEntity.start * 1000L;
            deadline = titleEntity.deadline * 1000L;
            if (fresh) {
                onCheckedChanged.onCheckedChanged(1, titleEntity.id);
            }
            titleEntity.checkedId = 1;
        } else if (checkId == AppResources.IdRes2.btn_2 || checkId == 2) {
            if (size > 0) {
                start = titleEntity.series.get(0).start * 1000L;
                deadline = titleEntity.series.get(0).deadline * 1000L;
            }
            if (fresh) {
                onCheckedChanged.onCheckedChanged(2, titleEntity.id);
            }
            titleEntity.checkedId = 2;
        } else if (checkId == AppResources.IdRes2.btn_3 || checkId == 3) {
            if (size > 1) {
                start = titleEntity.series.get(1).start * 1000L;
                deadline = titleEntity.series.get(1).deadline * 1000L;
            }
            if (fresh) {
                onCheckedChanged.onCheckedChanged(3, titleEntity.id);
            }
            titleEntity.checkedId = 3;
        } else if (checkId == AppResources.IdRes2.btn_4 || checkId == 4) {
            if (size > 2) {
                start = titleEntity.series.get(2).start * 1000L;
                deadline = titleEntity.series.get(2).deadline * 1000L;
            }
            if (fresh) {
                onCheckedChanged.onCheckedChanged(4, titleEntity.id);
            }
            titleEntity.checkedId = 4;
        }
    }

    /**
     * Receives the tab number 1 to 4 and the entity id after a user tab change.
     */
    public interface OnCheckedChanged {
        void onCheckedChanged(int checkId, String id);
    }

    /**
     * Receives the phase 1 to 3, the entity id and the current tab number.
     */
    public interface OnCountdownIntervalListener {
        void setOnCountdownIntervalListener(int status, String id, int checkedId);
    }
}
