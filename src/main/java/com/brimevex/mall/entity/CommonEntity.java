/*
 * Holds the app's common configuration as a plain data object: public fields and private fields
 * with pass-through accessors, plus nested types for notices, slogans, return-to-app entries,
 * toolbar icons, reward points and feature switches. Nothing here validates, converts or fills
 * values. A field keeps its declared default, or null or zero, until something assigns it.
 */
package com.brimevex.mall.entity;

import java.util.ArrayList;
import java.util.List;

public class CommonEntity {
    public int useOldPersonalCenter;
    public ArrayList<Slogan> slogan;
    public String[] slogans;
    /**
     * Starts at 1 rather than 0 on a new instance.
     */
    public int home_list_style = 1;
    public String search_order_placeholder;
    public int shot_sdk;
    //是否关闭数据动态采集
    public int data_track_close;
    /**
     * Both staff times are kept as raw strings; no parsing or range check is done here.
     */
    private String staff_begin_time;
    private String staff_end_time;
    private CommonEntity.Notice_list notice_list;
    private String addrs_url;
    private String addrs_ver;
    /**
     * Held as a long and exposed through getSvr_time; the unit is not fixed by this class.
     */
    private long svr_time;
    private String instruction_url;
    private ShareEntity goods_share;
    private RewardPoint reward_point;
    private ShareEntity mall_share;
    private String share_type;
    /**
     * No empty default: getH5_domain returns null until a list is set.
     */
    private List<String> h5_domain;
    /**
     * Public and also reachable through getFunctions and setFunctions; both routes read and write
     * the same field.
     */
    public FunctionConf functions;
    public int agreement_version;
    public String agreement_content;
    private boolean new_im;
    /**
     * header标记
     */
    public String header_x_tag;
    /**
     * 刷新位置信息的时间间隔
     */
    public long loc_interval;
    /**
     * "suggest_await_ms": 500,     #搜索联想异步等待时间
     */
    public long suggest_await_ms = 500;
    /**
     * An int flag like the others in this class; nothing here limits it to 0 or 1.
     */
    public int hide_chat_complain;
    /**
     * "nav_bar_icon":{
     * "nav_bar_display":1,                 是否显示icon
     * "nav_bar_icon_url":"",               icon 地址
     * "nav_bar_icon_link":"",              icon 跳转链接
     * "nav_bar_icon_ratio":"",             icon 宽高比
     * }
     */
    public NavRightIconInfo nav_bar_icon;
    /**
     * Unlike nav_bar_icon, the search icon has no ratio field.
     */
    public SearchRightIconInfo search_bar_icon;
    /**
     * May be null; no empty list is created.
     */
    public List<AppBackInfo> deeplink_backs;

    /**
     * All getters and setters below store and return the value unchanged, with no copying of lists
     * or objects.
     */
    public Notice_list getNotice_list() {
        return notice_list;
    }

    public void setNotice_list(Notice_list notice_list) {
        this.notice_list = notice_list;
    }

    public String getAddrs_url() {
        return addrs_url;
    }

    public void setAddrs_url(String addrs_url) {
        this.addrs_url = addrs_url;
    }

    public String getAddrs_ver() {
        return addrs_ver;
    }

    public void setAddrs_ver(String addrs_ver) {
        this.addrs_ver = addrs_ver;
    }

    public long getSvr_time() {
        return svr_time;
    }

    public void setSvr_time(long svr_time) {
        this.svr_time = svr_time;
    }

    public List<String> getH5_domain() {

        return h5_domain;
    }

    public void setH5_domain(List<String> h5_domain) {
        this.h5_domain = h5_domain;
    }

    public String getInstruction_url() {
        return instruction_url;
    }

    public void setInstruction_url(String instruction_url) {
        this.instruction_url = instruction_url;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public ShareEntity getGoods_share() {
        return goods_share;
    }

    public void setGoods_share(ShareEntity goods_share) {
        this.goods_share = goods_share;
    }

    public ShareEntity getMall_share() {
        return mall_share;
    }

    public void setMall_share(ShareEntity mall_share) {
        this.mall_share = mall_share;
    }

    public RewardPoint getReward_point() {
        return reward_point;
    }

    public void setReward_point(RewardPoint reward_point) {
        this.reward_point = reward_point;
    }

    public FunctionConf getFunctions() {
        return functions;
    }

    public void setFunctions(FunctionConf functions) {
        this.functions = functions;
    }

    public String getStaff_begin_time() {
        return staff_begin_time;
    }

    public void setStaff_begin_time(String staff_begin_time) {
        this.staff_begin_time = staff_begin_time;
    }

    public String getStaff_end_time() {
        return staff_end_time;
    }

    public void setStaff_end_time(String staff_end_time) {
        this.staff_end_time = staff_end_time;
    }

    public boolean isNew_im() {
        return new_im;
    }

    public void setNew_im(boolean new_im) {
        this.new_im = new_im;
    }

    /**
     * Prints only svr_time, addrs_url and addrs_ver; the other fields are left out of the text.
     */
    @Override
    public String toString() {
        return "CommonEntity{" +
                "svr_time=" + svr_time +
                ", addrs_url='" + addrs_url + '\'' +
                ", addrs_ver='" + addrs_ver + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing CommonEntity instance;
     * the same holds for the other nested types except Slogan.
     */
    public class Notice_list {
        private String logo;

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * Static, so it can be created on its own; slogan holds these objects, while slogans is a
     * separate string array with no link to it in this class.
     */
    public static class Slogan {
        public String text;
        public String image;
    }

    /**
     * Plain fields only, with no accessors or checks.
     */
    public class AppBackInfo {
        public String app_name;
        public String back_txt;
        public String android_scheme;
        public String back_param_name;
    }

    public class SearchRightIconInfo {
        public int search_bar_display;
        public String search_bar_icon_url;
        public String search_bar_icon_link;
    }

    public class NavRightIconInfo {
        public int nav_bar_display;
        public String nav_bar_icon_url;
        public String nav_bar_icon_link;
        public String nav_bar_icon_ratio;
    }

    /**
     * bind_text is public while the other fields go through getters and setters.
     */
    public class RewardPoint {
        private boolean bind;
        private int bind_coins;
        public String bind_text;
        private int push_coins;

        public boolean isBind() {
            return bind;
        }

        public void setBind(boolean bind) {
            this.bind = bind;
        }

        public int getBind_coins() {
            return bind_coins;
        }

        public void setBind_coins(int bind_coins) {
            this.bind_coins = bind_coins;
        }

        public int getPush_coins() {
            return push_coins;
        }

        public void setPush_coins(int push_coins) {
            this.push_coins = push_coins;
        }
    }

    /**
     * Switches and texts for app features, mostly behind getters and setters; goods_complain,
     * goods_complain_text, login_hint and login_force are public fields.
     */
    public class FunctionConf {
        /**
         * Defaults to true, unlike the other booleans here, which start false.
         */
        private boolean debug_close = true;
        private boolean category;
        private boolean mobile_login;
        private H5Tab h5_tab;
        public String goods_complain_text;
        public boolean goods_complain;

        public boolean isDebug_close() {
            return debug_close;
        }

        public void setDebug_close(boolean debug_close) {
            this.debug_close = debug_close;
        }

        public boolean isCategory() {
            return category;
        }

        public void setCategory(boolean category) {
            this.category = category;
        }

        public boolean isMobile_login() {
            return mobile_login;
        }

        public void setMobile_login(boolean mobile_login) {
            this.mobile_login = mobile_login;
        }

        /**
         * Declared between the methods, but an ordinary field like the rest.
         */
        private boolean launch_login;

        public H5Tab getH5_tab() {
            return h5_tab;
        }

        public void setH5_tab(H5Tab h5_tab) {
            this.h5_tab = h5_tab;
        }

        public boolean isLaunch_login() {
            return launch_login;
        }

        public void setLaunch_login(boolean launch_login) {
            this.launch_login = launch_login;
        }

        /**
         * Nested inside FunctionConf, which is itself inner, so creating one needs a FunctionConf
         * instance.
         */
        public class H5Tab {
            private String icon;
            private String label;
            private String link;
            private String chosen_icon;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getChosen_icon() {
                return chosen_icon;
            }

            public void setChosen_icon(String chosen_icon) {
                this.chosen_icon = chosen_icon;
            }
        }

        public String login_hint;
        public boolean login_force;
    }
}
