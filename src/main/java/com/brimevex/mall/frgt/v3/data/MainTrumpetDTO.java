package com.brimevex.mall.frgt.v3.data;

/**
 * One entry of the home ticker ("horn"): its text, the link opened when tapped and the report
 * data sent with it. The built-in entry shown before the server answers is marked default.
 */
public class MainTrumpetDTO {

    private String title;
    private String url;
    private String tdata;
    private transient boolean isDefault;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTdata() {
        return tdata;
    }

    public void setTdata(String tdata) {
        this.tdata = tdata;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
