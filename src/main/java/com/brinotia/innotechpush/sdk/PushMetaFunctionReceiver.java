/*
 * Routes broadcasts by their action string and reports push events back over the socket
 * connection. A refresh action addressed to this app's package restarts socket push where allowed,
 * sends a heartbeat, re-arms the heartbeat alarm and uploads client logs. Click and receive
 * actions carry a serialized PushMessage, which is acknowledged through SocketManager.ackCmd with
 * a one-element list of message ids. The code sent depends on whether the message was offline, the
 * device vendor checks and the show action type. Every branch records its decision with
 * UserActionUtil so the outcome can be traced.
 */
package com.brinotia.innotechpush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.config.PushConstant;
import com.brinotia.innotechpush.socket.SocketCmdService;
import com.brinotia.innotechpush.utils.AlarmManagerUtils;
import com.brinotia.innotechpush.utils.CommonUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.UserActionUtil;
import com.brinotia.innotechpush.utils.Utils;
import com.vivo.push.PushClient;

import java.util.ArrayList;

/**
 * SDK内模块功能监听
 *
 */
public class PushMetaFunctionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.e(context,"PushReceiver onReceive："+action);
        // The action is the fixed prefix with the package name appended directly, so only
        // broadcasts built for this package match; for package a.b the expected action is
        // com.brinotia.sdk.action.refreshlsa.b.
        if(("com.brinotia.sdk.action.refreshls"+context.getPackageName()).equals(action)){
            UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver refersh push action="+action);
            LogUtils.e(context,"com.brinotia.sdk.action.refreshls"+context.getPackageName());
            // Only socket initialisation depends on whether SocketClientService may run; the
            // heartbeat, alarm and uploads below happen on every refresh.
            if (CommonUtils.isCanRunService(context,SocketClientService.class.getName())) {
                BrinotiaPushManager.getInstance().initSocketPush(context);
            }
            SocketCmdService.heartBeatRequest(context);
            AlarmManagerUtils.setHeartAlarm(context);
            BrinotiaPushMethod.log(context);
            BrinotiaPushMethod.uploadClientMsgNotifyCS(context);
        }else if("com.brinotia.push.MESSAGE_CLICK".equals(action)){
            LogUtils.e(context,"通知被点击");
            Integer appId = PushConstant.getAppId(context);
            PushMessage push = (PushMessage)intent.getSerializableExtra("PushMessage");
            // A click is acknowledged only when the message is present and its app id matches this
            // app's configured id: offline messages with code 1003, online ones with code 3.
            if(push != null && push.getAppId() == appId){
                ArrayList<String> msg_id_list = new ArrayList<>();
                msg_id_list.add(push.getMsg_id());
                if(push.isOffLineMsg()){
                    SocketManager.getInstance(context).ackCmd(msg_id_list,1003);
                    UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver msg click offline msg_id-> "+push.getMsg_id());
                }else{
                    SocketManager.getInstance(context).ackCmd(msg_id_list,3);
                    UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver msg click online msg_id-> "+push.getMsg_id());
                }
            }else{
                // This branch also handles a missing extra, in which case the log shows null for
                // both the message and its app id.
                UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver msg click error->"+push +"appid->"+(push!=null?push.getAppId():"null"));
            }
        }else if("com.brinotia.push.RECEIVE_MESSAGE".equals(action)){
            Integer appId = PushConstant.getAppId(context);
            PushMessage push = (PushMessage)intent.getSerializableExtra("PushMessage");
            // The null checks keep logging working when the PushMessage extra is absent.
            UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver msg 2 receive msg_id-> "+(push!=null?push.getMsg_id():"null") +" appid->"+(push!=null?push.getAppId():"null"));
            boolean notificationEnabled = CommonUtils.isNotificationEnabled(context);
            UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver msg 2 receive notify enabled-> "+notificationEnabled);
            // Nothing is acknowledged when notifications are disabled for the app, even for a
            // valid message; only the two log records above are written.
            if(notificationEnabled&&(push != null&&push.getAppId() == appId)){
                ArrayList<String> msg_id_list = new ArrayList<>();
                msg_id_list.add(push.getMsg_id());
                if(push.isOffLineMsg()){
                    // Offline receipts use code 1002 whatever the device, so the vendor checks
                    // below apply only to online messages.
                    SocketManager.getInstance(context).ackCmd(msg_id_list,1002);
                    UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver msg 2 receive offline msg id-> "+push.getMsg_id());
                }else{
                    //华为、小米、OPPO、VIVO、魅族5种推送上报给自己的服务器
                    if((CommonUtils.isXiaomiDevice()||CommonUtils.isMIUI())
                            ||CommonUtils.isMeizuDevice()
                            ||(Utils.isHuaweiDevice() && PushConstant.hasHuawei && HuaweiSDK.isUpEMUI41())
                            ||(Utils.isOPPO() && PushConstant.hasOppo && PushManager.isSupportPush(context))
                            ||(Utils.isVivo() && PushConstant.hasVivo && PushClient.getInstance(context).isSupport())){
                        // Code 102 is sent when any vendor condition matches; for the last three
                        // vendors, both the SDK flag and the vendor client's support check must
                        // pass. For example, an OPPO device without hasOppo set falls through to
                        // code 2.
                        SocketManager.getInstance(context).ackCmd(msg_id_list,102);
                        UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver msg 2 receive online 厂商 id-> "+push.getMsg_id());
                    }else {//非厂商其他手机上报给自己
                        SocketManager.getInstance(context).ackCmd(msg_id_list,2);
                        UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver msg 2 receive online 非厂商 id-> "+push.getMsg_id());
                    }
                }
            }
        }else if ("com.brinotia.push.SHOW_GETUI".equals(action)){//个推notify显示时，上报数据
            String sdk = intent.getStringExtra("type");
            String msg_id = intent.getStringExtra("id");
            boolean notificationEnabled = CommonUtils.isNotificationEnabled(context);
            UserActionUtil.recordActionLog(context,"pushservice进程: PushMetaFunctionReceiver show getui notify enabled-> "+notificationEnabled + " type:"+sdk + " id:"+msg_id);
            // The show event is acknowledged with code 10002 only when notifications are enabled,
            // the id extra is non-empty and the type extra is exactly "getui"; otherwise only the
            // log record is written.
            if(notificationEnabled && !TextUtils.isEmpty(msg_id) && "getui".equals(sdk)){
                ArrayList<String> msg_id_list = new ArrayList<>();
                msg_id_list.add(msg_id);
                SocketManager.getInstance(context).ackCmd(msg_id_list,10002);
            }
        }
    }
}
