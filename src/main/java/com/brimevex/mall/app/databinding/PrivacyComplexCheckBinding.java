/*
 * Exposes the agreement text and the tick box, and holds one variable, the AgreementState. The
 * abstract setState lets the implementation store the state and refresh the views. getState
 * returns whatever was last set, or null before that.
 */
package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.brimevex.mall.view.login.AgreementState;

/**
 * Binding of the privacy agreement row (layout_privacy_complex_check): the tick box and the
 * agreement text, shown from an AgreementState.
 */
public abstract class PrivacyComplexCheckBinding extends ViewDataBinding {

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final CompoundButton checkBox;

    /**
     * Filled only through setState, so it is null before the first call.
     */
    @Nullable
    protected AgreementState state;

    protected PrivacyComplexCheckBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView agreementText, CompoundButton checkBox) {
        super(bindingComponent, root, localFieldCount);
        this.agreementText = agreementText;
        this.checkBox = checkBox;
    }

    public abstract void setState(@Nullable AgreementState state);

    @Nullable
    public AgreementState getState() {
        return state;
    }
}
