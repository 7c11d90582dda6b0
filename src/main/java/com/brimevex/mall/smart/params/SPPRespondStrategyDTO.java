package com.brimevex.mall.smart.params;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;

/**
 * The server's answer to a fired strategy: whether to show a push, what it shows, the report data
 * and until when (epoch seconds) no further push may show.
 */
public class SPPRespondStrategyDTO implements IBaseDTO {

    private boolean need_push_show;
    private boolean is_report;
    private String tdata;
    private Long time_out;
    private SPPRespondPushStrategyDTO push_info;

    public boolean isNeedPushShow() {
        return need_push_show && push_info != null;
    }

    public boolean isReport() {
        return is_report;
    }

    public String getTData() {
        return tdata;
    }

    public Long getTimeOut() {
        return time_out;
    }

    public SPPRespondPushStrategyDTO getPushInfo() {
        return push_info;
    }

    @Override
    public String toString() {
        return "show=" + need_push_show + " report=" + is_report + " tdata=" + tdata + " timeout=" + time_out;
    }
}
