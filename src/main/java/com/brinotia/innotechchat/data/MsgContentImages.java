package com.brinotia.innotechchat.data;

/**
 * Content of a multi-image message (type 11).
 */
public class MsgContentImages {

    private String[] urls;

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }
}
