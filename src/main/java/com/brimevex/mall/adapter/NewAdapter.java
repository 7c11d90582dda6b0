/*
 * Maps a mixed list of home-page objects to row layouts by runtime class. HomeNewHeaderEntity,
 * HomeNewTitleEntity and HomeNewListEntity become view types 1, 2 and 3, and each type is inflated
 * into its own holder class. setItems replaces the list and refreshes every row.
 */
package com.brimevex.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.HomeNewHeaderEntity;
import com.brimevex.mall.entity.HomeNewListEntity;
import com.brimevex.mall.entity.HomeNewTitleEntity;
import com.brimevex.mall.utils.LoadingUtils;

import java.util.List;

public class NewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from setItems and null until then, which getItemCount treats as zero rows.
     */
    private List<Object> items;

    public void setItems(List<Object> list) {
        items = list;
        // Redraws the whole list, since no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The view type from getItemViewType picks the layout and the holder class.
        switch (viewType) {
            case 1:
                View itemView = LoadingUtils.inflate2(AppResources.LayoutRes2.home_new_header, parent);
                holder = new HomeNewHeaderHolder(itemView);
                break;
            case 2:
                View itemView2 = LoadingUtils.inflate2(AppResources.LayoutRes2.home_new_title, parent);
                holder = new HomeNewTitleHolder(itemView2);
                break;
            case 3:
                View itemView3 = LoadingUtils.inflate2(AppResources.LayoutRes2.two_column_item, parent);
                holder = new TwoColumnHolder(itemView3);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a missing list, an out-of-range position or an object of any other class.
        if (items != null && items.size() > 0 && position < items.size()) {
            Object object = items.get(position);
            if (object instanceof HomeNewHeaderEntity) {
                return 1;
            } else if (object instanceof HomeNewTitleEntity) {
                return 2;
            } else if (object instanceof HomeNewListEntity) {
                return 3;
            }
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }
    /**
     * Holds the icon, num, price and text views of the two-column layout, bound by ButterKnife
     * from the inflated row.
     */
    static class TwoColumnHolder extends RecyclerView.ViewHolder {

        @BindView(2131429023)
        ImageView mTwoColumnIcon;
        @BindView(2131428218)
        TextView mTwoColumnNum;
        @BindView(2131429024)
        TextView mTwoColumnPrice;
        @BindView(2131429026)
        TextView mTwoColumnText;

        public TwoColumnHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Title and header rows only wrap their inflated view; no child views are looked up.
     */
    static class HomeNewTitleHolder extends RecyclerView.ViewHolder {
        public HomeNewTitleHolder(View itemView2) {
            super(itemView2);
        }
    }

    static class HomeNewHeaderHolder extends RecyclerView.ViewHolder {
        public HomeNewHeaderHolder(View itemView) {
            super(itemView);
        }
    }

}
