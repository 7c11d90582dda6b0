/*
 * Shows a TitleViewModel in the title bar. Setting the model registers it as observed field 0 and
 * marks bit 0x1; a property change of the model arrives through onFieldChange and marks the same
 * bit, and invalidateAll marks 0x2. executeBindings clears the bits and rewrites both texts, the
 * enabled state and both listeners in one pass. A null model empties the texts, disables the
 * action button and removes the listeners.
 */
package com.solrato.middleware.shake.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.solrato.middleware.shake.BR;
import com.solrato.middleware.shake.R;
import com.solrato.middleware.shake.vm.TitleViewModel;

/**
 * Binds ms_activity_screen_title: the title and button texts follow the model, the button is
 * enabled as the model says, and the two buttons call the model.
 */
public class ScreenTitleBindingImpl extends ScreenTitleBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.id_title_back, 1);
    sViewsWithIds.put(R.id.id_title_text, 2);
    sViewsWithIds.put(R.id.id_title_button, 3);
  }

  /**
   * All bits are set until the constructor's invalidateAll narrows them to 0x2, so the first pass
   * always binds.
   */
  private long dirtyFlags = -1L;

  public ScreenTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ScreenTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (View) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.titleModel (5) is accepted; any other id returns false and changes nothing.
    if (BR.titleModel == variableId) {
      setTitleModel((TitleViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setTitleModel(@Nullable TitleViewModel titleModel) {
    updateRegistration(0, titleModel);
    this.titleModel = titleModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.titleModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any change of the model (its texts or its enabled state) redraws the bar.
    if (localFieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      flags = dirtyFlags;
      dirtyFlags = 0;
    }
    // No relevant bit set means nothing to redraw, e.g. a pass requested after the flags were
    // already consumed.
    if ((flags & 0x3L) == 0) {
      return;
    }
    final TitleViewModel model = this.titleModel;
    titleText.setText(model == null ? null : model.getTitleText());
    actionButton.setText(model == null ? null : model.getButtonText());
    // A null model leaves the action button disabled, since the check stops before isButtonEnabled
    // is called.
    actionButton.setEnabled(model != null && model.isButtonEnabled());
    // The listeners close over the model read in this pass, so they follow a new model only after
    // the rebind that setTitleModel requests.
    actionButton.setOnClickListener(model == null ? null : new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        model.onButtonClick(v);
      }
    });
    backButton.setOnClickListener(model == null ? null : new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        model.onBackClick(v);
      }
    });
  }
}
