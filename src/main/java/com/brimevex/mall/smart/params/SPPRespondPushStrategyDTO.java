package com.brimevex.mall.smart.params;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;

/**
 * What a smart push notice shows: title, subtitle, time text, icon, button text, and where a tap
 * goes (a link, or else a hint toast).
 */
public class SPPRespondPushStrategyDTO implements IBaseDTO {

    private String title;
    private String sub_title;
    private String time_str;
    private String img_url;
    private String btn_text;
    private String link_url;
    private String hint;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return sub_title;
    }

    public String getTimeStr() {
        return time_str;
    }

    public String getImgUrl() {
        return img_url;
    }

    public String getBtnText() {
        return btn_text;
    }

    public String getLinkUrl() {
        return link_url;
    }

    public String getHint() {
        return hint;
    }
}
