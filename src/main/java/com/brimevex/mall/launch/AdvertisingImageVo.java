package com.brimevex.mall.launch;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * A splash ad ready to show: the local copy of its image, the decoded bitmap when there is one,
 * and the size the image view gets. The image fills the screen width and keeps its own aspect
 * ratio; without a known image size it fills the screen.
 */
public class AdvertisingImageVo {

    private final String localPath;
    private final AdvertisingVO advertising;
    private Bitmap localBmp;
    private int screenWidth;
    private int screenHeight;
    private int originWidth;
    private int originHeight;

    public AdvertisingImageVo(String localPath, AdvertisingVO advertising) {
        this.localPath = localPath;
        this.advertising = advertising;
    }

    public void buildScreen(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void buildOrigin(int width, int height) {
        this.originWidth = width;
        this.originHeight = height;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getId() {
        return advertising == null ? null : advertising.getId();
    }

    public int getCountDownTime() {
        return advertising == null ? 0 : advertising.getCountDownTime();
    }

    public String getTargetUrl() {
        return advertising == null ? null : advertising.getTargetUrl();
    }

    public boolean isGif() {
        return endsWithGif(localPath) || (advertising != null && endsWithGif(advertising.getResLink()));
    }

    private static boolean endsWithGif(String path) {
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    public Bitmap getLocalBmp() {
        return localBmp;
    }

    public void setLocalBmp(Bitmap localBmp) {
        this.localBmp = localBmp;
    }

    public int getImageViewWidth() {
        return screenWidth;
    }

    public int getImageViewHeight() {
        if (originWidth <= 0 || originHeight <= 0 || screenWidth <= 0) {
            return screenHeight;
        }
        return (int) ((long) screenWidth * originHeight / originWidth);
    }

    @NonNull
    @Override
    public String toString() {
        return "AdvertisingImageVo{localPath=" + localPath + ", screen=" + screenWidth + "x" + screenHeight
                + ", origin=" + originWidth + "x" + originHeight + ", ad=" + advertising + "}";
    }
}
