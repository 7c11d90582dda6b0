// Stand-in for the Easemob chat SDK: a file message body. Nothing is uploaded, so there is no
// remote URL.
package com.hyphenate.chat;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {

    private final File localFile;

    public EMFileMessageBody(File localFile) {
        this.localFile = localFile;
    }

    public String getFileName() {
        return localFile == null ? null : localFile.getName();
    }

    public String getRemoteUrl() {
        return null;
    }
}
