/*
 * Shows a four-column grid of feature entries, each with an icon, a title and an optional red dot,
 * and opens the entry's link through UrlRouter when it is tapped. Views are bound and the adapter
 * is built in onFinishInflate, so setData works only on an instance inflated from a layout, as the
 * newInstance factories do. Tapping an entry whose red dot flag is set records its hash code in a
 * static set shared by every instance, so the dot stays hidden on later binds of any entry with
 * the same hash code.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.binding.ViewProvider;
import com.solrato.base.util.LayoutUtil;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.response.EntryResponse;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.util.ImageLoader;
import com.report.PageTracker;
import com.obvelia.base.view.badge.BadgeHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyFeaturesView extends LinearLayout implements ViewProvider{
    @BindView(AppResources.ViewIds.rvMyFeatures)
    RecyclerView rvMyFeatures;

    MyFeatureAdapter adapter;
    private PageTracker page;
    // hash codes of entries whose red dot has already been dismissed
    private static HashSet<Integer> isShowRedIconSet = new HashSet<>();

    public MyFeaturesView(Context context) {
        super(context);
    }

    public MyFeaturesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFeaturesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static MyFeaturesView newInstance(ViewGroup parent) {
        return (MyFeaturesView) LayoutUtil.inflate2(parent, AppResources.LayoutIds.my_features_view);
    }

    public static MyFeaturesView newInstance(Context context) {
        return (MyFeaturesView) LayoutUtil.inflate3(context, AppResources.LayoutIds.my_features_view);
    }

    public void setPage(PageTracker page) {
        this.page = page;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        // Starts empty; setData replaces the whole list.
        adapter = new MyFeatureAdapter(AppResources.LayoutIds.item_feature,new ArrayList<>());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rvMyFeatures.setLayoutManager(layoutManager);
        rvMyFeatures.setAdapter(adapter);
    }

    public void setData(List<EntryResponse.Entry> data) {
        adapter.setNewData(data);
    }

    private boolean getShouldShowRedIcon(int hashCode) {
        // True until a tap has added this hash code; the set lives as long as the class, not the
        // view.
        return !isShowRedIconSet.contains(hashCode);
    }



    private class MyFeatureAdapter extends BaseQuickAdapter<EntryResponse.Entry, BaseViewHolder> {
        public MyFeatureAdapter(int layoutResId, @Nullable List<EntryResponse.Entry> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final EntryResponse.Entry item) {
            ImageView imageView = (ImageView) viewHolder.getView(AppResources.ViewIds.imageView);
            TextView textView = (TextView) viewHolder.getView(AppResources.ViewIds.textView);

            ImageLoader.getInstance().loadImage(item.icon_url, imageView);

            // Both branches set the dot explicitly because holders are recycled and would
            // otherwise keep the previous entry's dot state.
            if (item.isShowRedIcon && getShouldShowRedIcon(item.hashCode())) {
                BadgeHelper.attach(imageView).setRedDotVisible(true);
            } else {
                BadgeHelper.attach(imageView).setRedDotVisible(false);
            }

            textView.setText(item.title);

            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isShowRedIcon) {
                        // The hash code goes into the shared set and the entry's own flag is
                        // cleared, then only this row is rebound so the dot disappears at once.
                        isShowRedIconSet.add(item.hashCode());
                        item.isShowRedIcon = false;
                        notifyItemChanged(viewHolder.getAdapterPosition());
                    }
                    // Navigation runs on every tap, whether or not a dot was dismissed; page is
                    // whatever setPage last stored.
                    UrlRouter.fromUrl(item.link)
                            .withPageReporter(page)
                            .navigate(MyFeaturesView.this.getContext());
                }
            });
        }
    }

    @Override
    public View getView() {
        // Returns the layout itself, since it is already the root view to place in a parent.
        return this;
    }
}
