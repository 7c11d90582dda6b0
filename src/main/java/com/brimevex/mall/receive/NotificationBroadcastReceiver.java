package com.brimevex.mall.receive;

public class NotificationBroadcastReceiver {
}
