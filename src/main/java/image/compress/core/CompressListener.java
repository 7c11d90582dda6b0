package image.compress.core;

import java.io.File;

/**
 * Progress of one ImageCompressor.launch() run, reported on the main thread: onStart once, then
 * onSuccess for each compressed file or onError for each image that failed.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
