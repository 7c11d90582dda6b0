/*
 * Checks that after a session's data source is replaced, frames from the old source no longer
 * reach it, using a photo request as the probe.
 */
package com.android.innoshortvideo.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoPhotoCallback;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InnoAVSessionTest {

    /**
     * Blocks run one at a time in queue order, so when this empty block finishes, all work queued
     * before it has run; idling the main looper then delivers anything posted to it.
     */
    private static void drain() {
        ProcessQueue.getInstance().runSync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReplacedSourceNoLongerFeedsTheSession() {
        InnoAVImage first = new InnoAVImage(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        InnoAVImage second = new InnoAVImage(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        IInnoCommonSession session = InnoAVKitCore.createAVSession(RuntimeEnvironment.getApplication(),
                InnoMediaTypeDef.SessionType.IMAGE_EDIT);
        session.setDataSource(first.getOutput());
        session.setDataSource(second.getOutput());
        drain();

        final List<String> photos = new ArrayList<>();
        // The photo is requested while the current source is stopped, so only a frame arriving
        // after this can answer it.
        second.stopPreview();
        session.takePhoto(new IInnoPhotoCallback() {
            @Override
            public void onPhoto(Bitmap bitmap) {
                photos.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            }
        });
        first.startPreview();
        drain();
        second.startPreview();
        drain();

        // A 20x10 entry would mean the replaced source's frame reached the session.
        assertEquals("[30x40]", photos.toString());
    }
}
