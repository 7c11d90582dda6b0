/*
 * Declares the binding holder for a screen layout made of a FrameLayout container and two included
 * layouts, a title binding and an image binding. It carries three bindable variables: a screen
 * model, a title model and a click listener. Each is set through an abstract setter that a
 * subclass provides, and only the two models have getters here.
 */
package com.solrato.middleware.shake.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.solrato.middleware.shake.vm.ScreenViewModel;
import com.solrato.middleware.shake.vm.TitleViewModel;

public abstract class ScreenLayoutBinding extends ViewDataBinding {
  // views
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final ScreenTitleBinding screenTitleBinding;
  @NonNull
  public final ScreenImageBinding screenImageBinding;

  // variables
  @Bindable protected ScreenViewModel screenModel;
  @Bindable protected TitleViewModel titleModel;
  @Bindable protected View.OnClickListener clickHandler;

  // methods
  protected ScreenLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, ScreenTitleBinding linearLayout, ScreenImageBinding screenImageBinding) {
    super(bindingComponent, root, localFieldCount);
    this.container = frameLayout;
    this.screenTitleBinding = linearLayout;
    // Linking both includes as contained bindings makes this binding their container.
    setContainedBinding(this.screenTitleBinding);
    this.screenImageBinding = screenImageBinding;
    setContainedBinding(this.screenImageBinding);
  }

  /**
   * Returns whatever was last stored in the protected field, which may be null.
   */
  @Nullable
  public ScreenViewModel getScreenModel() {
    return screenModel;
  }

  @Nullable
  public TitleViewModel getTitleModel() {
    return titleModel;
  }

  abstract public void setScreenModel(@Nullable ScreenViewModel listmodel);
  abstract public void setTitleModel(@Nullable TitleViewModel titlemodel);
  abstract public void setClickHandler(@Nullable android.view.View.OnClickListener handler);

}
