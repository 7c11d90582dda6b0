/*
 * Drives the camera source against Robolectric's shadow camera. addCamera registers cameras with
 * chosen facings and preview sizes, and each test checks which camera startPreview opens or what
 * status it reports.
 */
package com.android.innoshortvideo.core.InnoAVSource;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Camera;

import com.android.innoshortvideo.core.InnoAVInterface.InnoAVCameraListener;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVCameraConfig;
import com.brinotia.FrameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InnoAVCameraTest {

    /**
     * Registers the id's facing, then opens the camera once to store its preview sizes as a
     * comma-separated list of WxH values before releasing it.
     */
    private static void addCamera(int id, int facing, String previewSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        camera.getParameters().set("preview-size-values", previewSizes);
        camera.release();
    }

    @Test
    public void previewOpensTheFrontCameraAtTheSizeClosestToTheConfiguredOne() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "1280x720");
        // Camera 1 is the only front camera and offers four sizes, and the test expects 1280x720
        // among them.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "640x480,1920x1080,1280x720,320x240");

        InnoAVCamera camera = new InnoAVCamera(RuntimeEnvironment.getApplication(), new InnoAVCameraConfig());
        camera.startPreview();

        // Checks that the front camera was opened rather than the back one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera.Size size = Camera.open(1).getParameters().getPreviewSize();
        assertEquals(1280, size.width);
        assertEquals(720, size.height);
    }

    @Test
    public void aMissingFrontCameraIsReportedAsStatusZero() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "1280x720");
        // Both cameras face back, leaving no front camera to open.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK, "1280x720");
        final List<Integer> status = new ArrayList<>();
        InnoAVCamera camera = new InnoAVCamera(RuntimeEnvironment.getApplication(), new InnoAVCameraConfig());
        camera.setCameraListener(new InnoAVCameraListener() {
            @Override
            public void onAVCameraStatus(int s) {
                status.add(s);
            }
        });
        camera.startPreview();
        // The status comes through the listener, so the test awaits a first entry before reading
        // it.
        FrameServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !status.isEmpty();
            }
        });
        assertEquals(Integer.valueOf(0), status.get(0));
    }
}
