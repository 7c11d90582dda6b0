/*
 * Declares the binding holder for an image layout: two ImageView references and a bindable screen
 * model slot, whose setter a subclass implements.
 */
package com.solrato.middleware.shake.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.solrato.middleware.shake.vm.ScreenViewModel;

public abstract class ScreenImageBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView editButton;
  @NonNull
  public final ImageView screenImage;

  // variables
  @Bindable protected ScreenViewModel screenModel;

  // methods
  protected ScreenImageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView imageView, ImageView imageView2) {
    super(bindingComponent, root, localFieldCount);
    // The first image argument becomes editButton and the second becomes screenImage.
    this.editButton = imageView;
    this.screenImage = imageView2;
  }

  abstract public void setScreenModel(@Nullable ScreenViewModel listmodel);
}
