/*
 * Runs one HTTP download on a worker thread and writes the response into the task's file. When
 * part of the file is already on disk, it resumes from an offset taken from both the file length
 * and the count the DownloadStore saved under the tag. Another thread steers it with pause() and
 * cancel(), which only set a volatile state that the copy loop checks between chunks. Every
 * listener callback is posted through the Delivery. After the connection is disconnected,
 * onFinished runs at the end of run whatever the outcome.
 */
package com.brimevex.mall.download;

import com.brimevex.mall.download.delivery.Delivery;
import com.brimevex.mall.download.store.DownloadStore;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One running download: fetches the url into the task's file, resuming from the bytes already on
 * disk when the server supports ranges, until it completes, fails, or is paused or cancelled.
 */
class DownloadJob implements Runnable {

    /**
     * Only RUNNING keeps the copy loop going; the state seen after the loop picks pause, cancel or
     * completion.
     */
    private static final int STATE_RUNNING = 0;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_CANCELED = 2;

    private final DownloadTask task;
    private final String tag;
    private final DownloadListener listener;
    private final Delivery delivery;
    private final DownloadStore store;
    private final Runnable onFinished;
    /**
     * Volatile so a change made from another thread is seen by the worker's loop; nothing here
     * sets it back to RUNNING.
     */
    private volatile int state = STATE_RUNNING;

    DownloadJob(DownloadTask task, String tag, DownloadListener listener, Delivery delivery, DownloadStore store, Runnable onFinished) {
        this.task = task;
        this.tag = tag;
        this.listener = listener;
        this.delivery = delivery;
        this.store = store;
        this.onFinished = onFinished;
    }

    void pause() {
        state = STATE_PAUSED;
    }

    void cancel() {
        state = STATE_CANCELED;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onConnecting();
                }
            });
            File file = task.getFile();
            File dir = task.getDirectory();
            // A missing directory is created with its parents, and failure to create it fails the
            // job before any connection opens; a null directory skips this.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new DownloadException("cannot create " + dir);
            }
            // The resume point is the smaller of the bytes on disk and the saved count, e.g. 3000
            // on disk and 5000 saved gives 3000; a missing file starts at 0 whatever is saved.
            long finished = file.exists() ? Math.min(file.length(), store.getFinished(tag)) : 0L;
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (finished > 0) {
                connection.setRequestProperty("Range", "bytes=" + finished + "-");
            }
            int code = connection.getResponseCode();
            // 206 means the range was honoured; 200 means the whole body is coming, and any other
            // code fails the job.
            final boolean rangeSupported = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !rangeSupported) {
                throw new DownloadException("HTTP " + code);
            }
            // On a 200 reply the copy restarts at zero, and setLength below truncates the old
            // bytes so the new body is not appended after them.
            if (!rangeSupported) {
                finished = 0;
            }
            // Total is resumed bytes plus body length, e.g. resuming at 3000 with a 7000-byte body
            // gives 10000; an unknown length gives -1.
            final long total = connection.getContentLength() < 0 ? -1 : finished + connection.getContentLength();
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected(total, rangeSupported);
                }
            });
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            InputStream in = connection.getInputStream();
            try {
                out.setLength(finished);
                out.seek(finished);
                byte[] buffer = new byte[8192];
                int read;
                // State is checked before each read, so a pause or cancel takes effect after the
                // current chunk is written.
                while (state == STATE_RUNNING && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    finished += read;
                    // Copied into a final so each posted callback reports the count at that
                    // moment.
                    final long current = finished;
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            // Integer percent, e.g. 4096 of 8192 gives 50; a total of -1 or 0
                            // reports 0.
                            listener.onProgress(current, total, total > 0 ? (int) (current * 100 / total) : 0);
                        }
                    });
                }
            } finally {
                in.close();
                out.close();
            }
            // Pause keeps the file and saves the count for a later resume, cancel forgets the
            // count and deletes the file, and a loop ended by end of stream is completion, which
            // clears the count.
            if (state == STATE_PAUSED) {
                store.saveFinished(tag, finished);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadPaused();
                    }
                });
            } else if (state == STATE_CANCELED) {
                store.remove(tag);
                file.delete();
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadCanceled();
                    }
                });
            } else {
                store.remove(tag);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception reaches the listener as a DownloadException, with other exceptions
            // wrapped together with their message and cause.
            final DownloadException error = e instanceof DownloadException
                    ? (DownloadException) e : new DownloadException(e.getMessage(), e);
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(error);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every outcome, failure included, after the connection is released.
            onFinished.run();
        }
    }

    /**
     * With a null listener nothing is posted, so a listener is optional.
     */
    private void deliver(Runnable runnable) {
        if (listener != null) {
            delivery.post(runnable);
        }
    }
}
