/*
 * Binds the report screen's name and phone inputs, list and count label into ReportActivity
 * fields, and sends clicks on the submit control to clickEdit. Any of the five ids missing from
 * the source view makes the constructor throw. unbind nulls the four fields and detaches the
 * submit listener.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;

/**
 * 举报
 */
public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity mTarget;

  /**
   * Held only so unbind can detach its listener, since submit has no activity field.
   */
  private View mSubmitView;

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.mTarget = target;

    target.mEditUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'mEditUserName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mTvCounts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'mTvCounts'", TextView.class);

    View view = Utils.findRequiredView(source, R.id.submit, "method 'clickEdit'");
    mSubmitView = view;
    // Debounced, so rapid taps on submit call clickEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEdit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a repeated unbind throws instead of running again.
    this.mTarget = null;

    target.mEditUserName = null;
    target.mEtPhone = null;
    target.recyclerView = null;
    target.mTvCounts = null;

    mSubmitView.setOnClickListener(null);
    this.mSubmitView = null;
  }
}
