// Stand-in for the vivo push SDK (UPSNotificationMessage): a clicked notification.
package com.vivo.push.e;

import java.util.HashMap;
import java.util.Map;

public class b {
    private long msgId;
    private String title;
    private String content;
    private String skipContent;
    private Map<String, String> params = new HashMap<>();

    /** Message id. */
    public long f() {
        return msgId;
    }

    /** Title. */
    public String q() {
        return title;
    }

    /** Content. */
    public String i() {
        return content;
    }

    /** Skip (jump) content. */
    public String o() {
        return skipContent;
    }

    /** Custom parameters. */
    public Map<String, String> t() {
        return params;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", skipContent=" + skipContent + ", params=" + params + "}";
    }
}
