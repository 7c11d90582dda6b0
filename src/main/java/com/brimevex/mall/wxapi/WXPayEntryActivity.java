/*
 * Receives WeChat payment responses through its own IWXAPI instance, shows a toast for the outcome
 * and posts a WxPayActionProcessor.PayResult on EventBus. Requests are ignored, and only responses
 * of type 5 are handled and close the activity.
 */
package com.brimevex.mall.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.webview.process.action.WxPayActionProcessor;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created per activity and used once to dispatch the launch intent to onReq or
        // onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        AppLogger.debug("微信支付参数：onResp");
        if (resp.getType() == 5) {
            // Starts at 2005 so only errCode 0 switches it to 2004; for example errCode -2 shows
            // the cancel toast and keeps 2005, and unknown codes fall to the default toast with
            // 2005.
            int code = 2005;
            switch (resp.errCode) {
                case 0:
                    ToastUtils2.showToast("支付成功");
                    code = 2004;
                    break;
                case -1:
                    code = 2005;
                    ToastUtils2.showToast("支付失败");
                    break;
                case -2:
                    code = 2005;
                    ToastUtils2.showToast("取消支付");
                    break;
                case -3:
                    code = 2005;
                    ToastUtils2.showToast("发送失败");
                    break;
                case -4:
                    code = 2005;
                    ToastUtils2.showToast("认证失败");
                    break;
                case -5:
                    code = 2005;
                    ToastUtils2.showToast("不支持");
                    break;
                default:
                    ToastUtils2.showToast("支付失败");
                    break;
            }
            WxPayActionProcessor.PayResult payResult = new WxPayActionProcessor.PayResult();
            // True exactly when errCode was 0.
            payResult.success = code == 2004;
            EventBus.getDefault().post(payResult);
            // Finishes only after the result is posted.
            WXPayEntryActivity.this.finish();
        }
    }
}
