/*
 * A dialog in the shared dialog style that shows the common loading layout; the constructor flag
 * only decides whether a touch outside it closes it, defaulting to false.
 */
package com.solrato.base.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.solrato.base.res.ResIds;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context) {
        this(context, false);
    }
    public LoadingDialog(@NonNull Context context, boolean isCancelable) {
        super(context, ResIds.style.DialogStyle);
        setContentView(LayoutInflater.from(context).inflate(ResIds.layout.view_loading_common, null));
        setCanceledOnTouchOutside(isCancelable);
    }
}
