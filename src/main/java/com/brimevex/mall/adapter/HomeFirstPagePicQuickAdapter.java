/*
 * Shows a list of image URLs, loading each into the row's imageView through ImageLoader's
 * avatar-or-image loader.
 */
package com.brimevex.mall.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ImageLoader;

public class HomeFirstPagePicQuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindPicture(helper, item);
    }

    protected void bindPicture(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(AppResources.IdRes2.imageView);
        ImageLoader.getInstance().displayAvatarOrImage(item, imageView);
    }

    /**
     * Protected, so it is created from a subclass or within the package; the layout id passed up
     * is 0.
     */
    protected HomeFirstPagePicQuickAdapter() {
        super(0);
    }
}
