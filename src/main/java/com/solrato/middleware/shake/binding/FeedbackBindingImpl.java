/*
 * Drives the feedback screen's bindings with a bitmask of pending changes. Setters and observable
 * callbacks OR in one bit per source, invalidateAll sets 0x2000, and executeBindings takes a
 * snapshot of the mask and updates only the views whose mask matches. The picture-selector model
 * decides which of four included selector layouts are visible and which item model each one
 * receives. The feedback model drives the count text and the title include. Invalidation, pending
 * checks, the lifecycle owner and execution are all forwarded to the five included bindings in the
 * same order.
 */
package com.solrato.middleware.shake.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrato.middleware.shake.BR;
import com.solrato.middleware.shake.R;
import com.solrato.middleware.shake.bug.FeedBackViewModel;
import com.solrato.middleware.shake.bug.PicSelectorItemViewModel;
import com.solrato.middleware.shake.bug.PicSelectorViewModel;
import com.solrato.middleware.shake.vm.TitleViewModel;

public class FeedbackBindingImpl extends FeedbackBindingBase {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ten binding slots: index 0 is the root, 1 and 2 are the edit text and the count text, 3 to 7
    // are the layouts included on the root, and 8 and 9 are the two title texts found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // Indices 4 to 7 all inflate the same selector layout; the constructor maps index 4 to first,
    // 5 to second, 6 to third and 7 to fourth.
    sIncludes.setIncludes(0, new String[]{"ms_activity_screen_title", "ms_feedback_pic_selector", "ms_feedback_pic_selector", "ms_feedback_pic_selector", "ms_feedback_pic_selector"},
        new int[]{3, 4, 5, 6, 7},
        new int[]{R.layout.ms_activity_screen_title, R.layout.ms_feedback_pic_selector, R.layout.ms_feedback_pic_selector, R.layout.ms_feedback_pic_selector, R.layout.ms_feedback_pic_selector});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.id_title_content, 8);
    sViewsWithIds.put(R.id.id_title_screen, 9);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  // bit flags of pending binding updates
  private long dirtyFlags = -1L;
  public FeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindingLocalVariables) {
    // Twelve observable slots are reserved to match local ids 0 to 11 in onFieldChange; the casts
    // rely on the index layout set up in the static block.
    super(bindingComponent, root, 12, (EditText)bindingLocalVariables[1], (TextView)bindingLocalVariables[2], (ScreenTitleBinding)bindingLocalVariables[3], (PicSelectorBinding)bindingLocalVariables[7], (PicSelectorBinding)bindingLocalVariables[4], (PicSelectorBinding)bindingLocalVariables[6], (PicSelectorBinding)bindingLocalVariables[5], (TextView)bindingLocalVariables[8], (TextView)bindingLocalVariables[9]);
    // Clears the tags on views that mapBindings has already located.
    this.feedbackEdit.setTag(null);
    this.countText.setTag(null);
    this.rootLayout = (ConstraintLayout)bindingLocalVariables[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves every binding pending, so the first executeBindings fills all views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns instead of ORing, because 0x2000 is part of every mask tested in executeBindings,
      // so any earlier bits would add nothing.
      dirtyFlags = 0x2000L;
    }
    // Each included binding is invalidated too, so a full refresh reaches all five.
    screenTitleBinding.invalidateAll();
    picSelectorFirst.invalidateAll();
    picSelectorSecond.invalidateAll();
    picSelectorThird.invalidateAll();
    picSelectorFourth.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Checks this binding's own flags first, then each included binding; any pending child makes
      // the whole tree report pending.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (screenTitleBinding.hasPendingBindings()) {
      return true;
    }
    if (picSelectorFirst.hasPendingBindings()) {
      return true;
    }
    if (picSelectorSecond.hasPendingBindings()) {
      return true;
    }
    if (picSelectorThird.hasPendingBindings()) {
      return true;
    }
    if (picSelectorFourth.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // BR.viewModel, not a feedback-specific id, selects the feedback model. Unknown ids return
    // false so the caller can tell the variable was not set.
    if (BR.picSelectorModel == variableId) {
      setPicSelectorModel((PicSelectorViewModel) variable);
    }
    else if (BR.titleModel == variableId) {
      setTitleModel((TitleViewModel) variable);
    }
    else if (BR.viewModel == variableId) {
      setFeedBackModel((FeedBackViewModel) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setPicSelectorModel(@Nullable PicSelectorViewModel PicSelectorModel) {
    // Slot 3 now observes the new model, so its whole-object change callbacks set bit 0x8 via
    // onPicSelectorModelChanged.
    updateRegistration(3, PicSelectorModel);
    this.picSelectorModel = PicSelectorModel;
    synchronized(this) {
      // Bit 0x8 alone triggers the visibility pass and re-reads all four items, since every item
      // mask in executeBindings includes it.
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.picSelectorModel);
    super.requestRebind();
  }
  public void setTitleModel(@Nullable TitleViewModel titleModel) {
    // Only stores the reference; it touches no observer slot or dirty bit, and executeBindings
    // does not read this field.
    this.titleModel = titleModel;
  }
  @Override
  public void setFeedBackModel(@Nullable FeedBackViewModel feedbackmodel) {
    // Slot 7 observes the feedback model. Besides whole-object changes it also reports BR.count,
    // which sets the narrower bit 0x1000.
    updateRegistration(7, feedbackmodel);
    this.feedBackModel = feedbackmodel;
    synchronized(this) {
      dirtyFlags |= 0x80L;
    }
    // Notifies under BR.viewModel, the same id setVariable uses for this model.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passes the owner to every included binding so their observers follow the same lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    screenTitleBinding.setLifecycleOwner(lifecycleOwner);
    picSelectorFirst.setLifecycleOwner(lifecycleOwner);
    picSelectorSecond.setLifecycleOwner(lifecycleOwner);
    picSelectorThird.setLifecycleOwner(lifecycleOwner);
    picSelectorFourth.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local ids are the updateRegistration slots: 3 and 7 are the two models, 6 is the title
    // model, and 1, 4, 9 and 11 are the selector items read in executeBindings. The remaining ids
    // 0, 2, 5, 8 and 10 correspond to the included bindings. Returning true makes the framework
    // request a rebind.
    switch (localFieldId) {
      case 0 :
        return onPicSelectorFirstChanged((PicSelectorBinding) object, fieldId);
      case 1 :
        return onPicSelectorItemChanged((PicSelectorItemViewModel) object, fieldId);
      case 2 :
        return onPicSelectorSecondChanged((PicSelectorBinding) object, fieldId);
      case 3 :
        return onPicSelectorModelChanged((PicSelectorViewModel) object, fieldId);
      case 4 :
        return onPicSelectorItemFourChanged((PicSelectorItemViewModel) object, fieldId);
      case 5 :
        return onPicSelectorThirdChanged((PicSelectorBinding) object, fieldId);
      case 6 :
        return onTitleModelChanged((TitleViewModel) object, fieldId);
      case 7 :
        return onFeedBackModelChanged((FeedBackViewModel) object, fieldId);
      case 8 :
        return onPicSelectorFourthChanged((PicSelectorBinding) object, fieldId);
      case 9 :
        return onPicSelectorItemNineChanged((PicSelectorItemViewModel) object, fieldId);
      case 10 :
        return onScreenTitleBindingChanged((ScreenTitleBinding) object, fieldId);
      case 11 :
        return onPicSelectorItemElevenChanged((PicSelectorItemViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Like every handler below, reacts only to BR._all and sets bit 1 shifted left by its local id:
   * id 0 gives 0x1 and id 11 gives 0x800. The feedback handler also accepts BR.count. Any other
   * field id returns false and causes no rebind.
   */
  private boolean onPicSelectorFirstChanged(PicSelectorBinding PicSelectorFirst, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onPicSelectorItemChanged(PicSelectorItemViewModel PicSelectorItem, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onPicSelectorSecondChanged(PicSelectorBinding PicSelectorSecond, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onPicSelectorModelChanged(PicSelectorViewModel PicSelectorModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onPicSelectorItemFourChanged(PicSelectorItemViewModel PicSelectorItemFour, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onPicSelectorThirdChanged(PicSelectorBinding PicSelectorThird, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onTitleModelChanged(TitleViewModel titlemodel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onFeedBackModelChanged(FeedBackViewModel feedbackmodel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == BR.count) {
      synchronized(this) {
        dirtyFlags |= 0x1000L;
      }
      return true;
    }
    return false;
  }
  private boolean onPicSelectorFourthChanged(PicSelectorBinding PicSelectorFourth, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onPicSelectorItemNineChanged(PicSelectorItemViewModel PicSelectorItemNine, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  private boolean onScreenTitleBindingChanged(ScreenTitleBinding ScreenTitleBinding, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  private boolean onPicSelectorItemElevenChanged(PicSelectorItemViewModel PicSelectorItemEleven, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so bits set by callbacks during this pass wait
      // for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    PicSelectorViewModel picSelectorModel = this.picSelectorModel;
    int picSelectorFourthVisibility = 0;
    int picSelectorFirstVisibility = 0;
    int picSelectorThirdVisibility = 0;
    FeedBackViewModel feedBackModel = this.feedBackModel;
    boolean isSelectedSecond = false;
    boolean isSelectedFourth = false;
    boolean isSelectedFirst = false;
    boolean isSelectedThird = false;
    int picSelectorSecondVisibility = 0;
    PicSelectorItemViewModel thirdItemModel = null;
    PicSelectorItemViewModel firstItemModel = null;
    PicSelectorItemViewModel fourthItemModel = null;
    PicSelectorItemViewModel secondItemModel = null;
    int count = 0;
    String overCountText = null;

    // 0x2a1a combines the full refresh, the selector model (0x8) and the four item slots (0x2,
    // 0x10, 0x200, 0x800).
    if ((dirtyFlags & 0x2a1aL) != 0) {

        if ((dirtyFlags & 0x2008L) != 0) {

            // With no selector model all four flags stay false, so every selector is set to GONE.
            if (picSelectorModel != null) {
                // read picSelectorModel.isItemVisible(1)
                isSelectedSecond = picSelectorModel.isItemVisible(1);
                // read picSelectorModel.isItemVisible(3)
                isSelectedFourth = picSelectorModel.isItemVisible(3);
                // read picSelectorModel.isItemVisible(0)
                isSelectedFirst = picSelectorModel.isItemVisible(0);
                // read picSelectorModel.isItemVisible(2)
                isSelectedThird = picSelectorModel.isItemVisible(2);
            }
            if((dirtyFlags & 0x2008L) != 0) {
                if(isSelectedSecond) {
                        dirtyFlags |= 0x20000L;
                } else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x2008L) != 0) {
                if(isSelectedFourth) {
                        dirtyFlags |= 0x200000L;
                } else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0x2008L) != 0) {
                if(isSelectedFirst) {
                        dirtyFlags |= 0x8000L;
                } else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x2008L) != 0) {
                if(isSelectedThird) {
                        dirtyFlags |= 0x80000L;
                } else {
                        dirtyFlags |= 0x40000L;
                }
            }
                // Index i of the selector model maps to the i-th selector: 0 to first, 1 to
                // second, 2 to third, 3 to fourth.
                picSelectorSecondVisibility = isSelectedSecond ? View.VISIBLE : View.GONE;
                picSelectorFourthVisibility = isSelectedFourth ? View.VISIBLE : View.GONE;
                picSelectorFirstVisibility = isSelectedFirst ? View.VISIBLE : View.GONE;
                picSelectorThirdVisibility = isSelectedThird ? View.VISIBLE : View.GONE;
        }
        // Each item slot is re-read when the model or that item changes: slot 1 holds getItem(2),
        // slot 4 getItem(0), slot 9 getItem(3) and slot 11 getItem(1). Example: when the item in
        // slot 4 reports BR._all, bit 0x10 passes both 0x2a1a and 0x2018, so only item 0 is
        // fetched again and handed to picSelectorFirst.
        if ((dirtyFlags & 0x200aL) != 0) {
                if (picSelectorModel != null) {
                    // read picSelectorModel.getItem(2)
                    thirdItemModel = picSelectorModel.getItem(2);
                }
            // When the model is absent, registering a null item drops the observer on the previous
            // item in this slot.
            updateRegistration(1, thirdItemModel);
        }
        if ((dirtyFlags & 0x2018L) != 0) {
                if (picSelectorModel != null) {
                    // read picSelectorModel.getItem(0)
                    firstItemModel = picSelectorModel.getItem(0);
                }
            updateRegistration(4, firstItemModel);
        }
        if ((dirtyFlags & 0x2208L) != 0) {
                if (picSelectorModel != null) {
                    // read picSelectorModel.getItem(3)
                    fourthItemModel = picSelectorModel.getItem(3);
                }
            updateRegistration(9, fourthItemModel);
        }
        if ((dirtyFlags & 0x2808L) != 0) {
                if (picSelectorModel != null) {
                    // read picSelectorModel.getItem(1)
                    secondItemModel = picSelectorModel.getItem(1);
                }
            updateRegistration(11, secondItemModel);
        }
    }
    if ((dirtyFlags & 0x3080L) != 0) {

            // A null feedback model leaves count at 0, and that value is still formatted into the
            // text.
            if (feedBackModel != null) {
                // read feedBackModel.getCount()
                count = feedBackModel.getCount();
            }

                    // count is the format argument of ms_test_over_count, which is read from the
                    // count view's resources.
                    overCountText = countText.getResources().getString(R.string.ms_test_over_count, count);
    }
        if ((dirtyFlags & 0x2000L) != 0) {
            // The 20-em limit on the edit box is applied only on a full refresh, since only
            // invalidateAll sets 0x2000.
            this.feedbackEdit.setMaxEms(20);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            TextViewBindingAdapter.setText(this.countText, overCountText);
        }
        if ((dirtyFlags & 0x2080L) != 0) {
            // The included title layout receives the feedback model, not titleModel.
            this.screenTitleBinding.setTitleModel(feedBackModel);
        }
        if ((dirtyFlags & 0x2008L) != 0) {
            // Visibility is set on each included layout's root view, and only when the selector
            // model changed or on a full refresh; changes to items alone leave it as it is.
            this.picSelectorFourth.getRoot().setVisibility(picSelectorFourthVisibility);
            this.picSelectorFirst.getRoot().setVisibility(picSelectorFirstVisibility);
            this.picSelectorThird.getRoot().setVisibility(picSelectorThirdVisibility);
            this.picSelectorSecond.getRoot().setVisibility(picSelectorSecondVisibility);
        }
        if ((dirtyFlags & 0x2208L) != 0) {
            this.picSelectorFourth.setItemModel(fourthItemModel);
        }
        if ((dirtyFlags & 0x2018L) != 0) {
            this.picSelectorFirst.setItemModel(firstItemModel);
        }
        if ((dirtyFlags & 0x200aL) != 0) {
            this.picSelectorThird.setItemModel(thirdItemModel);
        }
        if ((dirtyFlags & 0x2808L) != 0) {
            this.picSelectorSecond.setItemModel(secondItemModel);
        }
        // Included bindings run last, after this pass has handed them new item and title models,
        // so those values are flushed in this same call.
        executeBindingsOn(screenTitleBinding);
        executeBindingsOn(picSelectorFirst);
        executeBindingsOn(picSelectorSecond);
        executeBindingsOn(picSelectorThird);
        executeBindingsOn(picSelectorFourth);
  }
}
