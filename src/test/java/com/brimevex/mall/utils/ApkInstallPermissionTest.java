/*
 * Both install entry points, ApkInstallPermission.requestInstallPermission and
 * ApkInstaller.install, take the path of an apk in the cache directory. Each must start an
 * activity whose data is a content URI under the app's file-provider authority, with the
 * cache_path root followed by the file name. Robolectric's package manager is told the app may
 * request package installs before each call.
 */
package com.brimevex.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A downloaded update reaches the system installer. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallPermissionTest {

    @Test
    public void theUpdateGoesToTheInstallerThroughTheAppsFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With this capability granted, the call is expected to go straight to the installer
        // intent that the assertion reads.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        File apk = new File(app.getCacheDir(), "update.apk");
        // An empty file is enough; only its location and name end up in the URI.
        assertTrue(apk.createNewFile());

        ApkInstallPermission.requestInstallPermission(app, apk.getPath());

        Intent install = shadowOf(app).getNextStartedActivity();
        // The cache file update.apk maps to the cache_path root of the provider, keeping its name
        // as the last segment.
        assertEquals("content://com.brimevex.mall.file.path.share/cache_path/update.apk", String.valueOf(install.getData()));
    }

    @Test
    public void anUpdateTheAppMayInstallGoesToTheInstallerAsAContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        File apk = new File(app.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());

        ApkInstaller.install(app, apk.getPath());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content://com.brimevex.mall.file.path.share/cache_path/update.apk", String.valueOf(install.getData()));
    }
}
