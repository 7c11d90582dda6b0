/*
 * Looks up twelve views inside the given source view by resource id, casts each to its expected
 * widget class and stores it in the matching field of the target activity. The constructor does
 * all binding at once and must run on the UI thread. unbind reverses it by nulling the same
 * fields, and the held target reference marks whether binding is still live.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.brimevex.mall.R;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Binds CheckedAreaDialogActivity's views (its @BindView fields) in the address form.
 */
public class CheckedAreaDialogActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the same fields; set to null once unbind runs, which is how a
   * repeated unbind is detected.
   */
  private CheckedAreaDialogActivity target;

  @UiThread
  public CheckedAreaDialogActivity_ViewBinding(final CheckedAreaDialogActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from source or the view is not of the given
    // class, binding fails with an error that quotes the field description string.
    target.etName = Utils.findRequiredViewAsType(source, R.id.name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'etPhone'", EditText.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'etDetail'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btnSubmit'", Button.class);
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.select, "field 'txtLocation'", TextView.class);
    target.addressSwitchView = Utils.findRequiredViewAsType(source, R.id.address_switch, "field 'addressSwitchView'", Switch.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.imgContacts = Utils.findRequiredViewAsType(source, R.id.img_contacts, "field 'imgContacts'", ImageView.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
    target.addressTagsView = Utils.findRequiredViewAsType(source, R.id.address_tags, "field 'addressTagsView'", RecyclerView.class);
    target.addressTagLayout = Utils.findRequiredViewAsType(source, R.id.address_tag_layout, "field 'addressTagLayout'", LinearLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", FrameLayout.class);
  }

  /**
   * Subclasses that override this must call super so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CheckedAreaDialogActivity target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the activity no longer keeps its old view tree reachable
    // after unbinding.
    target.etName = null;
    target.etPhone = null;
    target.etDetail = null;
    target.btnSubmit = null;
    target.txtLocation = null;
    target.addressSwitchView = null;
    target.imgDelete = null;
    target.imgContacts = null;
    target.imgLocation = null;
    target.addressTagsView = null;
    target.addressTagLayout = null;
    target.editLayout = null;
  }
}
