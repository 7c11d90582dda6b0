/*
 * Declares the title bar views (back button, title text, action button) and the TitleViewModel
 * they show, for ScreenTitleBindingImpl to fill. The constructor stores the views it receives;
 * titleModel is protected and @Bindable, so the subclass reads it when binding and
 * notifyPropertyChanged(BR.titleModel) can announce its replacement.
 */
package com.solrato.middleware.shake.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.solrato.middleware.shake.vm.TitleViewModel;

/**
 * Binding for the shake screens' title bar: a back button, the title and an action button.
 */
public abstract class ScreenTitleBinding extends ViewDataBinding {
  @NonNull
  public final View backButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView actionButton;

  @Bindable protected TitleViewModel titleModel;

  protected ScreenTitleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View backButton, TextView titleText, TextView actionButton) {
    super(bindingComponent, root, localFieldCount);
    this.backButton = backButton;
    this.titleText = titleText;
    this.actionButton = actionButton;
  }

  abstract public void setTitleModel(@Nullable TitleViewModel titleModel);
}
