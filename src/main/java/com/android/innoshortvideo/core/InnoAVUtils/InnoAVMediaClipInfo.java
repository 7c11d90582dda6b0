package com.android.innoshortvideo.core.InnoAVUtils;

/**
 * A clip for export: file, the part used (ms) and its sound volume (0..1).
 */
public class InnoAVMediaClipInfo {

    private final String path;
    private final long startTime;
    private final long endTime;
    private final float volume;

    public InnoAVMediaClipInfo(String path, long startTime, long endTime, float volume) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
        this.volume = volume;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getVolume() {
        return volume;
    }
}
