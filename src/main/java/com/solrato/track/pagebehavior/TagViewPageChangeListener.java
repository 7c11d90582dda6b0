/*
 * Forwards page-change records into the page tracker's scroll buffer under a fixed page name. The
 * tracker is fetched from the provider on every call, and the record is dropped when the provider
 * or the tracker is null.
 */
package com.solrato.track.pagebehavior;

public class TagViewPageChangeListener extends AViewPageChangeListener{

    private String pageName;
    private ResumeTrackProvider resumeTrackProvider;

    public TagViewPageChangeListener(String pageName,ResumeTrackProvider resumeTrackProvider){
        this.pageName = pageName;
        this.resumeTrackProvider = resumeTrackProvider;
    }

    @Override
    public void recordPageChange(String action, String param) {
        if(resumeTrackProvider != null){
            PageResumeTracker resumeTracker = resumeTrackProvider.getResumeTrack();
            if(resumeTracker != null){
                resumeTracker.recordScroll(pageName,action,param);
            }
        }
    }
}
