package com.brimevex.mall.entity;

import android.graphics.Bitmap;

/**
 * A recorded review video: local file, uploaded url, snapshot url, first frame and length in ms.
 */
public class VideoEntity {

    public String filePath;
    public String url;
    public String snapshot_url;
    public Bitmap bitmap;
    public long video_duration;
}
