/*
 * Supplies an adapter wrapper for the refresh list: when a PageReporter is present, it places a
 * DetachReportAdapter around the base adapter. That adapter passes each item view detaching from
 * the window to ExposureReporter together with the reporter. With no reporter or no adapter, the
 * adapter is returned unchanged.
 */
package com.solrato.base.expand;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.report.ExposureReporter;
import com.report.PageReporter;

public class ReportAdapterWrapper implements RecyclerRefreshWrapper.AdapterWrapper {

    private PageReporter reporter;

    private RecyclerView.Adapter wrappedAdapter;

    public ReportAdapterWrapper(PageReporter reporter){
        this.reporter  = reporter;
    }

    @Override
    public RecyclerView.Adapter wrap(RecyclerView.Adapter adapter) {

        if (adapter!=null&&this.reporter != null){
            wrappedAdapter = adapter;

            return new DetachReportAdapter(reporter, adapter);
        }
        return adapter;
    }

    private class DetachReportAdapter extends BaseWrapperAdapter{

        public DetachReportAdapter(PageReporter reporter,RecyclerView.Adapter adapter) {
            super(reporter, adapter);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            // The wrapped adapter's detach handling runs first, then the item view is reported.
            super.onViewDetachedFromWindow(holder);
            ExposureReporter.onViewDetached(holder.itemView,ReportAdapterWrapper.this.reporter);
        }
    }



}
