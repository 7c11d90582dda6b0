/*
 * Describes a skin as an id, a version, start and end times, and a ConfigBean that maps screen
 * areas to SkinInfo styling. Each SkinInfo carries background, icon and font-colour strings. The
 * tab bar reuses SkinInfo for its own look and nests one SkinInfo per tab.
 */
package com.brimevex.mall.model.bean;

import java.util.List;

public class SkinBean {

    public String id;
    public int version;
    public int start_time;
    public int end_time;
    public ConfigBean config;

    public static class ConfigBean {
        public SkinInfo top;
        public SkinInfo topnav;
        /**
         * shortcut, mod and service are lists, unlike top and topnav, and any of them may be null
         * when absent.
         */
        public List<SkinInfo> shortcut;
        public List<SkinInfo> mod;
        public List<SkinInfo> service;
        public TabbarBean tabbar;
    }


    public static class SkinInfo {
        public String bg;
        /** Background of the V2 home layout. */
        public String bg_v2;
        public String icon_3x;
        public String icon_2x;
        public String icon;
        public String act_icon_3x;
        public String act_icon_2x;
        public String act_icon;
        public String fontColor;
        public String actFontColor;

    }

    //动态tab
    public static class TabbarBean extends SkinInfo {
        public NavBean items;
    }

    public static class NavBean {
        public SkinInfo home;//首页
        public SkinInfo task;//任务
        public SkinInfo cart;//购物车
        public SkinInfo my;//我的
        public SkinInfo im;//im
    }
}
