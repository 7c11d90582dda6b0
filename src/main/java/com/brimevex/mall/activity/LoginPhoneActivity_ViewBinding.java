/*
 * Binds the login-phone screen's views to a LoginPhoneActivity and routes their clicks to its
 * handler methods. The constructor looks up each view by id in the given root and casts it where a
 * typed field needs it. It stores the view on the target, and for clickable views it installs a
 * debounced listener that calls the matching target method. Clickable views are also kept in this
 * object's own fields, so that unbind can later detach their listeners and clear the target's
 * fields. A binding can be unbound exactly once.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  private LoginPhoneActivity target;

  /**
   * These fields hold each clickable view only so that unbind can remove its listener later. The
   * target's own view fields are cleared separately.
   */
  private View viewGetValidationCode;

  private View viewClearText;

  private View viewClearPhoneText;

  private View viewBtn;

  private View viewWechatLogin;

  private View viewLoginProblem;

  private View viewBack;

  /**
   * Must run on the main thread because it touches views and sets listeners. Any id missing from
   * source makes ButterKnife throw, naming the field or method from the quoted description.
   */
  @UiThread
  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its class, so a layout whose view here
    // is not an EditText fails at bind time instead of later.
    target.mUserName = Utils.findRequiredViewAsType(source, AppResources.id.username, "field 'mUserName'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, AppResources.id.verification_code, "field 'mVerificationCode'", EditText.class);
    // A view that is both a field and a click target is looked up once. It is then cast for the
    // field and remembered for unbinding.
    view = Utils.findRequiredView(source, AppResources.id.get_validation_code, "field 'mGetVerificationCode' and method 'getValidationCodeClick'");
    target.mGetVerificationCode = Utils.castView(view, AppResources.id.get_validation_code, "field 'mGetVerificationCode'", TextView.class);
    viewGetValidationCode = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been reset on the main thread. A fast double tap therefore calls getValidationCodeClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getValidationCodeClick(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.id.bt_clear_text, "field 'bt_clear_text' and method 'clearVCode'");
    target.bt_clear_text = Utils.castView(view, AppResources.id.bt_clear_text, "field 'bt_clear_text'", ImageView.class);
    viewClearText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearVCode(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.id.bt_clear_phone_text, "field 'bt_clear_phone_text' and method 'clearPhone'");
    target.bt_clear_phone_text = Utils.castView(view, AppResources.id.bt_clear_phone_text, "field 'bt_clear_phone_text'", ImageView.class);
    viewClearPhoneText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearPhone(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.id.btn, "field 'mBtn' and method 'registerOnClick'");
    target.mBtn = Utils.castView(view, AppResources.id.btn, "field 'mBtn'", TextView.class);
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerOnClick(v);
      }
    });
    target.login_logo = Utils.findRequiredViewAsType(source, AppResources.id.im_login_logo, "field 'login_logo'", ImageView.class);
    // status_bar_view is declared as a plain View, so no cast step is needed.
    target.status_bar_view = Utils.findRequiredView(source, AppResources.id.status_bar_view, "field 'status_bar_view'");
    target.tv_error = Utils.findRequiredViewAsType(source, AppResources.id.tv_login_error, "field 'tv_error'", TextView.class);
    view = Utils.findRequiredView(source, AppResources.id.bt_wechat_login, "field 'bt_wechat_login' and method 'weChatLogin'");
    target.bt_wechat_login = Utils.castView(view, AppResources.id.bt_wechat_login, "field 'bt_wechat_login'", LinearLayout.class);
    viewWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.weChatLogin(v);
      }
    });
    target.user_agreement = Utils.findRequiredViewAsType(source, AppResources.id.user_agreement, "field 'user_agreement'", TextView.class);
    // tv_login_problem and im_back are bound for clicks only. The target has no field for them, so
    // unbind only removes their listeners.
    view = Utils.findRequiredView(source, AppResources.id.tv_login_problem, "method 'loginQuestion'");
    viewLoginProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginQuestion(v);
      }
    });
    view = Utils.findRequiredView(source, AppResources.id.im_back, "method 'backBt'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBt(v);
      }
    });
  }

  /**
   * Reverses the constructor: it nulls the target's view fields, removes every listener set here,
   * and drops this object's view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginPhoneActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mVerificationCode = null;
    target.mGetVerificationCode = null;
    target.bt_clear_text = null;
    target.bt_clear_phone_text = null;
    target.mBtn = null;
    target.login_logo = null;
    target.status_bar_view = null;
    target.tv_error = null;
    target.bt_wechat_login = null;
    target.user_agreement = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable after unbind.
    viewGetValidationCode.setOnClickListener(null);
    viewGetValidationCode = null;
    viewClearText.setOnClickListener(null);
    viewClearText = null;
    viewClearPhoneText.setOnClickListener(null);
    viewClearPhoneText = null;
    viewBtn.setOnClickListener(null);
    viewBtn = null;
    viewWechatLogin.setOnClickListener(null);
    viewWechatLogin = null;
    viewLoginProblem.setOnClickListener(null);
    viewLoginProblem = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
