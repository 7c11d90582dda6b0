/*
 * Holds up to three callbacks given at construction and lets subclasses forward navigation,
 * exposure-report and click-report events to them through protected helpers. Each helper does
 * nothing when its callback or its argument is null, so a subclass may call it whichever
 * constructor was used. Exceptions thrown by a callback propagate to the caller. Subclasses must
 * also implement destroy.
 */
package com.brimevex.mall.frgt.vm;

import android.databinding.BaseObservable;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;
import com.brimevex.mall.router.EventTracker;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.ResImp;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

/**
 * description: 数据转接VO 将动态布局中触发的事件交给外部传入的处理者
 */
public abstract class ADispatcherVO extends BaseObservable implements IBaseDTO {
    /**
     * Not final because the one-argument constructor leaves it null, which turns navigation into a
     * no-op.
     */
    private Consumer<EventTracker.NavigationBuilder> navConsumer;
    /**
     * Set only by the three-argument constructor; with either other constructor, clickActionReport
     * does nothing.
     */
    private Consumer<ReportDataUtils.ClickReportData> clickConsumer;
    private final BiConsumer<ResImp, Integer> reportConsumer;

    public ADispatcherVO(BiConsumer<ResImp, Integer> reportConsumer) {
        this.reportConsumer = reportConsumer;
    }

    public ADispatcherVO(Consumer<EventTracker.NavigationBuilder> nav,
                         BiConsumer<ResImp, Integer> reportConsumer) {
        this.navConsumer = nav;
        this.reportConsumer = reportConsumer;
    }

    public ADispatcherVO(Consumer<EventTracker.NavigationBuilder> nav,
                         BiConsumer<ResImp, Integer> reportConsumer,
                         Consumer<ReportDataUtils.ClickReportData> clickConsumer) {
        this.navConsumer = nav;
        this.reportConsumer = reportConsumer;
        this.clickConsumer = clickConsumer;
    }

    protected void navigation(EventTracker.NavigationBuilder navigationBuilder) throws Exception {
        if (navConsumer != null && navigationBuilder != null) {
            navConsumer.accept(navigationBuilder);
        }
    }

    protected void reportResImp(ResImp resImp, Integer pos) throws Exception {
        if (reportConsumer != null && resImp != null) {
            // A null position is sent as -1, e.g. reportResImp(item, null) calls reportConsumer
            // with (item, -1).
            reportConsumer.accept(resImp, pos == null ? -1 : pos);
        }
    }

    protected void clickActionReport(ReportDataUtils.ClickReportData clickReportData) throws Exception {
        if (clickConsumer != null && clickReportData != null) {
            clickConsumer.accept(clickReportData);
        }
    }

    /**
     * 释放数据转换VO持有的资源/引用
     */
    public abstract void destroy();
}
