/*
 * Binds a list of image URL strings to image cells and appends one empty entry that is drawn as an
 * add-photo button. setNewData adds that entry before handing the list to BaseQuickAdapter.
 * convert casts each item to String and passes it to bindImageItem, which shows either a loaded
 * image with a close button or the add-photo icon.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.util.ImageLoader;

import java.util.List;

public class ImageQuickAdapter extends BaseQuickAdapter {

    public ImageQuickAdapter(@Nullable List data) {
        super(AppResources.LayoutIds.item_suggest_image, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        // Items must be Strings; any other element type throws ClassCastException here.
        String url = (String) item;
        bindImageItem(helper, url);
    }

    @Override
    public void setNewData(@Nullable List data) {
        // the trailing empty entry is shown as the add-photo button
        data.add("");
        // The caller's list is changed in place, so it must be modifiable and gains one more empty
        // entry on each call.
        super.setNewData(data);
    }

    protected void bindImageItem(BaseViewHolder baseViewHolder, String url) {
        ImageView imageView = baseViewHolder.getView(AppResources.ViewIds.imageview);
        // An empty or null url marks the add-photo slot; for example [a, b] becomes [a, b, ""] and
        // only the third cell takes the else branch.
        if (!TextUtils.isEmpty(url)) {
            loadImage(url, imageView);
            // Removes any listener left from a recycled add-photo cell, so a real image only
            // reports clicks through its close button.
            imageView.setOnClickListener(null);
            baseViewHolder.addOnClickListener(AppResources.ViewIds.close);
            baseViewHolder.getView(AppResources.ViewIds.close).setVisibility(View.VISIBLE);
        } else {
            imageView.setImageResource(AppResources.DrawableIds2.add_photo_icon);
            baseViewHolder.addOnClickListener(AppResources.ViewIds.imageview);
            baseViewHolder.getView(AppResources.ViewIds.close).setVisibility(View.GONE);
        }
    }

    private void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().loadImage(url, imageView);
    }
}
