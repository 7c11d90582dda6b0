package com.brimevex.mall.tracker;

/**
 * The start point of a timed process event: how often it was reported since (index), the interval
 * between reports, and the offsets callers measured themselves.
 */
public class ProcessTimer {

    private final long startTime;
    private long lastTime;
    private long lastOffset = -1;
    private int offsetCount = 0;

    /** Reports made against this start point. */
    public int index;

    public ProcessTimer(long startTime) {
        this.startTime = startTime;
        this.lastTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Milliseconds since the previous interval (or the start), and now becomes the previous one.
     */
    public long getInterval(long now) {
        long interval = now - lastTime;
        lastTime = now;
        return interval;
    }

    /**
     * Records a measured offset in ms; returns true when it is invalid (negative) and was not
     * counted.
     */
    public boolean addOffset(long offset) {
        if (offset < 0) {
            return true;
        }
        lastOffset = offset;
        offsetCount++;
        return false;
    }

    /** The last valid offset, or -1 when none was recorded. */
    public long getLastOffset() {
        return lastOffset;
    }

    public int getOffsetCount() {
        return offsetCount;
    }
}
