package com.brinotia.innotechpush.bean;

/**
 * What the push server knows this device by: the vendor channel that delivers its notifications
 * and that channel's device token. Sent with every register and heartbeat.
 */
public class UserInfoModel {

    private static final UserInfoModel INSTANCE = new UserInfoModel();

    private String channel = Channel.UNION;
    private String device_token1;

    private UserInfoModel() {
    }

    public static UserInfoModel getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDevice_token1() {
        return device_token1;
    }

    public void setDevice_token1(String device_token1) {
        this.device_token1 = device_token1;
    }
}
