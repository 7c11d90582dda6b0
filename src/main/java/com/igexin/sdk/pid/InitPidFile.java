/*
 * Keeps a marker file named init.pid in the app's internal files directory: createPidFile creates
 * it only when it is absent, and hasPidFile reports whether it exists.
 */
package com.igexin.sdk.pid;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class InitPidFile {

    private String path;

    public InitPidFile(Context context) {
        if (context == null) {
            return;
        }

        // Stays null without a context, so createPidFile then does nothing and hasPidFile returns
        // false.
        this.path = context.getFilesDir().getPath() + "/init.pid";
    }

    public void createPidFile() {
        if (!hasPidFile() && this.path != null) {
            File file = new File(this.path);

            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public boolean hasPidFile() {
        if (this.path != null) {
            File file = new File(this.path);
            return file.exists();
        }
        return false;
    }
}
