/*
 * A dialog that shows a shared loading layout and loads an image into its loading view. The
 * one-argument constructor stops a touch outside the dialog from cancelling it; the two-argument
 * form lets outCancel decide. The image is loaded only if the layout contains the expected view.
 */
package com.obvelia.base.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.ImageLoader;

public class LoadingDialog extends Dialog {
    ImageView loadingImage;
    public LoadingDialog(@NonNull Context context) {
        this(context, false);
    }
    public LoadingDialog(@NonNull Context context, boolean outCancel) {
        super(context, AppResources.DialogStyles.CustomDialogStyle);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.view_loading_common_support, null);
        setContentView(view);
        setCanceledOnTouchOutside(outCancel);
        loadingImage = (ImageView) view.findViewById(AppResources.IdRes2.loading_iv);
        if(loadingImage != null) {
            ImageLoader.getInstance().displayResource(context, AppResources.mipmap.ic_bear, loadingImage);
        }
    }
}
