/*
 * A Dialog in the shared dialog style that inflates the common loading layout. If that layout
 * contains the loading image view, the image loader puts the bear drawable into it. The
 * constructor flag controls whether a touch outside the dialog cancels it.
 */
package com.solrato.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solrato.base.res.BaseResourceIds;
import com.brimevex.mall.utils.ImageLoader;

public class LoadingDialog extends Dialog {
    ImageView loadingImage;

    public LoadingDialog(@NonNull Context context) {
        this(context, false);
    }

    public LoadingDialog(@NonNull Context context, boolean cancel) {
        super(context, BaseResourceIds.StyleIds.DialogStyle);

        View rootView = LayoutInflater.from(context).inflate(BaseResourceIds.LayoutIds.view_loading_common, null);
        setContentView(rootView);
        loadingImage = rootView.findViewById(BaseResourceIds.ViewIds.loading_iv);
        // The image is set only when the inflated layout holds a view with that id, so a layout
        // without it still builds the dialog.
        if (loadingImage != null) {
            ImageLoader.getInstance().displayResource(context, BaseResourceIds.DrawableIds.ic_bear, loadingImage);
        }
        // The one-argument constructor passes false here, so that dialog is not cancelled by
        // touches outside it.
        setCanceledOnTouchOutside(cancel);
    }
}
