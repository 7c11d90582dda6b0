// Stand-in for the OPPO push SDK: the push service. No OPPO push channel exists, so nothing
// delivers messages and it accepts no binding.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.e.AppMessage;
import com.coloros.mcssdk.e.CommandMessage;
import com.coloros.mcssdk.e.SptDataMessage;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, CommandMessage commandMessage) {
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }
}
