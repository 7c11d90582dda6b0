/*
 * Offers WeChat binding right after login and shows the result. Tapping the WeChat row reports a
 * click, registers an AuthCallback and sends an SDK auth request; an ERR_OK code goes to
 * bindWeChat, which submits it through SNSModel. Success opens a non-cancelable dialog that closes
 * itself and the activity after a three-second countdown on the shared handler. Failure sets
 * bindFailed and rewrites the screen so the same row becomes a skip button. The close and below
 * views report a skip and finish, and onDestroy clears the handler's queue.
 */
package com.brimevex.mall.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrato.base.utils.IntentKeys;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.BindEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.SNSModel;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.WechatUtils;
import com.brimevex.mall.wxapi.WXEntryActivity;
import com.brimevex.mall.wxapi.listener.AuthCallback;
import com.report.Report;
import com.report.ReportDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;

@Report(pageName = "bind_wechat", keyParam = "login.success", opportunity = 0)
public class BindWeChatAfterLoginActivity extends BaseActivity {
  @BindView(AppResources.IdRes2.status_bar_view) View status_bar_view;
  @BindView(AppResources.IdRes2.tv_title) TextView tv_title;
  @BindView(AppResources.IdRes2.tv_title_dsc) TextView tv_title_dsc;
  @BindView(AppResources.IdRes2.wechet_layout) TextView wechet_layout;
  @BindView(AppResources.IdRes2.tv_reason) TextView tv_reason;
  @BindView(AppResources.IdRes2.tv_reason_dsc) TextView tv_reason_dsc;
  /**
   * Set by the bind callbacks; once true, the WeChat row finishes the activity as a skip instead
   * of starting another authorization.
   */
  private boolean bindFailed = false;
  private int countdownSeconds = 3;
  /**
   * Drives the success-dialog countdown; onDestroy clears it and sets it to null, and
   * showBindSuccessDialog recreates it if null.
   */
  Handler handler = new Handler();

  public static void start(Context context, HashMap<String, String> baseActivityData,
      Parcelable refPageName) {
    Intent intent = new Intent(context, BindWeChatAfterLoginActivity.class);
    intent.putExtra("base_activity_key", baseActivityData);
    if (refPageName != null) {
      intent.putExtra(IntentKeys.refPageName, refPageName);
    }
    // Logged-out users go through ActivityNavigator.openLogin with this intent instead of opening
    // the screen directly.
    if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
      context.startActivity(intent);
    } else {
      ActivityNavigator.openLogin(context, intent, null);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes2.activity_bind_wechat_afterlogin);
    ButterKnife.bind(this);
    StatusBarUtils.setViewHeight(status_bar_view, StatusBarUtils.getStatusBarHeight(this));
    StatusBarUtils.setVisible(status_bar_view);
  }

  @OnClick({ AppResources.IdRes2.bt_close, AppResources.IdRes2.tv_below }) public void close(View v) {
    ReportDataUtils.reportClick("bind.skip", "1", null, this, null, null);
    finish();
  }

  @OnClick(AppResources.IdRes2.wechet_layout) public void BindWeChat(View v) {
    // After a failed bind, showBindFailure has relabeled this row as a skip action, so it reports
    // bind.skip and finishes just as close does.
    if (bindFailed) {
      ReportDataUtils.reportClick("bind.skip", "1", null, this, null, null);
      finish();
    } else {
      ReportDataUtils.reportClick("bind.wechat", "1", null, this, null, null);
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "wechat_sdk_demo_test";
      WXEntryActivity.setAuthCallback(new AuthCallback() {
        @Override public void onAuthResult(int errCode, String code) {
          switch (errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
              break;
            case BaseResp.ErrCode.ERR_OK:
              bindWeChat(code);
              break;
          }
        }
      });
      WechatUtils.wxApi.sendReq(req);
    }
  }

  private void bindWeChat(String code) {
    BindEntity bindEntity = new BindEntity();
    bindEntity.code = code;
    bindEntity.platform = 50;
    bindEntity.type = 0;
    SNSModel.getInstance().loadData(new ResultCallback<RewardCoinsResponse>() {
      // A null response returns without reporting and leaves bindFailed unchanged.
      @Override public void onSuccess(int action, RewardCoinsResponse response) {
        if (response == null) {
          return;
        }
        if (response.getCode() == 0) {
          bindFailed = false;
          ReportDataUtils.builder()
              .withPageContext(BindWeChatAfterLoginActivity.this)
              .withAction("bind_wechat.success")
              .send();
          showBindSuccessDialog();
        } else {
          bindFailed = true;
          ReportDataUtils.builder()
              .withPageContext(BindWeChatAfterLoginActivity.this)
              .withAction("bind_wechat.fail")
              .send();
          showBindFailure();
        }
      }

      @Override public void onFailure(Throwable error) {
        bindFailed = true;
        ReportDataUtils.builder()
            .withPageContext(BindWeChatAfterLoginActivity.this)
            .withAction("bind_wechat.fail")
            .send();
        showBindFailure();
      }
    }, bindEntity);
  }

  private void showBindFailure() {
    tv_title.setText("绑定失败");
    tv_title_dsc.setText("可能由于您曾使用微信帐号登录过星购");
    // Relabels the WeChat row, which BindWeChat now treats as a skip because bindFailed is set;
    // the reason line is hidden.
    wechet_layout.setText("跳过绑定，开启星购购物之旅");
    tv_reason.setVisibility(View.GONE);
    tv_reason_dsc.setText("您可以自行关注星购官方公众号，获取第一线优惠促销信息");
  }

  private void showBindSuccessDialog() {
    // Nothing is shown once the activity is finishing.
    if (isFinishing()) {
      return;
    }
    countdownSeconds = 3;
    final ReportDialog dialog = new ReportDialog(this, AppResources.DialogStyles.MTDialog);
    dialog.setContentView(AppResources.LayoutRes2.dialog_bind_success);
    dialog.setPageName("dialog.bind_success");
    dialog.setKeyParam("phone");
    dialog.show();
    // Not cancelable, so back and outside taps cannot close it; it ends through the countdown's
    // dismiss.
    dialog.setCancelable(false);
    final TextView tvTimer = (TextView) dialog.findViewById(AppResources.IdRes2.tv_timer);
    tvTimer.setText("开启星购购物之旅" + countdownSeconds);
    if (handler == null) {
      handler = new Handler();
    }
    // Trace: the first run happens right away and changes the label from 3 to 2, and 1 and 0
    // follow at one-second steps. The run after 0, about three seconds in, dismisses the dialog
    // and finishes.
    handler.post(new Runnable() {
      @Override public void run() {
        if (countdownSeconds == 0) {
          dialog.dismiss();
          finish();
        } else {
          countdownSeconds--;
          tvTimer.setText("开启星购购物之旅" + countdownSeconds);
          handler.postDelayed(this, 1000);
        }
      }
    });
    // Any dismissal, including the countdown's own, reports the close and finishes the activity.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialogInterface) {
        ReportDataUtils.builder()
            .withPageContext(dialog)
            .withAction("bind_success_dialog.close")
            .send();
        finish();
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      // 停止尚未执行的倒计时，避免在handler置空后再次执行
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }
}
