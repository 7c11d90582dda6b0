package com.brinotia.innotechchat.data;

/**
 * Content of an image message (type 2).
 */
public class MsgContentImage {

    private String url;

    public String getUrl() {
        return url;
    }
}
