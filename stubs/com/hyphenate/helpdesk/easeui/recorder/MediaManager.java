// Stand-in for the Easemob helpdesk UI: the shared voice-message player. Voice messages cannot be
// played here, so there is nothing to release.
package com.hyphenate.helpdesk.easeui.recorder;

public class MediaManager {

    public static void release() {
    }
}
