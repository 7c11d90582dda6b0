/*
 * Streams a response body into destFileDir/destFileName, creating the directory if needed, and
 * after each chunk reports the bytes written so far through onDownloadProgress on the main thread.
 * The resulting File becomes the value HttpModule passes to onSuccess; the other callbacks are
 * empty hooks.
 */
package com.norvarel.framework.http.napi.handler;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.ResponseBody2;
import com.norvarel.framework.http.napi.ResponseHandler;
import com.norvarel.framework.http.napi.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileResponseHandler implements ResponseHandler<File> {

  protected final int BUFF_SIZE = 16 * 1024;

  protected String destFileDir;
  protected String destFileName;

  public FileResponseHandler(String destFileDir, String destFileName) {
    this.destFileDir = destFileDir;
    this.destFileName = destFileName;
  }

  @Override
  public File dispatchResponse(@Nullable final HttpRequest request, HttpResponse response) throws Throwable {
    File targetFile = null;
    InputStream is = null;
    FileOutputStream fos = null;
    ResponseBody2 entity = null;

    // A null response fails before any directory or file is touched.
    if (response == null) {
      throw new IOException("Cannot get http response!");
    }

    File targetDir = new File(destFileDir);

    if (!targetDir.exists()) {
      targetDir.mkdirs();
    }

    targetFile = new File(targetDir, destFileName);

    final Handler handler = new Handler(Looper.getMainLooper());

    try {
      entity = response.getBody();
      if (entity == null) {
        throw new IOException("Cannot get http response!");
      }
      is = entity.openStream();

      // Opened without append, so an existing file of that name is overwritten.
      fos = new FileOutputStream(targetFile);

      long tmpSum = 0;
      byte[] buffer = new byte[BUFF_SIZE];
      // Forwarded unchanged to onDownloadProgress, so a body that reports -1 passes -1 as the
      // total.
      long total = entity.getContentLength();

      int count;
      while ((count = is.read(buffer)) > 0) {
        fos.write(buffer, 0, count);

        tmpSum += count;

        // Copied per chunk because a posted runnable runs later; three full 16384-byte reads
        // report 16384, 32768 and 49152.
        final long progress = tmpSum;
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            onDownloadProgress(request, progress, total);
          }
        };
        // Runs inline when already on the main thread, otherwise posts to the main looper.
        if (HttpUtils.isMainThread(this)) {
          runnable.run();
        } else {
          handler.post(runnable);
        }
      }

      return targetFile;
    } finally {
      HttpUtils.closeQuietly(is);
      HttpUtils.closeQuietly(entity);
      HttpUtils.closeQuietly(response);
      HttpUtils.closeQuietly(fos);
    }
  }

  @Override
  public void onSuccess(@Nullable HttpRequest request, int statusCode, File result) {

  }

  @Override
  public void onCancel(@Nullable HttpRequest request) {

  }

  @Override
  public void onFailed(@Nullable HttpRequest request, String msg, Throwable tr) {

  }

  @Override
  public void onUploadProgress(@Nullable HttpRequest request, long total, long current) {

  }

  /**
   * The argument order is current then total, the reverse of onUploadProgress.
   */
  public void onDownloadProgress(@Nullable HttpRequest request, long current, long total) {

  }
}
