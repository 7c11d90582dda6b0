package com.solrato.track.pagebehavior;

/**
 * The screen a page ran on and when it started, sent with its page-resume report.
 */
public class PageContextDTO {
    public float density;
    public int width;
    public int height;
    public long startTime;

    public PageContextDTO(float density, int width, int height, long startTime) {
        this.density = density;
        this.width = width;
        this.height = height;
        this.startTime = startTime;
    }
}
