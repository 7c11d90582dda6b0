/*
 * Declares the views and the item model of one picture slot for the subclass that binds them. The
 * constructor only stores the picture and delete views it is handed, and itemModel is protected so
 * PicSelectorBindingImpl can read it in executeBindings after setItemModel stores it.
 */
package com.solrato.middleware.shake.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.solrato.middleware.shake.bug.PicSelectorItemViewModel;

/**
 * Binding for one picture slot of the feedback screen: the picture and its delete button.
 */
public abstract class PicSelectorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView picImage;
  @NonNull
  public final View deleteButton;

  @Bindable protected PicSelectorItemViewModel itemModel;

  protected PicSelectorBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView picImage, View deleteButton) {
    super(bindingComponent, root, localFieldCount);
    this.picImage = picImage;
    this.deleteButton = deleteButton;
  }

  abstract public void setItemModel(@Nullable PicSelectorItemViewModel itemModel);
}
