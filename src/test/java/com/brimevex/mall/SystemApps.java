package com.brimevex.mall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * The phone's own apps, as the start command plays them (the host's part, like Wi-Fi and
 * permission requests): the camera, the gallery with its picker, and the settings page that lets
 * the app draw over other apps. Each answers the intent the app sends it as a user of that app
 * would, and hands its result back to the activity that asked.
 */
final class SystemApps {

    private SystemApps() {
    }

    /** Sets the phone's apps up before the app starts. */
    static void install(Application app) {
    }

    /**
     * Answers an intent that names no activity of the app (inside a chooser, the intent it
     * wraps), as the phone's app for it does; false when none of these apps takes it.
     */
    static boolean answer(Activity starter, Intent intent) {
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        if (overlaySettings(starter, intent, asked)) return true;
        return asked != null && false;
    }

    /**
     * The settings page for drawing over other apps, opened for the app itself: the user switches
     * it on and goes back, and the page returns RESULT_CANCELED with no data.
     */
    private static boolean overlaySettings(Activity starter, Intent intent, Intent asked) {
        if (asked == null || !android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.getAction())
                || asked.getData() == null || !starter.getPackageName().equals(asked.getData().getSchemeSpecificPart())) {
            return false;
        }
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        result(starter, intent, Activity.RESULT_CANCELED, null);
        return true;
    }

    /** A small plain photo, one colour, as JPEG bytes (what the camera takes and the gallery holds). */
    static byte[] photo(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Hands a result back to the activity that started the intent for one (startActivity: none). */
    static void result(Activity starter, Intent intent, int resultCode, Intent data) {
        try {
            org.robolectric.Shadows.shadowOf(starter).receiveResult(intent, resultCode, data);
        } catch (RuntimeException notStartedForAResult) {
            // started with startActivity: nothing goes back
        }
    }
}
