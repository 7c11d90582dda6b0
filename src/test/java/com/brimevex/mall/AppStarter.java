package com.brimevex.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import java.time.Duration;

/**
 * The README's start command: the host's part of starting the app. Robolectric creates the
 * Application named in the manifest, this launches the manifest's launcher (with an optional
 * deep link) on a Wi-Fi connection, taps "agree" on the privacy agreement and "allow" on
 * permission requests as a user would, follows each activity the app starts (as its manifest
 * launch mode says, through its lifecycle: see start(Intent)), runs each service it
 * starts as the system does, plays the phone's own apps it calls on ({@link SystemApps}), lets the main looper run, drawing frames, until the screen settles,
 * and prints the foreground activity and the texts shown.
 * Arguments: [deep-link URI] [steps]. Steps, separated by ';', are what a user then does, each
 * followed by letting the screen settle: tap:TEXT (the view showing TEXT, or the place where a
 * view draws it), click:ID (the shown view with that id name), type:ID=TEXT (text into a field, or into the
 * field that a tap on the box ID focuses), rate:ID=N (touches the Nth star that the rating bar ID
 * draws), back,
 * open:URI (a link, as another app would open it), notification (opens the latest notification),
 * home (the home button: the app goes to the background until an activity starts),
 * wait:SECONDS, print (the screen so far, and the toasts shown since the previous print), code:ID
 * (types into a field the latest code the stand-in printed in target/stub-server/shop.log, where a
 * user reads the SMS: a 4-6 digit code, or the answer of an image captcha drawn after it), scroll:TEXT
 * (swipes the list that shows TEXT up by half a screen; TEXT may also be the list's id name),
 * item:N or item:ID=N (touches the centre of the Nth cell shown by the list or grid ID, else by
 * the first shown AdapterView or RecyclerView), hold:TEXT (a finger held past the long-press timeout
 * on the view showing TEXT, else on the shown view with that id name), launch (the app is closed and
 * started again from its icon).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarter {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("start.uri", args.length > 0 ? args[0] : "");
        System.setProperty("start.steps", args.length > 1 ? args[1] : "");
        Result result = JUnitCore.runClasses(AppStarter.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalApi.onWifi();
        // Its external storage is mounted (Robolectric's default is "removed"): the event store of
        // the tracking library opens only on mounted storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // It has an accelerometer (Robolectric's has no sensors), which the shake step moves.
        shadowOf((android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(
                org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        // Its location is on (GPS and network), each with a last known fix in Hangzhou's Xihu
        // district, beside the Xixi wetland.
        org.robolectric.shadows.ShadowLocationManager location = shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            android.location.Location fix = new android.location.Location(provider);
            fix.setLatitude(30.2700);
            fix.setLongitude(120.0700);
            fix.setAccuracy(20);
            fix.setTime(System.currentTimeMillis());
            location.setProviderEnabled(provider, true);
            location.setLastKnownLocation(provider, fix);
        }
        // A phone's screen starts in touch mode (Robolectric's does not): views that are only
        // focusable hold no focus, so a back key reaches the activity, not a focused tab title.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SystemApps.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("start.uri", "");
        Intent intent = uri.isEmpty() ? launch
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setComponent(launch.getComponent());
        current = start(intent);
        settle(app, 30);
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                doStep(app, step.trim());
                settle(app, 10);
            }
        }
        print();
    }

    private Activity current;

    /** Lets background work and the main looper run, following the activities the app starts. */
    private void settle(Application app, int rounds) throws Exception {
        for (int round = 0; round < rounds; round++) {
            // Work on background threads (network, timers) runs in real time; the main looper's
            // clock is advanced with it.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The screen draws a frame: scrolls that move on drawing (a pager's page turn) go on.
            draw(current.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                draw(dialog.getWindow().getDecorView());
            }
            tapAgree(app);
            answerPermissionRequest(current);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() == null) {
                SystemApps.answer(current, next);
            } else if (next != null) {
                current = start(next);
            } else if (current.isFinishing()) {
                while (!previous.isEmpty() && current.isFinishing()) {
                    Activity done = current;
                    current = previous.remove(previous.size() - 1);
                    // As Android does: the finished one pauses, the one below comes back (its
                    // result first), then the finished one stops and is destroyed.
                    if (is(done, "mResumed")) {
                        controllers.get(done).pause();
                    }
                    if (is(current, "mStopped")) {
                        controllers.get(current).restart();
                    }
                    returnResult(current, done);
                    controllers.get(current).resume();
                    close(done);
                }
            }
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                startService(service);
            }
        }
    }

    /** Draws the view as the screen does; what it drew, or null when it has no size. */
    private static ShadowCanvas draw(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    private int startId;

    /** Runs a service the app starts, as the system does: created once, then given each start. */
    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        String name = intent.getComponent().getClassName();
        try {
            android.app.Service service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create().get();
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, ++startId);
        } catch (Exception | LinkageError e) {
            System.out.println("  (service " + name + " failed: " + e + ")");
        }
    }

    private final java.util.List<Activity> previous = new java.util.ArrayList<>();

    private void doStep(Application app, String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        View root = screen();
        switch (verb) {
            case "tap":
                if (!tap(root, arg)) {
                    System.out.println("  (nothing shows \"" + arg + "\")");
                }
                break;
            case "click":
                View view = withId(root, arg);
                if (view == null) {
                    System.out.println("  (no view " + arg + ")");
                } else {
                    view.performClick();
                }
                break;
            case "type":
                String[] field = arg.split("=", 2);
                View edit = withId(root, field[0]);
                if (edit instanceof ViewGroup) {
                    // A box of fields: a tap on it puts the cursor in one of them.
                    edit.performClick();
                    edit = edit.findFocus();
                }
                if (edit instanceof TextView) {
                    ((TextView) edit).setText(field.length > 1 ? field[1] : "");
                } else {
                    System.out.println("  (no field " + field[0] + ")");
                }
                break;
            case "code":
                // The latest code printed: an SMS code, or the answer of an image captcha drawn after it.
                java.util.regex.Matcher sms = java.util.regex.Pattern.compile("验证码 (\\d{4,6})|captcha \\S+ drawn \\((\\w+)\\)").matcher(new String(
                        java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/stub-server/shop.log")), "UTF-8"));
                String code = null;
                while (sms.find()) {
                    code = sms.group(1) != null ? sms.group(1) : sms.group(2);
                }
                System.out.println("  (code " + code + ")");
                doStep(app, "type:" + arg + "=" + (code == null ? "" : code));
                break;
            case "rate":
                // Touches the Nth star the bar draws, as a user gives N stars.
                String[] rate = arg.split("=", 2);
                View bar = withId(root, rate[0]);
                int stars = rate.length > 1 ? Integer.parseInt(rate[1]) : 0;
                ShadowCanvas drawnStars = bar == null ? null : draw(bar);
                if (drawnStars == null || stars < 1 || stars > drawnStars.getPathPaintHistoryCount()) {
                    System.out.println("  (no rating bar " + rate[0] + " with " + stars + " stars)");
                    break;
                }
                android.graphics.RectF star = new android.graphics.RectF();
                drawnStars.getDrawnPath(stars - 1).computeBounds(star, true);
                touch(bar, star.centerX(), star.centerY(), 0);
                break;
            case "item":
                // A finger on the Nth cell that the list or grid ID (else the first shown one) shows:
                // the list gets the touch, so its item click or item touch listeners answer.
                String[] item = arg.split("=", 2);
                View cells = item.length > 1 ? withId(root, item[0]) : Screen.find(root, v -> v instanceof android.widget.AdapterView
                        || v instanceof android.support.v7.widget.RecyclerView);
                int nth = Integer.parseInt(item[item.length - 1]);
                if (!(cells instanceof ViewGroup) || nth < 1 || nth > ((ViewGroup) cells).getChildCount()) {
                    System.out.println("  (no list shows a cell " + nth + ")");
                    break;
                }
                View cell = ((ViewGroup) cells).getChildAt(nth - 1);
                touch(cells, (cell.getLeft() + cell.getRight()) / 2f - cells.getScrollX(), (cell.getTop() + cell.getBottom()) / 2f - cells.getScrollY(), 0);
                break;
            case "scroll":
                // The list that shows the text, or else the shown list with that id name.
                View showing = Screen.find(root, arg);
                View wheel = showing == null ? null : (View) showing.getParent();
                if (wheel != null && android.widget.NumberPicker.class.getName().contentEquals(wheel.getAccessibilityClassName())) {
                    // A wheel picker: a finger drags the item by its height, up (the next item comes to the
                    // middle) or, for an item above the middle, down to it. The wheel turns by one item.
                    float x = showing.getX() + showing.getWidth() / 2f, y = showing.getY() + showing.getHeight() / 2f;
                    float to = y + (y < wheel.getHeight() / 2f ? 1 : -1) * showing.getHeight();
                    long now = android.os.SystemClock.uptimeMillis();
                    wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                    wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
                    wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_UP, x, to, 0));
                    break;
                }
                View list = scrollable(showing != null ? showing : withId(root, arg));
                if (list == null) {
                    System.out.println("  (no list shows \"" + arg + "\")");
                } else {
                    // As a finger does: a nested-scroll parent (an app bar over the list) takes its
                    // share of the move first, the list scrolls the rest.
                    int dy = list.getRootView().getHeight() / 2; // half a screen
                    int[] consumed = new int[2];
                    android.support.v4.view.NestedScrollingChild2 child = list instanceof android.support.v4.view.NestedScrollingChild2
                            ? (android.support.v4.view.NestedScrollingChild2) list : null;
                    boolean nested = child != null && child.startNestedScroll(View.SCROLL_AXIS_VERTICAL, 0);
                    if (nested) {
                        child.dispatchNestedPreScroll(0, dy, consumed, null, 0);
                    }
                    list.scrollBy(0, dy - consumed[1]);
                    if (nested) {
                        child.stopNestedScroll(0);
                    }
                }
                break;
            case "hold":
                // A finger held on the view's centre past the long-press timeout; the window gets the
                // touch, so the view's, its list's or its gesture detector's long press answers.
                View held = Screen.find(root, arg);
                held = held != null ? held : withId(root, arg);
                if (held == null) {
                    System.out.println("  (nothing shows \"" + arg + "\")");
                    break;
                }
                touchCentre(held, android.view.ViewConfiguration.getLongPressTimeout() * 2);
                break;
            case "back":
                // The back key, as the system delivers it: down, then up (onBackPressed unless handled).
                current.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                current.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                break;
            case "shake":
                // A hand shaking the phone: the accelerometer swings to about 2 g, one way and back, a few times.
                android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
                android.hardware.Sensor accelerometer = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
                for (int swing = 0; swing < 6; swing++) {
                    shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(accelerometer,
                            new float[]{swing % 2 == 0 ? 18f : -18f, 0f, 9.81f}).setTimestamp(android.os.SystemClock.elapsedRealtimeNanos()).build(), accelerometer);
                }
                break;
            case "open":
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
                android.content.pm.ResolveInfo found = app.getPackageManager().resolveActivity(link, 0);
                if (found == null) {
                    System.out.println("  (no activity takes " + arg + ")");
                } else {
                    current = start(link.setClassName(app, found.activityInfo.name));
                }
                break;
            case "notification":
                java.util.List<android.app.Notification> shown = shadowOf((android.app.NotificationManager)
                        app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                if (shown.isEmpty()) {
                    System.out.println("  (no notification)");
                } else {
                    android.app.Notification latest = shown.get(shown.size() - 1);
                    System.out.println("  " + latest.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                            + " / " + latest.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                    latest.contentIntent.send();
                }
                break;
            case "home":
                // The home button: the foreground activity pauses and stops, so no activity is
                // started and the app is in the background, until an activity starts again.
                if (is(current, "mResumed")) {
                    controllers.get(current).pause();
                }
                if (!is(current, "mStopped")) {
                    controllers.get(current).stop();
                }
                break;
            case "launch":
                // The user closes the app (every activity finishes and is destroyed; its files and
                // settings stay) and taps its icon: the launcher's intent starts it as at start.
                for (Activity open = current; open != null; open = previous.isEmpty() ? null : previous.remove(previous.size() - 1)) {
                    open.finish();
                    close(open);
                }
                current = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "wait":
                settle(app, (int) (Double.parseDouble(arg) * 1000 / 200));
                break;
            case "print":
                print();
                break;
            default:
                System.out.println("  (unknown step " + verb + ")");
        }
    }

    /** The top window: a showing dialog's (over the foreground activity), else the activity's. */
    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ownedByCurrent(dialog)) {
            return dialog.getWindow().getDecorView();
        }
        return current.getWindow().getDecorView();
    }

    /** A dialog left showing on an activity below the foreground one is not on screen. */
    private boolean ownedByCurrent(Dialog dialog) {
        Context c = dialog.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == current;
    }

    /** Clicks the shown view whose text is text (or its clickable parent), else touches where a view draws it. */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view, item = view; v != null; item = v, v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v instanceof android.widget.AdapterView) { // a list's item: a touch on it clicks the item, not the list
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
                    int position = list.getPositionForView(item);
                    System.out.println("  (taps item " + position + " of " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName()) + ")");
                    list.performItemClick(item, position, list.getItemIdAtPosition(position));
                    return true;
                }
                if (v.isClickable()) {
                    System.out.println("  (taps " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName()) + ")");
                    v.performClick();
                    return true;
                }
            }
            // Nothing clickable holds the text: the finger touches it, and a touch listener answers.
            touchCentre(view, 0);
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
            return false;
        }
        ShadowCanvas drawn = view instanceof TextView ? null : draw(view);
        if (drawn == null) {
            return false;
        }
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent event = drawn.getDrawnTextEvent(i);
            if (text.equals(event.text.trim())) {
                touch(view, event.x + 2, Math.max(1, event.y - 2), 0);
                return true;
            }
        }
        return false;
    }

    /** A finger on the view's centre, through its window, so whatever answers touches there answers. */
    private static void touchCentre(View view, long hold) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, hold);
    }

    /** A finger's touch at (x, y) in the view: down, held while the main looper's clock moves on hold ms, then up. */
    private static void touch(View view, float x, float y, long hold) {
        long now = android.os.SystemClock.uptimeMillis();
        Dialog before = ShadowDialog.getLatestDialog();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
            // A dialog shown meanwhile takes the window focus, as on a phone: the touched window's
            // views lose their pressed state, so the finger's lift clicks nothing.
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != before && shown.isShowing()) {
                view.getRootView().dispatchWindowFocusChanged(false);
            }
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + Math.max(hold, 50), android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown view with the id name (a hidden copy with the same id can't be touched), or null. */
    private static View withId(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return Screen.find(root, v -> v.getId() == id);
    }

    /** The nearest parent of the view that scrolls up. */
    private static View scrollable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.canScrollVertically(1)) {
                return v;
            }
        }
        return null;
    }

    private int toastsPrinted;

    private void print() {
        System.out.println("Foreground activity: " + current.getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ownedByCurrent(dialog)) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        // The toasts shown since the previous print: a text toast's text, or the first text of its own view.
        java.util.List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (android.widget.Toast toast : toasts.subList(toastsPrinted, toasts.size())) {
            View text = toast.getView() == null ? null : Screen.find(toast.getView(), v -> v instanceof TextView && ((TextView) v).length() > 0);
            System.out.println("Toast: " + (text != null ? ((TextView) text).getText()
                    : org.robolectric.util.ReflectionHelpers.getField(Shadow.extract(toast), "text")));
        }
        toastsPrinted = toasts.size();
        System.out.println("Texts on screen:");
        printTexts(current.getWindow().getDecorView(), "  ");
        printDrawnTexts(current.getWindow().getDecorView(), "  ");
    }

    /** Texts that views draw themselves (a tab bar, say), read off the canvas each shown view that is no text view draws on. */
    private static void printDrawnTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || view instanceof TextView) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printDrawnTexts(((ViewGroup) view).getChildAt(i), indent);
            }
            return;
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.getLocalVisibleRect(shown) || shown.isEmpty()) {
            return;
        }
        ShadowCanvas drawn = draw(view);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent event = drawn.getDrawnTextEvent(i);
            if (!event.text.trim().isEmpty() && shown.contains((int) event.x + 1, Math.max(shown.top, (int) event.y - 1))) {
                System.out.println(indent + event.text);
            }
        }
    }

    /** As Android does, hands the result of an activity started for a result back to its starter. */
    private static void returnResult(Activity starter, Activity done) {
        SystemApps.result(starter, done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    /**
     * Starts the intent's activity as Android does for its manifest launch mode: a singleTask one
     * already in the back stack, or a singleTop one on top, comes to the front (those above it
     * finish) and gets the intent in onNewIntent; otherwise a new one is created on top.
     */
    private Activity start(Intent intent) throws Exception {
        Activity below = current != null && !current.isFinishing() ? current : null;
        if (below != null) {
            previous.add(below);
        } else if (current != null) {
            close(current);
        }
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        for (int i = previous.size() - 1; i >= 0; i--) {
            Activity running = previous.get(i);
            if (running.isFinishing()) {
                continue;
            }
            if (running.getComponentName().equals(intent.getComponent())
                    && (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP)) {
                while (previous.size() > i + 1) {
                    Activity above = previous.remove(previous.size() - 1);
                    above.finish();
                    close(above);
                }
                org.robolectric.android.controller.ActivityController<? extends Activity> controller = controllers.get(previous.remove(i));
                if (is(running, "mResumed")) {
                    controller.pause();
                }
                if (is(running, "mStopped")) {
                    controller.restart();
                }
                controller.newIntent(intent).resume();
                return running;
            }
            if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                break;
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (below != null && is(below, "mResumed")) {
            controllers.get(below).pause();
        }
        org.robolectric.android.controller.ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
        controllers.put(started.get(), started);
        if (below != null && !is(below, "mStopped")) {
            controllers.get(below).stop();
        }
        return started.get();
    }

    /** A finished activity, as Android ends it: stopped (if it was not) and destroyed. */
    private void close(Activity done) {
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = controllers.remove(done);
        if (controller == null || done.isDestroyed()) {
            return;
        }
        if (is(done, "mResumed")) {
            controller.pause();
        }
        if (!is(done, "mStopped")) {
            controller.stop();
        }
        controller.destroy();
    }

    /** A lifecycle flag of the activity (mResumed, mStopped). */
    private static boolean is(Activity activity, String flag) {
        return org.robolectric.util.ReflectionHelpers.<Boolean>getField(activity, flag);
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
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && Screen.hasArea(view)) {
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
