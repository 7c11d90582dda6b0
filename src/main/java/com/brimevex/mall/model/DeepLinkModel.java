/*
 * Works out the install channel from a deep link on first open, stores it in static fields and
 * reports it. It reports through the analytics value map and through DeviceModel.upDeviceSource.
 * Static flags limit the upload to first open, and once one upload has succeeded no further upload
 * is made.
 */
package com.brimevex.mall.model;

import android.net.Uri;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.solrato.base.binder.BaseItem;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ChannelInfo;

public class DeepLinkModel implements BaseItem {
    public static boolean firstOpenApp = false;
    public static String relDeeplinkChannel = "";
    public static String deeplinkChannelName = "";
    private static boolean uploadChl = false;

    //设置首次deeplink渠道
    public static void bindDeepLinkChannel(String dlStr) {
        // Runs only on first open, and only until one upload has succeeded.
        if (!firstOpenApp)
            return;

        if (uploadChl) {
            return;
        }

        String chl = ChannelInfo.getChannel();
        if (!TextUtils.isEmpty(dlStr)) {
            Uri uri = Uri.parse(dlStr);
            String xChl = uri.getQueryParameter("chl");
            // Set even when the link has no chl parameter, in which case it becomes null and the
            // method returns without reporting anything.
            relDeeplinkChannel = xChl;
            if (TextUtils.isEmpty(xChl)) {
                return;
            }else {
                // Example: base channel store and chl=abc give store:abc; an empty dlStr reports
                // the base channel alone.
                chl = chl + ":" + xChl;
            }

        }
        if(!TextUtils.isEmpty(chl)){
            setDeeplinkChannelName(chl);
        }

        InnoMain.setValueMap("source", chl);//上报

        DeviceModel.getInstance().upDeviceSource(new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(int code, BaseResponse data) {
                AppLogger.debug("DeepLink bindDeepLinkChannel "+data.getMessage());
                // Set only on success, so a failed upload, or one that upDeviceSource skips,
                // leaves room for another attempt.
                uploadChl = true;
            }

            @Override
            public void onFailure(Throwable ex) {
                if(ex!=null) {
                    AppLogger.debug("DeepLink bindDeepLinkChannel "+ex.getMessage());
                }
            }
        },chl);
    }

    public DeepLinkModel() {
    }

    public static String getDeeplinkChannelName() {
        // Falls back to the build channel until a deep-link channel has been set.
        if (TextUtils.isEmpty(deeplinkChannelName)) {
            return ChannelInfo.getChannel();
        } else {
            return deeplinkChannelName;
        }
    }

    public static String setDeeplinkChannelName(String newDeeplinkChannelName) {
        DeepLinkModel.deeplinkChannelName =newDeeplinkChannelName;
        return deeplinkChannelName;
    }
}
