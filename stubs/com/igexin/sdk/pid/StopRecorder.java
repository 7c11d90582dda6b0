// Stand-in for the Getui push SDK: notes that a stopped push service was marked running again.
package com.igexin.sdk.pid;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class StopRecorder {

    private String path;

    public StopRecorder(Context context) {
        if (context == null) {
            return;
        }
        this.path = context.getFilesDir().getPath() + "/stop.record";
    }

    /**
     * Writes the current time to stop.record; errors are ignored like the pid files beside it.
     */
    public void record() {
        if (this.path == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(this.path), false);
            writer.write(String.valueOf(System.currentTimeMillis()));
        } catch (IOException e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
