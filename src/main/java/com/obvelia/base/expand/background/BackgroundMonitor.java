/*
 * Watches whether one given activity goes to the background and comes back, and reports the
 * outcome to a single listener. start cancels any earlier run, registers lifecycle callbacks for
 * the whole app and starts a timeout timer. Whichever fires first, the callback or the timer,
 * calls onResult_. onResult_ notifies the listener once and then tears everything down through
 * reset. The singleton's listener, callback and timer fields are the state these steps share.
 */
package com.obvelia.base.expand.background;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brimevex.mall.app.MainApp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BackgroundMonitor {

  private Disposable timerDisposable;
  private BackgroundListener listener;
  private ActivityVisibilityCallback activityCallback;
  /**
   * Static and mutable, so a change applies to every later start call; the default is 30 000 ms.
   */
  public static long timeoutMillis = 30 * 1000L;

  public static BackgroundMonitor getInstance() {
    return SingletonHolder.instance;
  }

  private static class SingletonHolder {
    private static final BackgroundMonitor instance = new BackgroundMonitor();
  }

  private BackgroundMonitor() {
  }

  public void start(@NonNull Activity context, @NonNull BackgroundListener l) {
    // Ends any run still pending: its listener gets onCancel, and its callback and timer are
    // removed before new ones replace them.
    reset();
    listener = l;
    activityCallback = new ActivityVisibilityCallback(context) {
      @Override
      public void onResult(boolean goToForeground) {
        onResult_(goToForeground);
      }
    };
    if (listener != null) {
      listener.onProcess();
    }
    // Registered on the application context so it sees every activity's lifecycle; the callback
    // filters by identity.
    MainApp.getContext().registerActivityLifecycleCallbacks(activityCallback);
    // Emits once after timeoutMillis and is delivered on the main thread, where the lifecycle
    // callbacks also run.
    timerDisposable = Observable
        .timer(timeoutMillis, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            onTimeout(aLong);
          }

          public void onTimeout(Long aLong) throws Exception {
            // At timeout, the run counts as a success if the activity has stopped but has not
            // started again; if it never stopped, the listener gets onCancel.
            boolean goToForeground =
                (activityCallback != null) && activityCallback.hasStopped();
            onResult_(goToForeground);
          }
        });
  }

  private void reset() {
    if (listener != null) {
      listener.onCancel();
    }
    listener = null;
    if (activityCallback != null) {
      MainApp.getContext().unregisterActivityLifecycleCallbacks(activityCallback);
    }
    activityCallback = null;
    if (timerDisposable != null && !timerDisposable.isDisposed()) {
      timerDisposable.dispose();
    }
    timerDisposable = null;
  }

  /**
   * Clearing listener before reset keeps reset from sending a second onCancel after the onSuccess
   * or onCancel sent here.
   */
  private void onResult_(boolean goToForeground) {
    if (listener != null) {
      if (goToForeground) {
        listener.onSuccess();
      } else {
        listener.onCancel();
      }
      listener = null;
    }
    reset();
  }

  public abstract static class ActivityVisibilityCallback
      implements Application.ActivityLifecycleCallbacks {

    //从onStop回调至onStart方法超过这个时间阈值表示处于“切到后台,再切回前台”的过程,认为有操作前台Activity的可能
    public static long stopThresholdMillis = 400;

    private Activity activity;
    private boolean stopped = false;
    /**
     * Only read once stopped is true, so the initial maximum value is never used in the
     * subtraction.
     */
    private long stoppedAt = Long.MAX_VALUE;

    public ActivityVisibilityCallback(Activity activity) {
      this.activity = activity;
    }

    //去到前台
    public abstract void onResult(boolean is);

    public boolean hasStopped() {
      return stopped;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
      if (activity == this.activity && stopped) {
        long duration = (System.currentTimeMillis() - stoppedAt);
        // Example: stopped at 1000 ms and started at 1500 ms gives 500 > 400, so the result is
        // true; started at 1300 ms gives 300, so the result is false.
        onResult(duration > stopThresholdMillis);
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
      if (activity == this.activity) {
        this.stopped = true;
        this.stoppedAt = System.currentTimeMillis();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
  }

  /**
   * A run calls onProcess at its start, then at most one of onSuccess or onCancel.
   */
  public interface BackgroundListener {

    void onProcess();

    void onSuccess();

    void onCancel();

  }

}
