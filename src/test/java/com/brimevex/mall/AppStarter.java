package com.brimevex.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * The README's start command: the host's part of starting the app. Robolectric creates the
 * Application named in the manifest, this launches the manifest's launcher (with an optional
 * deep link) on a Wi-Fi connection, taps "agree" on the privacy agreement and "allow" on
 * permission requests as a user would, follows each activity the app starts, lets the main looper
 * run until the screen settles, and prints the foreground activity and the texts shown.
 * Arguments: [deep-link URI].
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarter {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("start.uri", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(AppStarter.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on Wi-Fi: Robolectric's default network (mobile, no APN name) reads as
        // "no network" to the app's NetworkTypes, and the list pages would not load.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("start.uri", "");
        Intent intent = uri.isEmpty() ? launch
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setComponent(launch.getComponent());
        Activity current = start(intent);
        for (int round = 0; round < 30; round++) {
            // Work on background threads (network, timers) runs in real time; the main looper's
            // clock is advanced with it.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            tapAgree(app);
            answerPermissionRequest(current);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
            }
        }
        System.out.println("Foreground activity: " + current.getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        System.out.println("Texts on screen:");
        printTexts(current.getWindow().getDecorView(), "  ");
        printDrawnTexts(current.getWindow().getDecorView(), "  ");
    }

    /** Texts that views draw themselves (a tab bar, say), read off the canvas they draw on. */
    private static void printDrawnTexts(View root, String indent) {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            String text = drawn.getDrawnTextEvent(i).text;
            if (!text.trim().isEmpty()) {
                System.out.println(indent + text);
            }
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the agreement dialog's "agree" button, if that dialog is showing. */
    private static void tapAgree(Application app) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int agree = app.getResources().getIdentifier("bt_agree", "id", app.getPackageName());
        if (dialog != null && dialog.isShowing() && dialog.findViewById(agree) != null) {
            dialog.findViewById(agree).performClick();
        }
    }

    /** Grants a pending runtime-permission request, as a user tapping "allow" would. */
    private static void answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && !answered.contains(request)) {
            answered.add(request);
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private static final java.util.Set<ShadowActivity.PermissionsRequest> answered = new java.util.HashSet<>();

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
