/*
 * Feeds share-option rows to an Android list or grid, one row per CustomShare, each with an icon
 * and a label chosen by the item's share id. Rows are inflated from the share_parmas_view_item
 * layout only when no recycled view is passed in. A holder set as the view's tag keeps the
 * looked-up child views. bindShare fills those child views for each position.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.CustomShare;

import java.util.List;

public class ShareParamsAdapter extends BaseAdapter {

    private Context context;

    /**
     * This field keeps the caller's list reference. getCount and getItem both treat null as an
     * empty list.
     */
    private List<CustomShare> shares;

    public ShareParamsAdapter(Context context, List<CustomShare> shares) {
        this.context = context;
        this.shares = shares;
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null and an empty list, so nothing is drawn.
        if (null != shares && shares.size() > 0) {
            return shares.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Null comes back only when the list is null or empty. An out-of-range position on a
        // non-empty list throws from List.get.
        if (null != shares && shares.size() > 0) {
            return shares.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // With no recycled view, the row is inflated and its child views are looked up once. The
        // holder is saved as the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.share_parmas_view_item, null);
            holder = new ViewHolder2();
            holder.icon = (ImageView) convertView.findViewById(AppResources.ViewIds.share_iv);
            holder.label = (TextView) convertView.findViewById(AppResources.ViewIds.share_text);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder in the tag.
            holder = (ViewHolder2) convertView.getTag();
        }
        // Valid positions run from 0 to getCount minus 1. A null list never reaches this line
        // because getCount reports 0.
        CustomShare share = shares.get(position);
        bindShare(holder, share);
        return convertView;
    }

    // Picks icon and label by share channel id.
    private void bindShare(ViewHolder2 holder, CustomShare share) {
        // Unmatched ids leave the row untouched, so a recycled row would still show the earlier
        // item's icon and text.
        if (share.getShareId()==0){
            holder.icon.setImageResource(AppResources.DrawableIds.umeng_socialize_wechat);
            holder.label.setText(AppResources.StringIds.umeng_socialize_text_weixin_key);
        }else if (share.getShareId()==1){
            holder.icon.setImageResource(AppResources.DrawableIds.umeng_socialize_wxcircle);
            holder.label.setText(AppResources.StringIds.umeng_socialize_text_weixin_circle_key);
        }else if (share.getShareId()==2){
            holder.icon.setImageResource(AppResources.DrawableIds.umeng_socialize_qq);
            holder.label.setText(AppResources.StringIds.umeng_socialize_text_qq_key);
        }else if (share.getShareId()==3){
            holder.icon.setImageResource(AppResources.DrawableIds.umeng_socialize_qzone);
            holder.label.setText(AppResources.StringIds.umeng_socialize_text_qq_zone_key);
        }else if (share.getShareId()==5){
            holder.icon.setImageResource(AppResources.DrawableIds2.save_poster_icon);
            holder.label.setText(AppResources.StringIds.umeng_socialize_text_save_poster_key);
        }else if (share.getShareId()==4){
            holder.icon.setImageResource(AppResources.DrawableIds2.make_poster_icon);
            holder.label.setText(AppResources.StringIds.umeng_socialize_text_make_poster_key);
        }
    }

    /**
     * Caches the icon and label views of one inflated row.
     */
    class ViewHolder2 {
        ImageView icon;
        TextView label;
    }
}
