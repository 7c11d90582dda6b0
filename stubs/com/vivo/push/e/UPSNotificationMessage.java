// Stand-in for the vivo push SDK (UPSNotificationMessage): a clicked notification.
package com.vivo.push.e;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private long msgId;
    private String title;
    private String content;
    private String skipContent;
    private Map<String, String> params = new HashMap<>();

    /** Message id. */
    public long getMsgId() {
        return msgId;
    }

    /** Title. */
    public String getTitle() {
        return title;
    }

    /** Content. */
    public String getContent() {
        return content;
    }

    /** Skip (jump) content. */
    public String getSkipContent() {
        return skipContent;
    }

    /** Custom parameters. */
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", skipContent=" + skipContent + ", params=" + params + "}";
    }
}
