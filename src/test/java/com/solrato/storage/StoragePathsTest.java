/*
 * Tests StoragePaths, which returns the app's files and cache directories on external storage
 * while it is mounted and the internal ones otherwise.
 */
package com.solrato.storage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Where the app keeps its files and cache: external storage while mounted, internal otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoragePathsTest {

    @Test
    public void externalStorageIsUsedWhileMountedAndInternalOtherwise() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(app.getExternalFilesDir(null).getPath(), StoragePaths.getFilesPath(app));
        assertEquals(app.getExternalCacheDir().getPath(), StoragePaths.getCachePath(app));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The external storage is also marked removable; with it removed, the internal directories
        // are expected.
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        assertEquals(app.getFilesDir().getPath(), StoragePaths.getFilesPath(app));
        assertEquals(app.getCacheDir().getPath(), StoragePaths.getCachePath(app));

        // With a null context the files path falls back to a fixed internal path under the app's
        // package.
        assertEquals("/data/data/com.brimevex.mall/files", StoragePaths.getFilesPath(null));
    }
}
