/*
 * Tracks a run state through two marker files in the app's files directory, run.pid and stop.lock.
 * refreshState reconciles the two files and reports whether the state is running. markRunning and
 * clearRunning call refreshState first, so they create or delete run.pid only when the state
 * actually has to change.
 */
package com.igexin.sdk.pid;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class RunStateFile {

    private String runPath;
    private String stopPath;
    private Context context;

    public RunStateFile(Context context) {
        if (context == null) {
            return;
        }

        this.context = context;

        this.runPath = context.getFilesDir().getPath() + "/run.pid";
        this.stopPath = context.getFilesDir().getPath() + "/stop.lock";
    }

    public void markRunning() {
        if (refreshState()) {
            return;
        }

        if (this.runPath != null) {
            File runFile = new File(this.runPath);

            try {
                runFile.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    public void clearRunning() {
        if (!refreshState()) {
            return;
        }

        if (this.runPath != null) {
            File runFile = new File(runPath);
            runFile.delete();
        }
    }

    public boolean refreshState() {
        File runFile = null;
        File stopFile = null;

        if (this.runPath != null) {
            runFile = new File(runPath);
        }
        if (this.stopPath != null) {
            stopFile = new File(stopPath);
        }

        // When run.pid exists it takes precedence: any stop.lock next to it is removed and the
        // state reads as running.
        if (runFile != null && runFile.exists()) {
            if (stopFile != null && stopFile.exists()) {
                stopFile.delete();
            }
            return true;
        } else {
            // A leftover stop lock is turned back into the run marker
            if (stopFile != null && stopFile.exists()) {
                // Renaming stop.lock to run.pid removes the lock and restores the run marker in
                // one step. Only a successful rename counts as running and is passed to
                // StopRecorder.record.
                boolean result = stopFile.renameTo(new File(runPath));

                if (result) {
                    StopRecorder stopRecorder = new StopRecorder(context);
                    stopRecorder.record();
                    return true;
                }
            }
        }
        return false;
    }
}
