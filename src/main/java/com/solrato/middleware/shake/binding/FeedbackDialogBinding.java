/*
 * Declares the view references and the bindable view model that a concrete feedback dialog binding
 * fills in; subclasses supply the six text views from the inflated layout and implement
 * setViewModel to attach click handling.
 */
package com.solrato.middleware.shake.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.solrato.middleware.shake.ui.FeedbackDialogViewModel;

public abstract class FeedbackDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView closeText;
    @NonNull
    public final TextView submitText;
    @NonNull
    public final TextView contactText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subTitleText;
    @Bindable
    protected FeedbackDialogViewModel viewModel;

    protected FeedbackDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView closeText
            , TextView submitText
            , TextView contactText
            , TextView emailText
            , TextView titleText
            , TextView subTitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeText = closeText;
        this.submitText = submitText;
        this.contactText = contactText;
        this.emailText = emailText;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
    }

    /**
     * Null is accepted; the implementation then leaves the clickable views without listeners.
     */
    public abstract void setViewModel(@Nullable FeedbackDialogViewModel viewModel);

}
