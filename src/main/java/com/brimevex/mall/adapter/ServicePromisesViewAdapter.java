/*
 * Lists service promises as rows showing each promise's type and description, an optional icon and
 * a "more" link. When a promise has a non-empty link, its row shows the more text and arrow, and
 * tapping the text opens that link through Router2 together with the page reporter. setPromises
 * swaps in the whole list and refreshes every row.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.R2;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.entity.ServicePromise;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.report.PageReporter;

import java.util.List;

/**
 * 服务承诺view
 */
public class ServicePromisesViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setPromises runs; a null list means zero rows.
     */
    private List<ServicePromise> promises;
    //监测
    private PageReporter reportContainer;

    public ServicePromisesViewAdapter(Context context) {
        this.context = context;
    }

    public void setPromises(List<ServicePromise> promises) {
        this.promises = promises;
        notifyDataSetChanged();
    }

    /**
     * The click listener reads this field when tapped, not when bound, so a reporter set after
     * binding still reaches later navigations.
     */
    public void setReportContainer(PageReporter reportContainer) {
        this.reportContainer = reportContainer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LoadingUtils.inflate2(AppResources.LayoutRes2.service_promise_view_item, parent);
        return new ServicePromisesHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no list, binding does nothing.
        if (promises == null) {
            return;
        }
        ServicePromisesHolder sHolder = (ServicePromisesHolder)holder;

        final ServicePromise item = promises.get(position);

        sHolder.title.setText(item.getType());
        sHolder.msg.setText(item.getDesc());

        // Copied to a final local so the click listener captures the link of the row being bound.
        final String link = item.link;
        // The more text and its arrow show only when a link exists; GONE removes them from the
        // layout rather than leaving blank space.
        if (!TextUtils.isEmpty(link)) {
            sHolder.moreView.setVisibility(View.VISIBLE);
            sHolder.moreIconView.setVisibility(View.VISIBLE);
        } else {
            sHolder.moreView.setVisibility(View.GONE);
            sHolder.moreIconView.setVisibility(View.GONE);
        }

        // Rows without an icon URL hide the icon view; otherwise ImageLoader loads the URL into
        // it.
        if (!TextUtils.isEmpty(item.icon)) {
            sHolder.vipView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(item.icon, sHolder.vipView);
        } else {
            sHolder.vipView.setVisibility(View.GONE);
        }

        // A fresh listener is attached on each bind because holders are recycled and must point at
        // the current row's link.
        sHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored when the link is empty.
                if (TextUtils.isEmpty(link)) {
                    return;
                }

                Router2.forUrl(link)
                        .withPageReporter(reportContainer)
                        .navigate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return promises == null ? 0 : promises.size();
    }


    /**
     * Being non-static, each holder keeps a reference to its enclosing adapter.
     */
    class ServicePromisesHolder extends RecyclerView.ViewHolder {

         @BindView(R2.id.more_tv)
        TextView moreView;

        @BindView(R2.id.title)
        TextView title;

        @BindView(R2.id.msg)
        TextView msg;

        @BindView(R2.id.more_iv)
        ImageView moreIconView;

        @BindView(R2.id.potential_vip_icon)
        ImageView vipView;

        public ServicePromisesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
