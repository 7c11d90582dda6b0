package com.brimevex.mall.entity.response;

/**
 * The server's device id for this install; is_temp is 1 while the id is provisional.
 */
public class XDeviceResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String x_device;
        public int is_temp;
    }
}
