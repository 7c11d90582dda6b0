/*
 * Checks the marker files kept in the app's files directory. RunStateFile records a running state
 * as run.pid and turns a leftover stop.lock into run.pid. InitPidFile creates init.pid.
 * refreshState returns true when run.pid exists after it runs and false when it does not.
 */
package com.igexin.sdk.pid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RunStateFileTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File run = new File(context.getFilesDir(), "run.pid");
    private final File stop = new File(context.getFilesDir(), "stop.lock");

    @Test
    public void markAndClearTheRunningStateThroughRunPid() throws Exception {
        RunStateFile state = new RunStateFile(context);
        state.markRunning();
        assertTrue(run.exists());
        assertTrue(state.refreshState());

        state.clearRunning();
        assertFalse(run.exists());
        assertFalse(state.refreshState());
    }

    @Test
    public void aLeftoverStopLockBecomesTheRunMarkerAndIsDroppedBesideIt() throws Exception {
        RunStateFile state = new RunStateFile(context);
        // A stop.lock alone makes refreshState return true: run.pid is created in its place and
        // the lock is removed.
        assertTrue(stop.createNewFile());
        assertTrue(state.refreshState());
        assertTrue(run.exists());
        assertFalse(stop.exists());

        // markRunning also removes a stop.lock that is present while creating run.pid.
        assertTrue(stop.createNewFile());
        state.markRunning();
        assertTrue(run.exists());
        assertFalse(stop.exists());
    }

    @Test
    public void initPidIsCreatedOnceAndANullContextDoesNothing() {
        InitPidFile pid = new InitPidFile(context);
        assertFalse(pid.hasPidFile());
        pid.createPidFile();
        assertTrue(new File(context.getFilesDir(), "init.pid").exists());
        assertTrue(pid.hasPidFile());

        // With a null context the calls must not throw, and both checks return false.
        InitPidFile none = new InitPidFile(null);
        none.createPidFile();
        assertFalse(none.hasPidFile());
        new RunStateFile(null).markRunning();
        assertFalse(new RunStateFile(null).refreshState());
    }
}
