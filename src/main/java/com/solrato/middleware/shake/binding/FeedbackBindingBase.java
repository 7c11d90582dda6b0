/*
 * Declares the data-binding holder for the feedback screen. It holds final references to its views
 * and to five included layouts, which are one title binding and four picture-selector bindings. It
 * also has bindable slots for a title model, a feedback model and a picture-selector model. A
 * concrete subclass passes the views in through the constructor and implements the two abstract
 * setters. The getters only return what those setters stored, and the title model has neither
 * setter nor getter here.
 */
package com.solrato.middleware.shake.binding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrato.middleware.shake.bug.FeedBackViewModel;
import com.solrato.middleware.shake.bug.PicSelectorViewModel;
import com.solrato.middleware.shake.vm.TitleViewModel;

public abstract class FeedbackBindingBase extends ViewDataBinding {
  // views
  @NonNull
  public final EditText feedbackEdit;
  /** The message box under its layout id's name. */
  @NonNull
  public final EditText idEdMessage;
  @NonNull
  public final TextView countText;
  @NonNull
  public final ScreenTitleBinding screenTitleBinding;
  @NonNull
  public final PicSelectorBinding picSelectorFourth;
  @NonNull
  public final PicSelectorBinding picSelectorFirst;
  @NonNull
  public final PicSelectorBinding picSelectorThird;
  @NonNull
  public final PicSelectorBinding picSelectorSecond;
  @NonNull
  public final TextView titleContentText;
  @NonNull
  public final TextView titleScreenText;

  // variables
  @Bindable protected TitleViewModel titleModel;
  @Bindable protected FeedBackViewModel feedBackModel;
  @Bindable protected PicSelectorViewModel picSelectorModel;

  // methods
  protected FeedbackBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, EditText editText, TextView textView, ScreenTitleBinding screenTitleBinding, PicSelectorBinding pickerSelectorLeft, PicSelectorBinding pickerSelectorLeftFour, PicSelectorBinding pickerSelectorLeftThird, PicSelectorBinding pickerSelectorLeftTwo, TextView textView3, TextView textView2) {
    super(bindingComponent, root, localFieldCount);
    // feedbackEdit and idEdMessage are both assigned the same EditText, so either name reaches one
    // view.
    this.feedbackEdit = editText;
    this.idEdMessage = editText;
    this.countText = textView;
    this.screenTitleBinding = screenTitleBinding;
    // setContainedBinding makes this binding the container of the included binding; the title
    // binding and each of the four selectors go through this step.
    setContainedBinding(this.screenTitleBinding);
    // Argument names do not match the fields they fill: pickerSelectorLeft becomes
    // picSelectorFourth, pickerSelectorLeftFour becomes picSelectorFirst and pickerSelectorLeftTwo
    // becomes picSelectorSecond. Callers must therefore pass the selectors in the order fourth,
    // first, third, second.
    this.picSelectorFourth = pickerSelectorLeft;
    setContainedBinding(this.picSelectorFourth);
    this.picSelectorFirst = pickerSelectorLeftFour;
    setContainedBinding(this.picSelectorFirst);
    this.picSelectorThird = pickerSelectorLeftThird;
    setContainedBinding(this.picSelectorThird);
    this.picSelectorSecond = pickerSelectorLeftTwo;
    setContainedBinding(this.picSelectorSecond);
    this.titleContentText = textView3;
    this.titleScreenText = textView2;
  }

  abstract public void setFeedBackModel(@Nullable FeedBackViewModel feedbackmodel);
  abstract public void setPicSelectorModel(@Nullable PicSelectorViewModel psvm);

  @Nullable
  public FeedBackViewModel getFeedBackModel() {
    return feedBackModel;
  }

  @Nullable
  public PicSelectorViewModel getPicSelectorModel() {
    return picSelectorModel;
  }

}
