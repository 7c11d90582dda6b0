package com.calraVia.utils;

import android.util.SparseArray;

/**
 * Result codes of the payment wrapper and their texts: 8000x for failures before paying, the
 * Alipay result codes (9000 paid, 8000 processing, 4000 failed, 6001 cancelled, 6002 network
 * error) and the WeChat ones (-1 failed, -2 cancelled).
 */
public class PayCode {

    public static class ResultStatus {

        private static final SparseArray<String> TEXTS = new SparseArray<>();

        static {
            TEXTS.put(80001, "支付参数错误");
            TEXTS.put(80002, "未安装微信或微信版本过低");
            TEXTS.put(80003, "支付渠道不可用");
            TEXTS.put(80004, "调起支付异常");
            TEXTS.put(80006, "支付参数校验失败");
            TEXTS.put(9000, "支付成功");
            TEXTS.put(8000, "支付结果确认中");
            TEXTS.put(4000, "支付失败");
            TEXTS.put(5000, "重复请求");
            TEXTS.put(6001, "取消支付");
            TEXTS.put(6002, "网络连接出错");
            TEXTS.put(-1, "支付失败");
            TEXTS.put(-2, "取消支付");
        }

        public static String get(int code) {
            String text = TEXTS.get(code);
            return text != null ? text : "支付失败(" + code + ")";
        }
    }
}
