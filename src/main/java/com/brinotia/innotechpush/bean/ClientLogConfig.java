/*
 * Plain data holder for client log reporting settings: an int on/off flag, target URL, request
 * method and host, each with an unchecked getter and setter.
 */
package com.brinotia.innotechpush.bean;

/**
 * 日志上报配置
 */
public class ClientLogConfig {

    /**
     * Until set, fields keep Java defaults: 0 for this flag, null for the strings.
     */
    private int log_open;//日志开关
    private String log_url;//打印URL
    private String method;//请求方式
    private String log_host;//host


    public int getLog_open() {
        return log_open;
    }

    public void setLog_open(int log_open) {
        this.log_open = log_open;
    }

    public String getLog_url() {
        return log_url;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getLog_host() {
        return log_host;
    }

    public void setLog_host(String log_host) {
        this.log_host = log_host;
    }
}
