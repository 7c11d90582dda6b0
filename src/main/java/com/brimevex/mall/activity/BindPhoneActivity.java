/*
 * Lets a logged-in user bind a new mobile number. The user types a number, requests an SMS code,
 * and then submits the number with the code. A successful code request starts a java.util.Timer
 * whose CountdownTask fires every second. Each tick is posted to the main-thread handler, which
 * counts countdownSeconds down and keeps the code button disabled until it reaches zero. A static
 * lastSendTime limits requests to one per 60 seconds, and MsgReceiver can restart the countdown
 * from a broadcast. Submitting calls UserInfoModel, broadcasts the bound number on success and
 * finishes; onDestroy stops the timer, drops queued ticks and unregisters the receiver.
 */
package com.brimevex.mall.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.request.PhoneParamEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.entity.response.SendIdentifyingCodeResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.SendIdentifyingCodeModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.report.Report;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@Report(pageName = "bind_mobile", keyParam = "user_info", opportunity = 0)
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Message tag that CountdownTask puts on each tick, so handleMessage can pick out countdown
   * messages and onDestroy can remove the queued ones.
   */
  private static final int SEND_IDENTIFYING_CODE_WHAT = 2016032910;
  /**
   * Used as the receiver's IntentFilter action and also as the action and extra key of the
   * broadcast sent after a successful bind, so this activity's own MsgReceiver also receives that
   * broadcast.
   */
  private static final String SEND_IDENTIFYING_CODE_ACTION = "BindPhoneActivity";
  @BindView(AppResources.IdRes2.et_phone) EditText mEtPhone;
  @BindView(AppResources.IdRes2.tv_get_validate) TextView mGetVerificationCode;
  @BindView(AppResources.IdRes2.et_validate_code) EditText mEtValidateCode;
  @BindView(AppResources.IdRes2.btn) Button mBtn;
  /**
   * Seconds left on the resend countdown; it is reset to 60 whenever a timer starts and
   * decremented once per handler tick.
   */
  private int countdownSeconds = 60;//倒计时秒数
  private Timer timer;
  private CountdownTask countdownTask;
  MsgReceiver receiver; //广播接收器
  /**
   * Static, so the 60-second limit in onClick applies across every instance of this activity in
   * the process, not just the current screen.
   */
  private static long lastSendTime = 0;//上次发送验证码的时间

  public static void start(Context context){
    start(context, null, null);
  }

  /**
   * Builds the launch intent and starts it directly when logged in; otherwise the prepared intent
   * goes to ActivityNavigator.openLogin. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK. The
   * title and map are attached only when non-empty, so without a title initTitleBar falls back to
   * the default.
   */
  public static void start(Context context, String title, HashMap<String, String> baseActivityData) {
    Intent intent = new Intent(context, BindPhoneActivity.class);
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    if (!TextUtils.isEmpty(title)) {
      intent.putExtra("title", title);
    }
    if (!CollectionUtils.isEmpty(baseActivityData)) {
      intent.putExtra("base_activity_key", baseActivityData);
    }
    if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
      context.startActivity(intent);
    } else {
      ActivityNavigator.openLogin(context, intent, null);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes2.activity_bind_phone);
    receiver = new MsgReceiver();
    // Registered here and unregistered in onDestroy, so this pair must stay matched.
    registerReceiver(receiver, new IntentFilter(SEND_IDENTIFYING_CODE_ACTION));
    ButterKnife.bind(this);
    initTitleBar();
    initViews();
  }

  protected void initViews() {
    mEtPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any edit cancels a running countdown timer, and the label is restored below, so the
        // countdown display is dropped when the number changes; the static lastSendTime limit in
        // onClick still applies.
        if (timer != null) {
          timer.cancel();
        }
        // The button is enabled only from 11 characters up: typing "138" leaves it grey and
        // disabled, while an 11-digit number enables it in the main color.
        if (s.length() < 11) {
          mGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.get_verification_code));
          mGetVerificationCode.setEnabled(false);
        } else {
          mGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
          mGetVerificationCode.setEnabled(true);
        }
        mGetVerificationCode.setText(AppResources.StringRes2.get_validation_code);
      }

    });
    // Starts disabled because the field begins empty, matching the under-11 branch of the watcher.
    mGetVerificationCode.setEnabled(false);
    mGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.get_verification_code));
    mGetVerificationCode.setOnClickListener(this);
    mBtn.setOnClickListener(this);
  }

  @Override
  protected void initTitleBar() {
    super.initTitleBar();
    String title;
    if (getIntent() != null)
      title = getIntent().getStringExtra("title");
    else
      title = null;

    // An absent or empty title extra falls back to the default bind-phone string.
    title = TextUtils.isEmpty(title) ? TextFormatter.getStringRes(AppResources.StringRes2.text_bind_phone) : title;
    //设置titlebar的资源
    mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes2.back_selector);
    mTitleBarView.getTitleView().setText(title);
    mTitleBarView.getBtnRight().setVisibility(View.GONE);
    mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.white));
  }

  /**
   * Created with the activity on the main thread, so messages posted from the Timer's thread are
   * handled here, where the views can be touched.
   */
  Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg == null) {
        return;
      }
      if (msg.what == SEND_IDENTIFYING_CODE_WHAT) {
        // Trace: the timer fires immediately, so the label reads 59, then 58, and so on. After 60
        // ticks countdownSeconds is 0, the label is reset and the timer stops, and
        // updateCodeButton then re-enables the button.
        countdownSeconds--;
        if (countdownSeconds <= 0) {
          mGetVerificationCode.setText(TextFormatter.getStringRes(AppResources.StringRes2.get_validation_code));
          timer.cancel();
        } else {
          mGetVerificationCode.setText(String.format("重新发送(%s)", countdownSeconds));
        }
        updateCodeButton();
      }
    }
  };

  /**
   * 内部类，用于倒计时，每秒向handler发送一次消息。
   */
  class CountdownTask extends TimerTask {
    @Override
    public void run() {
      // Runs on the Timer's background thread, so it only posts a message instead of touching
      // views.
      Message message = handler.obtainMessage();
      message.what = SEND_IDENTIFYING_CODE_WHAT;
      handler.sendMessage(message);
    }
  }

  /**
   * Applies the button state for the current countdown: grey and disabled while seconds remain,
   * and main color and enabled at zero or below, where it also cancels the timer. It returns early
   * if the code view is null.
   */
  private void updateCodeButton() {
    if (mGetVerificationCode == null) {
      return;
    }
    if (countdownSeconds <= 0) {
      if (timer != null) {
        timer.cancel();
      }
      mGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
      mGetVerificationCode.setEnabled(true);
      mGetVerificationCode.setText(AppResources.StringRes2.get_validation_code);
    } else {
      mGetVerificationCode.setTextColor(getResources().getColor(AppResources.ColorRes.get_verification_code));
      mGetVerificationCode.setEnabled(false);
    }
  }

  /**
   * 获取验证码
   */
  public void getValidationCodeClick(View view) {
    // Posted through the handler from both callbacks, so the label is restored on the main thread
    // whether the request fails or succeeds.
    final Runnable resetButton = new Runnable() {
      @Override
      public void run() {
        mGetVerificationCode.setText(AppResources.StringRes2.get_validation_code);
        mGetVerificationCode.setEnabled(true);
      }
    };
    // Shows a pending label and disables the button, so it cannot be tapped again while the
    // request is in flight.
    mGetVerificationCode.setText("获取中");
    mGetVerificationCode.setEnabled(false);
    SendIdentifyingCodeModel.getInstance().sendLoginedVerifyCode(this, new StringResponseListener() {
      @Override
      public void onFailure(Throwable throwable) {
        handler.post(resetButton);
        ToastUtils2.showLongToast("发送短信验证码失败：");
      }

      @Override
      public void onSuccess(int index, String response) {
        // The reset is queued before the timer is scheduled, so on success it runs first and the
        // first countdown tick then disables the button again.
        handler.post(resetButton);
        AppLogger.debug("xinggou", "发送短信验证码字符串：" + response);
        if (!TextUtils.isEmpty(response)) {
          SendIdentifyingCodeResponse identifyingCodeResponse;
          identifyingCodeResponse = JsonUtils.parseJson(response, SendIdentifyingCodeResponse.class);
          if (identifyingCodeResponse != null) {
            if (identifyingCodeResponse.getCode() == 0) {
              // Code 0 records the send time for the onClick limit and starts a 1-second countdown
              // with no initial delay.
              lastSendTime = System.currentTimeMillis();
              timer = new Timer();
              countdownTask = new CountdownTask();
              countdownSeconds = 60;
              timer.schedule(countdownTask, 0, 1000);
            } else if (identifyingCodeResponse.getCode() == 400005) {
              // Code 400005 opens the picture-code screen with the trimmed number instead of
              // starting a countdown.
              ActivityNavigator.openPictureCode(BindPhoneActivity.this, mEtPhone.getText().toString().trim(), true, 2);
            } else {
              ToastUtils2.showLongToast(identifyingCodeResponse.getMessage());
            }
          }
        }
      }

    }, "", mEtPhone.getText().toString(), 2, "");
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == AppResources.IdRes2.tv_get_validate) {// 获取验证码
      // Requests within 60300 ms of the last send are refused with a toast giving the remaining
      // seconds, computed with integer division: 12500 ms elapsed gives 60 - 12 = 48, shown as
      // "48s…".
      if ((System.currentTimeMillis() - lastSendTime) < 60300) {
        ToastUtils2.showToast(60 - (System.currentTimeMillis() - lastSendTime) / 1000 + "s后才能重新获得验证码");
      } else {
        getValidationCodeClick(view);
      }
    } else if (id == AppResources.IdRes2.btn) {
      submit();
    }
  }

  private void submit() {
    // Both fields must be non-empty before any request is made; each empty case shows its own
    // toast and returns.
    if (TextUtils.isEmpty(mEtPhone.getText())) {
      ToastUtils2.showLongToast("新手机号码不能为空");
      return;
    }
    if (TextUtils.isEmpty(mEtValidateCode.getText())) {
      ToastUtils2.showLongToast("短信验证码不能为空");
      return;
    }
    final PhoneParamEntity params = new PhoneParamEntity();
    params.code = mEtValidateCode.getText().toString().trim();
    params.intent = 2;
    params.mobile = mEtPhone.getText().toString().trim();

    // On success the new number is broadcast under SEND_IDENTIFYING_CODE_ACTION with a what extra
    // of 10017, limited to this package by setPackage. MsgReceiver reacts only to what 10000, so
    // this broadcast does not restart the countdown here.
    UserInfoModel.getInstance().updateUserMobile(this, new ResultCallback<RewardCoinsResponse>() {
      @Override
      public void onSuccess(int action, RewardCoinsResponse response) {
        // A null response returns without any toast and leaves the screen open.
        if (response == null) {
          return;
        }
        if (response.getCode() == 0) {
          Intent intent = new Intent(SEND_IDENTIFYING_CODE_ACTION);
          intent.putExtra(SEND_IDENTIFYING_CODE_ACTION, params.mobile);
          intent.putExtra("what", 10017);
          intent.setPackage(getPackageName());
          sendBroadcast(intent);
          // A positive reward_coins value is shown with ToastUtils after its enabled flag is
          // forced on; otherwise a fixed success string is shown.
          if (response.data != null && response.data.reward_coins > 0) {
            ToastUtils.enabled = true;
            ToastUtils.showLongToast((response.data.reward_coins + ""));
          } else {
            ToastUtils2.showLongToast(TextFormatter.getStringRes(AppResources.StringRes2.bind_text3));
          }
          overridePendingTransition(AppResources.AnimRes.fade_out, AppResources.AnimRes.fade_in);
          finish();
        } else {
          ToastUtils2.showLongToast(response.getMessage());
        }
      }

      @Override
      public void onFailure(Throwable error) {
        if (error != null) {
          ToastUtils2.showLongToast(error.getMessage());
        }
      }
    }, params);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels the timer and removes queued ticks, so no countdown message reaches handleMessage
    // after the activity is destroyed.
    if (timer != null) {
      timer.cancel();
    }
    if (handler!=null){
      handler.removeMessages(SEND_IDENTIFYING_CODE_WHAT);
    }
    if (receiver != null) {
      unregisterReceiver(receiver);
    }
  }

  //广播接收器
  public class MsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only a broadcast whose what extra is 10000 restarts the countdown. It records
      // lastSendTime, so the onClick limit also applies, and it replaces the timer field with a
      // new Timer.
      if (intent == null) {
        return;
      }
      if (intent.getIntExtra("what", 0) == 10000) {
        lastSendTime = System.currentTimeMillis();
        timer = new Timer();
        countdownSeconds = 60;
        timer.schedule(new CountdownTask(), 0, 1000);
      }
    }

  }

}
