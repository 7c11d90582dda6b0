package com.brimevex.mall.webview.checker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Blank-page ("white screen") detection: after a page reports it has loaded, the view is drawn into
 * a small bitmap every 500 ms; once enough of it differs from the background colour the page
 * counts as shown, and after 10 blank checks it counts as blank.
 */
public class InflateChecker {

    private static final long INTERVAL = 500;
    private static final int MAX_CHECKS = 10;
    /**
     * Share of sampled pixels that must differ from the first pixel for the page to count as shown.
     */
    private static final float CONTENT_RATIO = 0.05f;
    private static final int SNAPSHOT_WIDTH = 72;

    private static volatile boolean disabled;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Hook hook;
    private Object tag;
    private long loadStart;
    private long loadEnd;
    private int blankCount;

    /**
     * Turns every check off for the rest of the process (e.g. after a check crashed).
     */
    public static void disableInflateCheck() {
        disabled = true;
    }

    public void setHook(Hook hook) {
        this.hook = hook;
    }

    /**
     * A new page starts loading: remembers it and when its load began.
     */
    public void beginLoadUrl(String url) {
        this.tag = url;
        this.loadStart = System.currentTimeMillis();
    }

    /**
     * The page reported it has loaded: starts checking view.
     */
    public void scheduleCheckTraversal(final View view) {
        quit();
        if (disabled || view == null || hook == null) {
            return;
        }
        loadEnd = System.currentTimeMillis();
        blankCount = 0;
        final Object checkedTag = tag;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (disabled || hook == null || hook.canSkip()) {
                    stop();
                    return;
                }
                hook.beginTraversal();
                Bitmap snapshot = snapshot(view);
                if (snapshot == null) {
                    stop();
                    return;
                }
                hook.onSnapshotSuccess();
                hook.beginAnalyse();
                boolean shown = hasContent(snapshot);
                snapshot.recycle();
                if (shown) {
                    hook.analyseSuccess();
                    hook.onInflateSuccess(loadStart, System.currentTimeMillis(), loadEnd, checkedTag);
                    stop();
                } else if (++blankCount >= MAX_CHECKS) {
                    hook.onInflateFailed(blankCount, checkedTag);
                    stop();
                } else {
                    handler.postDelayed(this, INTERVAL);
                }
            }
        }, INTERVAL);
    }

    /**
     * Cancels the checks in progress.
     */
    public void quit() {
        handler.removeCallbacksAndMessages(null);
    }

    private void stop() {
        quit();
        if (hook != null) {
            hook.onTraversalStop();
        }
    }

    private static Bitmap snapshot(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        float scale = (float) SNAPSHOT_WIDTH / width;
        int h = Math.max(1, (int) (height * scale));
        try {
            Bitmap bitmap = Bitmap.createBitmap(SNAPSHOT_WIDTH, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static boolean hasContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];
        int differing = 0;
        for (int pixel : pixels) {
            if (pixel != background) {
                differing++;
            }
        }
        return differing >= pixels.length * CONTENT_RATIO;
    }
}
