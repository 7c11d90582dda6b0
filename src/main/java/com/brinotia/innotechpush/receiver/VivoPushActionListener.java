/*
 * Handles a vivo push state change by reading the registration id from the vivo PushClient. If an
 * id is present, it records vivo as the channel and the id as device token 1 in the shared
 * UserInfoModel, then sends the update-user-info broadcast. In both cases it writes a client log
 * entry.
 */
package com.brinotia.innotechpush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.bean.UserInfoModel;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.utils.BroadcastUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushActionListener implements IPushActionListener {
    private Context context;

    public VivoPushActionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStateChanged(int state) {
        LogUtils.e(context, "vivo state:" + state);
        // The state code is only logged, and success is judged by whether a non-empty regId is now
        // available.
        String regId = PushClient.getInstance(context).getRegId();
        if (!TextUtils.isEmpty(regId)) {
            LogUtils.e(context, "vivo push register success,regId:" + regId);
            UserInfoModel.getInstance().setChannel("vivo");
            UserInfoModel.getInstance().setDevice_token1(regId);
            BroadcastUtils.sendUpdateUserInfoBroadcast(context);
            DbUtils.addClientLog(context, 605, "vivo push register success,regId:" + regId);
        } else {
            LogUtils.e(context, "vivo push register fail");
            DbUtils.addClientLog(context, 605, "vivo push register fail");
        }

    }
}
