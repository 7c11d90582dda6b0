/*
 * Runs GL work for the pipeline on a single daemon thread. That thread first makes an EGL context
 * current on a 1x1 off-screen surface, then executes queued blocks one at a time in the order they
 * were queued. Callers either queue and move on with runAsync, which refuses once eight blocks
 * wait, or wait for completion with runSync. The surface methods create, switch to, swap and
 * release window surfaces on the same display, config and context, and are meant to run inside
 * those blocks.
 */
package sdk.android.innshortvideo.innimageprocess.helper;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The video process context: one thread owning an EGL context on which every GL step of the
 * pipeline runs, in order. Blocks are refused while too many wait (GPU overload), so sources can
 * drop frames instead of piling them up.
 */
public class ProcessQueue {

    public interface ExecuteBlock {
        void execute();
    }

    private static final String TAG = "ProcessQueue";
    /**
     * Only runAsync checks this limit; blocks from runSync are queued whatever the queue length.
     */
    private static final int MAX_PENDING = 8;
    private static ProcessQueue instance;

    private final LinkedBlockingQueue<ExecuteBlock> queue = new LinkedBlockingQueue<>();
    private final Thread thread;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;
    private EGLSurface pbuffer = EGL14.EGL_NO_SURFACE;

    /**
     * The first call creates the instance and starts its thread; every later call returns that
     * same instance.
     */
    public static synchronized ProcessQueue getInstance() {
        if (instance == null) {
            instance = new ProcessQueue();
        }
        return instance;
    }

    private ProcessQueue() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "video-process");
        thread.setDaemon(true);
        thread.start();
    }

    private void loop() {
        try {
            // A failed setup is only logged, so the loop still runs; blocks then execute without a
            // current context.
            setUpEgl();
        } catch (Throwable t) {
            Log.e(TAG, "EGL setup failed, GL steps will fail", t);
        }
        while (true) {
            ExecuteBlock block;
            try {
                // Waits for the next block; an interrupt ends the thread.
                block = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                block.execute();
            } catch (Throwable t) {
                Log.e(TAG, "video process block failed", t);
            }
        }
    }

    private void setUpEgl() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        // RGBA 8888, ES 2, recordable so window surfaces can feed a video encoder, and usable for
        // both window and pbuffer surfaces.
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0);
        config = configs[0];
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // Gives the context a surface to be current on when no window exists.
        pbuffer = EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context);
    }

    public boolean isProcessThread() {
        return Thread.currentThread() == thread;
    }

    /**
     * Queues the block; false when the queue is full.
     */
    public boolean runAsync(ExecuteBlock block) {
        if (queue.size() >= MAX_PENDING) return false;
        return queue.offer(block);
    }

    /**
     * Runs the block on the process thread and waits for it (runs it at once when already there).
     */
    public void runSync(final ExecuteBlock block) {
        // Running inline avoids a deadlock: this thread would otherwise wait on a latch that only
        // it can count down.
        if (isProcessThread()) {
            block.execute();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        queue.offer(new ExecuteBlock() {
            @Override
            public void execute() {
                try {
                    block.execute();
                } finally {
                    // Released in finally so the caller stops waiting even when the block throws;
                    // the loop then logs the error.
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set; the caller returns without knowing whether the block
            // ran.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A window surface (Surface or SurfaceTexture) to draw on; call on the process thread.
     */
    public EGLSurface createWindowSurface(Object nativeWindow) {
        return EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL14.EGL_NONE}, 0);
    }

    public void makeCurrent(EGLSurface surface) {
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    /**
     * Back to the context's own (off-screen) surface.
     */
    public void makeDefaultCurrent() {
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context);
    }

    public void swapBuffers(EGLSurface surface) {
        EGL14.eglSwapBuffers(display, surface);
    }

    public void setPresentationTime(EGLSurface surface, long nanos) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nanos);
    }

    public void releaseSurface(EGLSurface surface) {
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
        }
    }
}
