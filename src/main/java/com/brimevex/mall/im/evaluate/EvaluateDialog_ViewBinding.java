/*
 * Binds EvaluateDialog's view fields and click handlers to an inflated layout, and clears them
 * again. The constructor looks up each required view by id, fails if it is missing or of the wrong
 * type, assigns it to the dialog's package-private field, and attaches click listeners for close
 * and for both submit buttons. unbind nulls those fields and removes the listeners. EvaluateDialog
 * builds it through ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.brimevex.mall.im.evaluate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.QPFlowLayout;

public class EvaluateDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as cleared.
   */
  private EvaluateDialog target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View evalCloseView;
  private View evalSubmitView;
  private View evalContactView;

  @UiThread
  public EvaluateDialog_ViewBinding(final EvaluateDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, AppResources.IdRes2.evalClose, "field 'evalClose' and method 'close'");
    target.evalClose = Utils.castView(view, AppResources.IdRes2.evalClose, "field 'evalClose'", ImageView.class);
    evalCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.evalSolveY = Utils.findRequiredViewAsType(source, AppResources.IdRes2.eval_solve_y, "field 'evalSolveY'", CheckBox.class);
    target.evalSolveN = Utils.findRequiredViewAsType(source, AppResources.IdRes2.eval_solve_n, "field 'evalSolveN'", CheckBox.class);
    target.txtTitle = Utils.findRequiredView(source, AppResources.IdRes2.txtTitle, "field 'txtTitle'");
    view = Utils.findRequiredView(source, AppResources.IdRes2.eval_submit, "field 'evalSubmit' and method 'submit'");
    target.evalSubmit = view;
    evalSubmitView = view;
    // The submit button and the contact button both call submit(v); submit tells them apart by
    // comparing v with eval_contact, which is assigned just below, before any click can arrive.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.IdRes2.eval_contact, "field 'eval_contact' and method 'submit'");
    target.eval_contact = view;
    evalContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    target.bottomDivider = Utils.findRequiredView(source, AppResources.IdRes2.bottomDivider, "field 'bottomDivider'");
    target.txtSolveYTip = Utils.findRequiredViewAsType(source, AppResources.IdRes2.txtSolveYTip, "field 'txtSolveYTip'", TextView.class);
    target.txtSolveNTip = Utils.findRequiredViewAsType(source, AppResources.IdRes2.txtSolveNTip, "field 'txtSolveNTip'", TextView.class);
    target.imgSolveY = Utils.findRequiredViewAsType(source, AppResources.IdRes2.imgSolveY, "field 'imgSolveY'", ImageView.class);
    target.imgSolveN = Utils.findRequiredViewAsType(source, AppResources.IdRes2.imgSolveN, "field 'imgSolveN'", ImageView.class);
    target.problemsLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes2.problemsLayout, "field 'problemsLayout'", QPFlowLayout.class);
    target.space = Utils.findRequiredView(source, AppResources.IdRes2.space, "field 'space'");
    target.bottomLayout = Utils.findRequiredView(source, AppResources.IdRes2.bottomLayout, "field 'bottomLayout'");
  }

  /**
   * A second call throws because target is already null, so each bind must be matched by exactly
   * one unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    EvaluateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evalClose = null;
    target.evalSolveY = null;
    target.evalSolveN = null;
    target.txtTitle = null;
    target.evalSubmit = null;
    target.eval_contact = null;
    target.bottomDivider = null;
    target.txtSolveYTip = null;
    target.txtSolveNTip = null;
    target.imgSolveY = null;
    target.imgSolveN = null;
    target.problemsLayout = null;
    target.space = null;
    target.bottomLayout = null;

    // The listeners are removed so the views no longer hold inner classes that point at the
    // dialog.
    evalCloseView.setOnClickListener(null);
    evalCloseView = null;
    evalSubmitView.setOnClickListener(null);
    evalSubmitView = null;
    evalContactView.setOnClickListener(null);
    evalContactView = null;
  }
}
