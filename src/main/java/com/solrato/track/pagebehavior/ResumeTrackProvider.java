/*
 * Gives listeners access to the page tracker they should write into.
 */
package com.solrato.track.pagebehavior;

public interface ResumeTrackProvider {
    PageResumeTracker getResumeTrack();
}
