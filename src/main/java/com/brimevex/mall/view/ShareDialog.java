package com.brimevex.mall.view;

import android.app.Activity;

import com.brimevex.mall.business.share.NewCustomShareView;
import com.brimevex.mall.entity.ShareEntity;

/**
 * The share sheet of a goods page: the channels of shareTypes (e.g. the common config's
 * share_type) for shareEntity. The same sheet as NewCustomShareView.
 */
public class ShareDialog extends NewCustomShareView {

    public ShareDialog(Activity activity, String shareTypes, ShareEntity shareEntity) {
        super(activity, shareTypes, shareEntity);
    }
}
