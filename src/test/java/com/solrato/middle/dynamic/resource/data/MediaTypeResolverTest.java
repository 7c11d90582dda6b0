/*
 * Tests fromMediaType, a Kotlin top-level function that maps a response's content type to a
 * MediaTypeResponseStr. That result holds a success flag, the file suffix and, on failure, an
 * error message taken from EMediaCode.
 */
package com.solrato.middle.dynamic.resource.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import okhttp3.MediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The file suffix a downloaded material is saved under. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaTypeResolverTest {

    @Test
    public void aKnownContentTypeGivesItsSuffix() {
        MediaTypeResponseStr png = MediaTypeResolverKt.fromMediaType(MediaType.parse("image/png"));
        assertTrue(png.isSuccess());
        assertEquals(".png", png.getExtension());
        // The suffix need not echo the subtype: video/mpeg4 maps to .mp4.
        assertEquals(".mp4", MediaTypeResolverKt.fromMediaType(MediaType.parse("video/mpeg4")).getExtension());
    }

    @Test
    public void anUnknownOrMissingTypeGivesNoSuffixAndSaysWhy() {
        MediaTypeResponseStr pdf = MediaTypeResolverKt.fromMediaType(MediaType.parse("application/pdf"));
        assertFalse(pdf.isSuccess());
        assertEquals("", pdf.getExtension());
        // An unsupported type gives an empty suffix and the NOT_SUPPORT message.
        assertEquals(EMediaCode.NOT_SUPPORT.getMessage(), pdf.getErrorMessage());

        // A null type is told apart from an unknown one by its NO_TRUST message.
        MediaTypeResponseStr none = MediaTypeResolverKt.fromMediaType(null);
        assertFalse(none.isSuccess());
        assertEquals(EMediaCode.NO_TRUST.getMessage(), none.getErrorMessage());
    }
}
