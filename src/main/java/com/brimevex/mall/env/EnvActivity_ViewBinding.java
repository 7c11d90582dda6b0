/*
 * Connects an EnvActivity instance to the views of its inflated layout and routes their clicks and
 * switch toggles to the activity's handler methods. The constructor looks up each view by id,
 * casts it to the type of the activity field, and attaches a debounced click listener or a
 * checked-change listener where a handler exists. Each view that gets a listener is also kept in a
 * private field of this class. unbind() may run only once after binding: it nulls the activity's
 * view fields, then detaches every stored listener so the views stop referencing the activity.
 */
package com.brimevex.mall.env;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.R;
import com.obvelia.base.view.ProgressButton;

/**
 * Holds the bound activity plus one reference per view that received a listener. Two of those
 * views, edit_env and to_switch_config, have no activity field, so these references are the only
 * way unbind() can reach them.
 */
public class EnvActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null in unbind(). A null value means the bindings were
   * already cleared.
   */
  private EnvActivity target;

  private View submitView;

  private View logStepCountView;

  private View btnTagView;

  private View btnMiniTypeView;

  private View debugSwitchView;

  private View listtagSwitchView;

  private View showRouterInfoSwitchView;

  private View progressButtonView;

  private View processBtnView;

  private View reactViewButtonView;

  private View editEnvView;

  private View switchConfigView;

  /**
   * Must run on the main thread. A required lookup throws IllegalStateException, naming the field
   * or method from its description string, when the id is missing from source. castView fails the
   * same way when the view has another type, so a layout that lacks any of these ids fails here
   * rather than later with a null field.
   */
  @UiThread
  public EnvActivity_ViewBinding(EnvActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener, so the same found instance is
    // stored on the activity and in this binding.
    View view;
    target.apiProduct = Utils.findRequiredViewAsType(source, R.id.api_product, "field 'apiProduct'", RadioButton.class);
    target.apiSit = Utils.findRequiredViewAsType(source, R.id.api_sit, "field 'apiSit'", RadioButton.class);
    target.apiDev = Utils.findRequiredViewAsType(source, R.id.api_dev, "field 'apiDev'", RadioButton.class);
    target.apiGroup = Utils.findRequiredViewAsType(source, R.id.api_group, "field 'apiGroup'", RadioGroup.class);
    // Found untyped first, so the same View can be cast for the field and also kept as a plain
    // View for removing the listener later.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // The listeners capture the constructor's target parameter, not this.target. They keep calling
    // the activity after unbind() clears this.target unless they are removed there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    target.etHost = Utils.findRequiredViewAsType(source, R.id.etHost, "field 'etHost'", EditText.class);
    target.whiteListLayout = Utils.findRequiredViewAsType(source, R.id.whiteListLayout, "field 'whiteListLayout'", LinearLayout.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txtConfirm, "field 'txtConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtLogStepCount, "field 'txtLogStepCount' and method 'logStepCount'");
    target.txtLogStepCount = Utils.castView(view, R.id.txtLogStepCount, "field 'txtLogStepCount'", TextView.class);
    logStepCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logStepCount(p0);
      }
    });
    target.apiContent = Utils.findRequiredView(source, R.id.content_api, "field 'apiContent'");
    target.toolsContent = Utils.findRequiredView(source, R.id.content_tools, "field 'toolsContent'");
    target.tagContent = Utils.findRequiredView(source, R.id.content_tag, "field 'tagContent'");
    view = Utils.findRequiredView(source, R.id.btn_tag, "field 'btnTag' and method 'setTag'");
    // Assigned without a cast, so the activity field accepts any View.
    target.btnTag = view;
    btnTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTag(p0);
      }
    });
    target.editTag = Utils.findRequiredViewAsType(source, R.id.edit_tag, "field 'editTag'", EditText.class);
    target.miniTypeContent = Utils.findRequiredView(source, R.id.content_mini_type, "field 'miniTypeContent'");
    view = Utils.findRequiredView(source, R.id.btn_mini_type, "field 'btnMiniType' and method 'setMiniType'");
    target.btnMiniType = view;
    btnMiniTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMiniType(p0);
      }
    });
    target.editMiniType = Utils.findRequiredViewAsType(source, R.id.edit_mini_type, "field 'editMiniType'", EditText.class);
    target.debugContent = Utils.findRequiredView(source, R.id.content_debug, "field 'debugContent'");
    // Toggles call onH5DebugSwitchChange with the switch and its new checked state. Unlike clicks,
    // these are not debounced, and they also fire when code changes the checked state through
    // setChecked.
    view = Utils.findRequiredView(source, R.id.debug_switch, "field 'debugSwitch' and method 'onH5DebugSwitchChange'");
    target.debugSwitch = Utils.castView(view, R.id.debug_switch, "field 'debugSwitch'", Switch.class);
    debugSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onH5DebugSwitchChange(p0, p1);
      }
    });
    target.listtagContent = Utils.findRequiredView(source, R.id.content_listtag, "field 'listtagContent'");
    view = Utils.findRequiredView(source, R.id.listtag_switch, "field 'listtagSwitch' and method 'onListtagSwitchChange'");
    target.listtagSwitch = Utils.castView(view, R.id.listtag_switch, "field 'listtagSwitch'", Switch.class);
    listtagSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onListtagSwitchChange(p0, p1);
      }
    });
    target.showRouterInfoContent = Utils.findRequiredView(source, R.id.content_show_routerinfo, "field 'showRouterInfoContent'");
    view = Utils.findRequiredView(source, R.id.show_routerinfo_switch, "field 'showRouterInfoSwitch' and method 'onShowReportSwitchChange'");
    target.showRouterInfoSwitch = Utils.castView(view, R.id.show_routerinfo_switch, "field 'showRouterInfoSwitch'", Switch.class);
    showRouterInfoSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowReportSwitchChange(p0, p1);
      }
    });
    target.htmlResourceLayout = Utils.findRequiredView(source, R.id.htmlResourceLayout, "field 'htmlResourceLayout'");
    // Bound as a field only; no listener is attached here.
    target.htmlResourceSwitch = Utils.findRequiredViewAsType(source, R.id.htmlResourceSwitch, "field 'htmlResourceSwitch'", Switch.class);
    // progress_btn must be a ProgressButton, or castView throws.
    view = Utils.findRequiredView(source, R.id.progress_btn, "field 'progressButton' and method 'updateApk'");
    target.progressButton = Utils.castView(view, R.id.progress_btn, "field 'progressButton'", ProgressButton.class);
    progressButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateApk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_process, "field 'processBtn' and method 'processTest'");
    target.processBtn = view;
    processBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.processTest(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_react_view, "field 'reactViewButton' and method 'showReactView'");
    target.reactViewButton = Utils.castView(view, R.id.to_react_view, "field 'reactViewButton'", Button.class);
    reactViewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showReactView(p0);
      }
    });
    target.switch_layout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'switch_layout'", LinearLayout.class);
    // Only a listener is attached; the activity holds no field for this view, so editEnvView is
    // its sole reference.
    view = Utils.findRequiredView(source, R.id.edit_env, "method 'editDev'");
    editEnvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDev(p0);
      }
    });
    // Like edit_env, this view is reachable only through switchConfigView.
    view = Utils.findRequiredView(source, R.id.to_switch_config, "method 'showSwitchConfig'");
    switchConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSwitchConfig(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnvActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a repeat call fails on the check above.
    this.target = null;

    // Drops the activity's view references, so views of a torn-down layout are no longer reachable
    // through the activity.
    target.apiProduct = null;
    target.apiSit = null;
    target.apiDev = null;
    target.apiGroup = null;
    target.submit = null;
    target.etHost = null;
    target.whiteListLayout = null;
    target.txtConfirm = null;
    target.txtLogStepCount = null;
    target.apiContent = null;
    target.toolsContent = null;
    target.tagContent = null;
    target.btnTag = null;
    target.editTag = null;
    target.miniTypeContent = null;
    target.btnMiniType = null;
    target.editMiniType = null;
    target.debugContent = null;
    target.debugSwitch = null;
    target.listtagContent = null;
    target.listtagSwitch = null;
    target.showRouterInfoContent = null;
    target.showRouterInfoSwitch = null;
    target.htmlResourceLayout = null;
    target.htmlResourceSwitch = null;
    target.progressButton = null;
    target.processBtn = null;
    target.reactViewButton = null;
    target.switch_layout = null;

    // Removal goes through this binding's own references, which stay valid after the activity
    // fields were nulled above. Setting the listener to null frees the anonymous class that holds
    // the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    logStepCountView.setOnClickListener(null);
    logStepCountView = null;
    btnTagView.setOnClickListener(null);
    btnTagView = null;
    btnMiniTypeView.setOnClickListener(null);
    btnMiniTypeView = null;
    ((CompoundButton) debugSwitchView).setOnCheckedChangeListener(null);
    debugSwitchView = null;
    ((CompoundButton) listtagSwitchView).setOnCheckedChangeListener(null);
    listtagSwitchView = null;
    ((CompoundButton) showRouterInfoSwitchView).setOnCheckedChangeListener(null);
    showRouterInfoSwitchView = null;
    progressButtonView.setOnClickListener(null);
    progressButtonView = null;
    processBtnView.setOnClickListener(null);
    processBtnView = null;
    reactViewButtonView.setOnClickListener(null);
    reactViewButtonView = null;
    editEnvView.setOnClickListener(null);
    editEnvView = null;
    switchConfigView.setOnClickListener(null);
    switchConfigView = null;
  }
}
