package com.brimevex.mall.entity.response;

import com.brimevex.mall.model.bean.MissionBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The user's mission state: an optional popup page (path and query parameters; url is filled in
 * by the client), and the coupon and mission tips.
 */
public class MissionsUserResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String popup_path;
        public Map<String, String> popup;
        public MissionBean.NotifyBean my_notify;
        public MissionBean.NotifyBean mission_notify;
        public String url;
    }

    /**
     * The parameters as a query string without the leading "?", values URL-encoded, e.g.
     * {"a":"x y"} gives "a=x+y".
     */
    public static String convertUrlParam(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
                // UTF-8 is always available
            }
            builder.append(entry.getKey()).append('=').append(value);
        }
        return builder.toString();
    }
}
