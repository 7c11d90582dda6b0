package com.brimevex.mall.adapter;

import android.content.Context;

import com.brimevex.mall.entity.CustomShare;

import java.util.List;

/**
 * The share-channel cells of a share grid (icon and label per channel); the same cells as
 * CustomShareAdapter, under the name the share pages use.
 */
public class ShareGridAdapter extends CustomShareAdapter {

    public ShareGridAdapter(Context context, List<CustomShare> shares) {
        super(context, shares);
    }
}
