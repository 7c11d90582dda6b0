/*
 * Binds saved address entries into rows showing name, phone number, a combined region line and
 * address line, and tags that depend on whether the entry is the default address. Clicks on the
 * modify, delete and set-default views are registered through BaseQuickAdapter's child-click
 * mechanism. bindTags decides which of the two tag views shows the default label and which shows
 * the entry's own tag, and sets the color and leading icon of the set-default view.
 */
package com.brimevex.mall.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.AddressListEntity;

import java.util.List;

public class AreaQuickAdapter extends BaseQuickAdapter<AddressListEntity.DataBean.AddrsBean, BaseViewHolder> {

    public AreaQuickAdapter(@Nullable List<AddressListEntity.DataBean.AddrsBean> data) {
        // The row layout is fixed; only the data list is supplied by the caller.
        super(AppResources.LayoutRes2.item_cheked_area, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListEntity.DataBean.AddrsBean addrsBean) {
        bindArea(helper, addrsBean);
    }


    protected void bindArea(BaseViewHolder holder, AddressListEntity.DataBean.AddrsBean addrsBean) {
        holder.setText(AppResources.IdRes2.line1, addrsBean.getName());
        holder.setText(AppResources.IdRes2.phoneNum, addrsBean.getMobile());
        // Province, city and district are joined with hyphens and the street address follows after
        // a space; for example "Zhejiang", "Hangzhou", "Xihu", "1 Road" gives
        // "Zhejiang-Hangzhou-Xihu 1 Road", and a null part appears as "null".
        holder.setText(AppResources.IdRes2.line2,
                addrsBean.getProvince() + "-" + addrsBean.getCity() + "-" + addrsBean.getDistrict() + " " + addrsBean.getAddress());
        bindTags(holder, addrsBean);
        // These child views report taps to the adapter's item-child click listener instead of
        // handling them here.
        holder.addOnClickListener(AppResources.IdRes2.modify);
        holder.addOnClickListener(AppResources.IdRes2.delete);
        holder.addOnClickListener(AppResources.IdRes2.setDefault);

        View dividLine = holder.getView(AppResources.IdRes2.divide_line);
        // Every row except the last shows a divider; the last one uses INVISIBLE rather than GONE,
        // so the row keeps its height.
        if (holder.getAdapterPosition() != getItemCount() - 1) {
            dividLine.setVisibility(View.VISIBLE);
        } else {
            dividLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定tag
     */
    private void bindTags(BaseViewHolder holder, AddressListEntity.DataBean.AddrsBean addrsBean) {
        TextView setDefaultView = (TextView) holder.getView(AppResources.IdRes2.setDefault);
        TextView defaultTagView = (TextView) holder.getView(AppResources.IdRes2.default_tag);
        TextView otherTagView = (TextView) holder.getView(AppResources.IdRes2.other_tag);
        Drawable defaultChooseDrawble;
        // For the default address, the first tag view shows the default label and the entry's own
        // tag, if any, goes into the second view; for any other address, the second view is hidden
        // and the own tag moves into the first view, so it always sits in the first free slot.
        if (addrsBean.isIs_default()) {
            defaultChooseDrawble = holder.getConvertView().getContext().getResources().getDrawable(AppResources.DrawableRes3.ic_address_choosed);
            setDefaultView.setTextColor(setDefaultView.getContext().getResources().getColor(AppResources.ColorRes.app_main_color));
            defaultTagView.setText("默认");
            defaultTagView.setBackgroundResource(AppResources.DrawableRes2.bg_address_tag_default);
            defaultTagView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(addrsBean.tag)) {
                otherTagView.setVisibility(View.VISIBLE);
                otherTagView.setText(addrsBean.tag);
                otherTagView.setBackgroundResource(AppResources.DrawableRes2.bg_address_tag_other);
            } else {
                otherTagView.setVisibility(View.GONE);
            }
        } else {
            defaultChooseDrawble = holder.getConvertView().getContext().getResources().getDrawable(AppResources.DrawableRes3.ic_address_unchosse);
            setDefaultView.setTextColor(setDefaultView.getContext().getResources().getColor(AppResources.ColorRes.c_b0b0b0));
            otherTagView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(addrsBean.tag)) {
                defaultTagView.setVisibility(View.VISIBLE);
                defaultTagView.setText(addrsBean.tag);
                defaultTagView.setBackgroundResource(AppResources.DrawableRes2.bg_address_tag_other);
            } else {
                defaultTagView.setVisibility(View.GONE);
            }
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set first
        // or the icon would not appear.
        defaultChooseDrawble.setBounds(0, 0, defaultChooseDrawble.getMinimumWidth(), defaultChooseDrawble.getMinimumHeight());
        setDefaultView.setCompoundDrawables(defaultChooseDrawble, null, null, null);
    }

}
