package com.brimevex.mall.business.goods.entity;

/**
 * One picture or video of the goods gallery. type 0 is a picture at url, type 1 a video whose
 * cover is url, in H.264 and, when present, H.265.
 */
public class GoodsGallery {
    private int type;
    private String url;
    public String video_url_264;
    public String video_url_265;
    public int video_duration_seconds;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
