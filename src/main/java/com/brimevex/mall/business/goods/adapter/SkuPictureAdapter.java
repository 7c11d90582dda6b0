/*
 * Shows a list of SKU picture URLs as rounded images. A click on each image is routed through the
 * adapter's child-click mechanism, so the screen that owns this adapter handles the tap.
 */
package com.brimevex.mall.business.goods.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ImageLoader;
import com.report.PageReporter;

public class SkuPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    PageReporter ipvPage;
    public SkuPictureAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setIpvPage(PageReporter page){
        this.ipvPage = page;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(final BaseViewHolder holder, String url) {
        ImageView skuPicView = (ImageView) holder.getView(AppResources.IdRes2.sku_pic_iv);
        // Registers the image with the base adapter, which sends its clicks to the item-child
        // click listener set on this adapter.
        holder.addOnClickListener(AppResources.IdRes2.sku_pic_iv);
        ImageLoader.getInstance().displayRounded(url,skuPicView,2,0);
    }
}
