// Stand-in for youth banner: one page of a Banner, an image or (type 1) a video.
package com.youth.banner;

public class BannerData {
    /** 0: image, 1: video */
    public int type;
    public String url;
    public int video_duration_seconds;
    public String video_url_264;
    public String video_url_265;
}
