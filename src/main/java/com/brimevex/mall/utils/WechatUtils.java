/*
 * Creates the WeChat open SDK API object for the given app id, registers that id, and keeps the
 * instance in a static field for other code.
 */
package com.brimevex.mall.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatUtils {
    public static IWXAPI wxApi;

    public static void registerWxApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

}
