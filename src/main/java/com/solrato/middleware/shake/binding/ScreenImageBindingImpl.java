/*
 * Binds a ScreenViewModel to an image layout using a small dirty bitmask. Setting the model, or a
 * whole-object change on it, sets bit 0x1, invalidateAll sets 0x2, and executeBindings consumes
 * both. Each rebind installs a click listener on screenImage that forwards clicks to the model.
 * One ClickHandler instance is reused, and the listener is removed when the model is null.
 */
package com.solrato.middleware.shake.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.solrato.middleware.shake.BR;
import com.solrato.middleware.shake.R;
import com.solrato.middleware.shake.vm.ScreenViewModel;

public class ScreenImageBindingImpl extends ScreenImageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      // Only the edit button is looked up by view id, at index 2 of the array that mapBindings
      // fills; the 3 passed below is that array's size.
      sViewsWithIds.put(R.id.id_btn_edit, 2);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  private ClickHandler clickHandler;
  // bit flags of pending binding updates
  private long dirtyFlags = -1L;
  public ScreenImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ScreenImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindingLocalVariables) {
    // Declares a single observable slot, id 0, for the screen model; index 2 becomes editButton
    // and index 1 becomes screenImage.
    super(bindingComponent, root, 1, (ImageView)bindingLocalVariables[2], (ImageView)bindingLocalVariables[1]);
    this.rootLayout = (ConstraintLayout)bindingLocalVariables[0];
    this.rootLayout.setTag(null);
    this.screenImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 forces a full pass; executeBindings tests the mask 0x3, so it has the same effect
      // as a model change.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setScreenModel((ScreenViewModel) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setScreenModel(@Nullable ScreenViewModel ScreenModel) {
    // Slot 0 now observes the new model in place of the previous one, so later whole-object
    // notifications reach onScreenModelChanged.
    updateRegistration(0, ScreenModel);
    this.screenModel = ScreenModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onScreenModelChanged((ScreenViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Only BR._all marks the binding dirty; notifications for single properties return false and are
   * ignored.
   */
  private boolean onScreenModelChanged(ScreenViewModel ScreenModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes a snapshot of the flags and clears them under the lock, so bits set during this pass
    // wait for the next one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    android.view.View.OnClickListener screenModelOnImageClickListener = null;
    ScreenViewModel screenModel = this.screenModel;

    if ((dirtyFlags & 0x3L) != 0) {

                if (screenModel != null) {
                    // read screenModel::onImageClick
                    screenModelOnImageClickListener = (((clickHandler == null) ? (clickHandler = new ClickHandler()) : clickHandler).bindModel(screenModel));
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {
            this.screenImage.setOnClickListener(screenModelOnImageClickListener);
    }
  }

    // Listener Stub Implementations
  public static class ClickHandler implements android.view.View.OnClickListener {
      private ScreenViewModel model;

      /**
       * Returning null for a null model makes setOnClickListener remove the listener instead of
       * installing a handler with nothing to call.
       */
      public ClickHandler bindModel(ScreenViewModel model) {
          this.model = model;
          return model == null ? null : this;
      }

      @Override
      public void onClick(android.view.View arg0) {
          this.model.onImageClick(arg0);
      }
  }
}
