/*
 * Binds a WeChat account to the logged-in user. Tapping the WeChat row registers an AuthCallback
 * with WXEntryActivity and sends an SDK auth request. An ERR_OK result passes the returned code to
 * bindWeChat, which submits it through SNSModel and broadcasts action "BindWeChatActivity" with a
 * what extra of 10013 on success. The title bar and back button close the screen with a fade, as
 * do the bind outcomes other than a null response.
 */
package com.brimevex.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.BindEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.SNSModel;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.StatusBarUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.WechatUtils;
import com.brimevex.mall.wxapi.WXEntryActivity;
import com.brimevex.mall.wxapi.listener.AuthCallback;
import com.report.Report;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;

@Report(pageName = "bind_wechat", keyParam = "user_info", opportunity = 0)
public class BindWeChatActivity extends BaseActivity implements View.OnClickListener {
  @BindView(AppResources.IdRes2.status_bar_view) View status_bar_view;

  public static void start(Context context) {
    start(context, null);
  }

  /**
   * The map is attached even when it is null. Non-Activity contexts get FLAG_ACTIVITY_NEW_TASK,
   * and a logged-out user is sent through ActivityNavigator.openLogin with this intent.
   */
  public static void start(Context context, HashMap<String, String> baseActivityData) {
    Intent intent = new Intent(context, BindWeChatActivity.class);
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra("base_activity_key", baseActivityData);
    if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
      context.startActivity(intent);
    } else {
      ActivityNavigator.openLogin(context, intent, null);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes2.activity_bind_wechat);
    ButterKnife.bind(this);
    setupStatusBar();
    findViewById(AppResources.IdRes2.titlebar_view).setOnClickListener(this);
    findViewById(AppResources.IdRes2.login_btn_left).setOnClickListener(this);
    findViewById(AppResources.IdRes2.wechet_layout).setOnClickListener(this);
  }

  private void bindWeChat(String code) {
    BindEntity bindEntity = new BindEntity();
    bindEntity.code = code;
    // Only the auth code changes between calls; platform 50 and type 0 are fixed here.
    bindEntity.platform = 50;
    bindEntity.type = 0;
    SNSModel.getInstance().loadData(new ResultCallback<RewardCoinsResponse>() {
      @Override public void onSuccess(int action, RewardCoinsResponse response) {
        // A null response returns before finish, so the screen stays open; the other success and
        // failure paths all finish with a fade.
        if (response == null) {
          return;
        }
        if (response.getCode() == 0) {
          Intent intent = new Intent("BindWeChatActivity");
          intent.putExtra("what", 10013);

          // The coin toast appears only for a positive reward_coins; the broadcast is sent either
          // way when the code is 0.
          if (response.data != null && response.data.reward_coins > 0) {
            ToastUtils.enabled = true;
            ToastUtils.showLongToast((response.data.reward_coins + ""));
          }

          sendBroadcast(intent);
        } else {
          ToastUtils2.showLongToast(response.getMessage());
        }
        overridePendingTransition(AppResources.AnimRes.fade_out, AppResources.AnimRes.fade_in);
        finish();
      }

      @Override public void onFailure(Throwable error) {
        ToastUtils2.showToast("绑定微信账号失败");
        overridePendingTransition(AppResources.AnimRes.fade_out, AppResources.AnimRes.fade_in);
        finish();
      }
    }, bindEntity);
  }

  private void setupStatusBar() {
    // Sets the placeholder view's height to the system status bar height before showing it.
    StatusBarUtils.setViewHeight(status_bar_view, StatusBarUtils.getStatusBarHeight(this));
    StatusBarUtils.setVisible(status_bar_view);
  }

  @Override public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == AppResources.IdRes2.titlebar_view || viewId == AppResources.IdRes2.login_btn_left) {
      overridePendingTransition(AppResources.AnimRes.fade_out, AppResources.AnimRes.fade_in);
      finish();
    } else if (viewId == AppResources.IdRes2.wechet_layout) {
      //请求微信授权
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "wechat_sdk_demo_test";
      // The callback is registered before sendReq so it is in place when WXEntryActivity gets the
      // auth result. Denial and cancel are ignored and leave the screen open; only ERR_OK goes on
      // to bindWeChat.
      WXEntryActivity.setAuthCallback(new AuthCallback() {
        @Override public void onAuthResult(int errCode, String code) {
          switch (errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
              break;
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
}
