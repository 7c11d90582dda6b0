package com.android.innoshortvideo.core.InnoAVFilter;

import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;
import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;

/**
 * The beauty filter as the kit hands it to screens: initialize before configuring, add it to a
 * session, release when done.
 */
public class InnoEngineFilter extends EngineFilter {

    /**
     * Prepares the filter; its GL objects are made with the first frame it draws.
     */
    public void initialize() {
        reInitialize();
    }

    /**
     * Frees the filter's GL objects; it draws again (re-created) if it is still fed frames.
     */
    public void release() {
        runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                destroy();
            }
        });
    }
}
