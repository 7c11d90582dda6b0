/*
 * Shows the members of one group order as avatars for the confirm screen. items mixes master,
 * follower and other objects, and onBindViewHolder chooses the look by each object's class. The
 * master gets its avatar, b() with the app color, a() with 1 and the head marker; followers get
 * the same without the marker. Any other object gets a placeholder image, the transparent color in
 * b() and 0 in a(). setItems only stores the list, so the caller must refresh the view itself.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.view.RoundImageView;

import java.util.List;

public class DetailsGroupOrdersConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> items;
    private Context context;

    public DetailsGroupOrdersConfirmAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept as given, and no notify call is made.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LoadingUtils.inflate(AppResources.LayoutRes2.details_group_orders_confirm_item, parent);
        return new GroupOrdersHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Until setItems is called, binding does nothing and getItemCount reports 0.
        if (items == null) {
            return;
        }
        Object object = items.get(position);
        GroupOrdersHolder groupOrdersHolder = (GroupOrdersHolder) holder;
        if (object instanceof GroupOrdersEntity.GroupOrdersItem.Master) {
            GroupOrdersEntity.GroupOrdersItem.Master master = (GroupOrdersEntity.GroupOrdersItem.Master) object;
            ImageLoader.getInstance().display(master.getAvatar(), groupOrdersHolder.roundImageView);
            groupOrdersHolder.roundImageView.b(context.getResources().getColor(AppResources.ColorRes.app_color));
            groupOrdersHolder.roundImageView.a(1);
            // Only the master row shows the head marker, and the other branches set it to GONE so
            // a recycled holder loses it.
            groupOrdersHolder.details_item_head_iv.setVisibility(View.VISIBLE);

        } else if (items.get(position) instanceof GroupOrdersEntity.GroupOrdersItem.Followers) {
            GroupOrdersEntity.GroupOrdersItem.Followers followers = (GroupOrdersEntity.GroupOrdersItem.Followers) object;
            ImageLoader.getInstance().display(followers.getAvatar(), groupOrdersHolder.roundImageView);
            groupOrdersHolder.roundImageView.a(1);
            groupOrdersHolder.roundImageView.b(context.getResources().getColor(AppResources.ColorRes.app_color));
            groupOrdersHolder.details_item_head_iv.setVisibility(View.GONE);

        } else {
            // An object that is neither master nor follower replaces any avatar, color and a()
            // value a recycled row may still carry.
            groupOrdersHolder.details_item_head_iv.setVisibility(View.GONE);
            groupOrdersHolder.roundImageView.setImageResource(AppResources.DrawableRes3.ic_wenhao);
            groupOrdersHolder.roundImageView.b(context.getResources().getColor(AppResources.ColorRes.completely_transparent));
            groupOrdersHolder.roundImageView.a(0);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class GroupOrdersHolder extends RecyclerView.ViewHolder {
        @BindView(2131427693)
        ImageView details_item_head_iv;
        @BindView(2131427695)
        RoundImageView roundImageView;

        public GroupOrdersHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
