package com.brinotia.innotechpush.config;

/**
 * 通信服务广播action
 */
public class BroadcastConstant {

    //收到消息
    public final static String RECEIVE_MESSAGE = "com.brinotia.push.RECEIVE_MESSAGE";
    //点击通知
    public final static String MESSAGE_CLICK = "com.brinotia.push.MESSAGE_CLICK";
    //发送错误
    public final static String ERROR = "com.brinotia.push.ERROR";
    //刷新接口成功，回调广播
    public final static String ACTION_FRESH_PUSH = "com.brinotia.sdk.action.refreshls";


}
