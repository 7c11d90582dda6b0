/*
 * Builds and drives a card holding a background image, a title icon and title text, and a vertical
 * list of link rows. The constructor inflates the layout, binds the public fields with ButterKnife
 * and then sets up the list; the fields must be bound first because initView uses listView. Each
 * call to updateView stores the position id that row binding and clicks later read, then refreshes
 * the header and replaces the rows. When a PageReporter is given, each bound row reports an
 * impression and is tied to exposure tracking, which is released when the row detaches.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.view.RatioImageView;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QuickLinkViewAndController implements ViewProvider {

    View view;
    /**
     * ButterKnife.bind in the constructor fills these fields, and it needs them to be non-private.
     */
    @BindView(2131427440)
    public RatioImageView bgImg;
    @BindView(2131428754)
    public ImageView titleIcon;
    @BindView(2131428759)
    public TextView titleText;
    @BindView(2131428061)
    public RecyclerView listView;
    private Context context;
    private CommonAdapter<ChannelGoodsListResponse.QuickLinkItem> adapter;
    private PageReporter page;
    /**
     * Holds the position id from the latest updateView call. It is read lazily when rows are bound
     * and when a row is clicked, so it must be set before either happens.
     */
    private String posid;

    public QuickLinkViewAndController(Context context, PageReporter page) {
        this.page = page;
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.common_item_list_quick_link, null);
        view.setTag(AppResources.IdRes2.tag_staggered, 1);
        ButterKnife.bind(this, view);
        initView();
    }

    public void updateView(ChannelGoodsListResponse.QuickLink item, String posid) {
        this.posid = posid;
        // A null item hides the whole card; posid has already been updated above.
        if (item == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Each image is cleared before the load so the previous item's picture does not show while
        // the new one loads.
        titleIcon.setImageBitmap(null);
        ImageLoader.getInstance().displayWithPlaceholder(item.icon, titleIcon, 0);
        bgImg.setImageBitmap(null);
        ImageLoader.getInstance().displayWithPlaceholder(item.background, bgImg, 0);
        titleText.setText(item.title);

        // The adapter's own list is cleared and refilled in place, and null links leave it empty;
        // notifyDataSetChanged then rebinds every row.
        List<ChannelGoodsListResponse.QuickLinkItem> list = adapter.getDatas();
        list.clear();
        if (item.links != null) list.addAll(item.links);
        adapter.notifyDataSetChanged();
    }

    private void initView() {

        adapter = new CommonAdapter<ChannelGoodsListResponse.QuickLinkItem>(context, AppResources.LayoutRes2.common_item_list_quick_link_item, new ArrayList<>()) {

            @Override
            public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                ExposureReporter.onViewDetached(holder.itemView, page);
            }

            @Override
            protected void convert(ViewHolder holder, ChannelGoodsListResponse.QuickLinkItem s, int position) {
                ImageView imageView = (ImageView) holder.getView(AppResources.IdRes2.img);
                imageView.setImageBitmap(null);
                ImageLoader.getInstance().displayWithPlaceholder(s.icon, imageView, 0);
                holder.setText(AppResources.IdRes2.text, s.text);
                // Impressions are reported only when a page is present. The report is sent on
                // every bind, so a recycled row that is bound again reports again.
                if (page != null) {
                    String uri = PageReportHelper.normalizeUri(s.link);
                    uri = PageReportHelper.normalizeUri(uri);
                    ResImp resImp = new ResImp(posid, uri , null);
                    page.reportResImp(resImp);
                    ExposureReporter.bind(resImp, holder.itemView);
                }
            }
        };

        final int space = DisplayUtils.dpToPxRounded(15.0F);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Puts a 15dp gap above every row except the first. With three rows the top
                // offsets are 0, space and space.
                outRect.set(0, itemPosition == 0 ? 0 : space, 0, 0);
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any exception thrown while resolving or opening the link is printed and
                // swallowed, so the tap does nothing instead of crashing.
                try {
                    Router2.forUrl(adapter.getDatas().get(position).link)
                            .setPage(page).withRefPageId(posid).openUri();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        return view;
    }
}
