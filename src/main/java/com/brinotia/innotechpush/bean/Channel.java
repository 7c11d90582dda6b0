package com.brinotia.innotechpush.bean;

/**
 * 定义个推需要的所有渠道，华为 小米 魅族 vivo oppo
 */
public class Channel {

    //华为渠道名称
    public static final String HW = "huawei";
    //小米渠道名称
    public static final String MI = "mi";
    //魅族渠道名称
    public static final String MZ = "meizu";
    //vivo渠道名称
    public static final String VIVO = "vivo";
    //oppo渠道名称
    public static final String OPPO = "oppo";
    //union渠道名称
    public static final String UNION = "union";

}
