/*
 * Exercises the patch fetcher against a local fake HTTP server from FrameServer. The config
 * endpoint names a patch and its URL, fetchPatchList downloads that patch into the app's files
 * directory, and verifyPatch copies it to the patch's temp path. The first test checks that a
 * second fetch asks for the config again but does not download the jar again. The second test
 * covers a refused config, a failed download and verifying a file that does not exist.
 */
package com.brinotia.innotechpush.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brinotia.FrameServer;
import com.meituan.robust.Patch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatchManipulateImpTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theOfferedPatchIsDownloadedOnceThenCopiedToTheRunDirectory() throws Exception {
        FrameServer.Http http = new FrameServer.Http();
        http.answer("/client_patch_config", "{\"code\":0,\"data\":{\"path_name\":\"fix1\",\"path_url\":\""
                + http.base() + "fix1.jar\"}}").answer("/fix1.jar", "PATCHBYTES");
        FrameServer.pushConfig(app, 1, http.base());
        PatchManipulateImp robust = new PatchManipulateImp();

        List<Patch> patches = robust.fetchPatchList(app);
        assertEquals(1, patches.size());
        File local = new File(patches.get(0).getLocalPath());
        assertEquals(app.getFileStreamPath("fix1.jar"), local);
        assertEquals("PATCHBYTES", new String(Files.readAllBytes(local.toPath()), "UTF-8"));

        assertEquals(1, robust.fetchPatchList(app).size());
        // The first fetch makes two requests, config and jar. The third request is the second
        // fetch's config POST, so the jar already saved was not fetched again.
        assertEquals(3, http.requests.size());
        assertTrue(http.requests.get(2).startsWith("POST /client_patch_config "));

        // verifyPatch copies the local file to the temp path; the next line reads the copy back to
        // show the bytes came through unchanged.
        assertTrue(robust.verifyPatch(app, patches.get(0)));
        assertEquals("PATCHBYTES", new String(Files.readAllBytes(new File(patches.get(0).getTempPath()).toPath()), "UTF-8"));
        http.close();
    }

    @Test
    public void noPatchIsOfferedWhenTheServerRefusesOrHasNoneAndAMissingFileFailsVerification() throws Exception {
        FrameServer.Http http = new FrameServer.Http().answer("/client_patch_config", "{\"code\":1,\"msg\":\"no\"}");
        FrameServer.pushConfig(app, 1, http.base());
        // A nonzero code means the server refuses, so no patch is listed.
        assertEquals(0, new PatchManipulateImp().fetchPatchList(app).size());
        // The config endpoint is answered again on the same server, now offering gone.jar, for
        // which no answer is registered. The download fails, nothing is listed, and no file named
        // after path_name plus ".jar" is left behind.
        http.answer("/client_patch_config", "{\"code\":0,\"data\":{\"path_name\":\"fix2\",\"path_url\":\"" + http.base() + "gone.jar\"}}");
        assertEquals(0, new PatchManipulateImp().fetchPatchList(app).size());
        assertFalse(app.getFileStreamPath("fix2.jar").exists());
        http.close();

        Patch missing = new Patch();
        missing.setLocalPath(app.getFileStreamPath("none.jar").getAbsolutePath());
        // Verifying a missing local file throws a RuntimeException with a copy-error message
        // rather than returning false.
        try {
            new PatchManipulateImp().verifyPatch(app, missing);
            throw new AssertionError("a missing patch must not verify");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("copy source patch to local patch error"));
        }
    }
}
