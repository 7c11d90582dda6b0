/*
 * Books or cancels a reminder for a RemindEntity through the remind endpoints and mirrors the
 * outcome on the device. When a successful add returns a time still ahead, the entity is stored in
 * SpUtils under its alarm id, the id is added to a shared id list, and an exact wake-up alarm is
 * set; a successful cancel undoes all three. The alarm id is derived from the entity's link, so
 * add and cancel must be given entities carrying the same link. The class is a lazily created
 * singleton, and network results reach the callback on the main thread.
 */
package com.brimevex.mall.alarm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.goods.entity.remind.RemindEntity;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.JsonUtils;
import com.obvelia.base.net.Response;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.solrato.base.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Activity-start reminders. The server books the reminder and answers with the new remind type
 * and the time to remind at; a system alarm then wakes {@link RemindAlarmReceiver}, which shows
 * the entity stored under the alarm id in {@link RemindFloatWindow}. The float window needs the
 * overlay permission: without it the settings page is opened with {@link #REQUEST_CODE_OVERLAY},
 * and the page hands the result to {@link AlarmResultHandler}.
 */
public class AlarmManager {

    /** Click position reported for adding a reminder. */
    public static final String ADD_REMIND_EVENT = "add_remind";
    /** Click position reported for cancelling a reminder. */
    public static final String CANCEL_REMIND_EVENT = "cancel_remind";

    /**
     * Request code under which the overlay settings page is started; AlarmResultHandler ignores
     * any result carrying another code.
     */
    public static final int REQUEST_CODE_OVERLAY = 100;

    /** No overlay permission; the settings page was opened instead. */
    public static final int CODE_NO_PERMISSION = -2;
    /** The server refused or the request failed. */
    public static final int CODE_FAILED = -1;

    /**
     * Extra that carries the alarm id to RemindAlarmReceiver; the same id, as text, is the SpUtils
     * key of the stored entity.
     */
    static final String ALARM_ID_EXTRA = "alarm_id";
    /**
     * SpUtils key of the list of every alarm id currently scheduled.
     */
    static final String ALARM_IDS_KEY = "alarm_ids_key";

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, which Gson needs
     * in order to read a stored list back as RemindEntity objects rather than maps.
     */
    private static final Type REMIND_TYPE = new TypeToken<ArrayList<RemindEntity>>() {
    }.getType();
    /**
     * Element type for reading the id list back, so that contains and remove compare Integer
     * against Integer.
     */
    private static final Type IDS_TYPE = new TypeToken<ArrayList<Integer>>() {
    }.getType();

    public interface RemindCallback {
        /**
         * code is the server's response code. remindType is the type the server returned, or 1
         * after an add and 0 after a cancel when the reply had no data.
         */
        void onSuccessed(int code, int remindType);

        /**
         * code is CODE_FAILED, CODE_NO_PERMISSION, or the server's own code when it answered
         * without success.
         */
        void onFailed(int code);
    }

    interface RemindApi {
        @POST("/v1/remind/add")
        Observable<Response<RemindResult>> addRemind(@HeaderMap HashMap<String, String> headers, @Body RequestBody body);

        @POST("/v1/remind/cancel")
        Observable<Response<RemindResult>> cancelRemind(@HeaderMap HashMap<String, String> headers, @Body RequestBody body);
    }

    /** type: 1 reminded, 0 not; remind_time in Unix seconds. */
    static class RemindResult {
        int type;
        /**
         * Multiplied by 1000 before it is compared with System.currentTimeMillis.
         */
        long remind_time;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches Holder, and class
     * initialisation makes that creation thread-safe without locking.
     */
    private static class Holder {
        private static final AlarmManager INSTANCE = new AlarmManager();
    }

    public static AlarmManager getInstance() {
        return Holder.INSTANCE;
    }

    private AlarmManager() {
    }

    /**
     * The overlay permission is checked before any request is sent, because the reminder is shown
     * in a float window. Without the permission nothing is booked, and the caller has to try again
     * once AlarmResultHandler reports success.
     */
    public void addRemind(Activity activity, PageReporter reporter, final RemindEntity entity, final RemindCallback callback) {
        if (entity == null) {
            fail(callback, CODE_FAILED);
            return;
        }
        if (!canShowOverlay(activity)) {
            requestOverlay(activity);
            fail(callback, CODE_NO_PERMISSION);
            return;
        }
        request(true, reporter, entity, callback);
    }

    /**
     * Cancelling needs no overlay permission, so the request goes straight to the server.
     */
    public void cancelRemind(Activity activity, PageReporter reporter, final RemindEntity entity, final RemindCallback callback) {
        if (entity == null) {
            fail(callback, CODE_FAILED);
            return;
        }
        request(false, reporter, entity, callback);
    }

    private void request(final boolean add, PageReporter reporter, final RemindEntity entity, final RemindCallback callback) {
        // PageReportHelper may return null; an empty map keeps the @HeaderMap argument non-null.
        HashMap<String, String> headers = PageReportHelper.addHeaders(null, reporter);
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Only the entity's link is sent as the JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("link", entity.link);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(params));
        RemindApi api = RetrofitServiceFactory.createService(RemindApi.class);
        Observable<Response<RemindResult>> call = add ? api.addRemind(headers, body) : api.cancelRemind(headers, body);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<RemindResult>>() {
                    @Override
                    public void accept(Response<RemindResult> response) {
                        // A missing reply fails with CODE_FAILED; an unsuccessful reply passes the
                        // server's own code on to onFailed.
                        if (response == null || !response.success()) {
                            fail(callback, response == null ? CODE_FAILED : response.code);
                            return;
                        }
                        RemindResult result = response.getData();
                        // Derived from the entity captured by this call, so an add and a later
                        // cancel for the same link touch the same alarm.
                        int alarmId = alarmIdOf(entity);
                        if (add) {
                            // Converts seconds to milliseconds: a remind_time of 1,500 gives
                            // 1,500,000. With no data the time is 0, which schedule treats as
                            // already past, so no alarm is set even though the callback still
                            // reports success.
                            long at = result == null ? 0 : result.remind_time * 1000L;
                            schedule(alarmId, at, entity);
                        } else {
                            unschedule(alarmId);
                        }
                        // Without data, the type falls back to what the call implies: 1 after an
                        // add, 0 after a cancel.
                        int type = result != null ? result.type : (add ? 1 : 0);
                        if (callback != null) {
                            callback.onSuccessed(response.code, type);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors raised by the call end here and are reported as CODE_FAILED.
                        AppLogger.debug("AlarmManager", "remind failed: " + throwable.getMessage());
                        fail(callback, CODE_FAILED);
                    }
                });
    }

    private static void fail(RemindCallback callback, int code) {
        if (callback != null) {
            callback.onFailed(code);
        }
    }

    /**
     * Settings.canDrawOverlays exists from API 23 (M). Below that level the overlay counts as
     * allowed, and the short-circuit keeps the newer call from running.
     */
    static boolean canShowOverlay(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private static void requestOverlay(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The package: data opens the overlay page for this app rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        // A device without that settings page throws; the error is logged, and addRemind still
        // reports CODE_NO_PERMISSION.
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_OVERLAY);
        } catch (Exception e) {
            AppLogger.debug("AlarmManager", "no overlay settings page: " + e.getMessage());
        }
    }

    /** One alarm per reminded link, so adding twice replaces the alarm. */
    static int alarmIdOf(RemindEntity entity) {
        // Falls back to the title when there is no link. String.valueOf turns a null title into
        // the text null, so every entity with neither a link nor a title gets the same id.
        String key = entity.link != null ? entity.link : String.valueOf(entity.title);
        // Clearing the sign bit keeps the id non-negative: a hash of -5 becomes 2147483643. Links
        // whose hashes are equal share an id, and the later one replaces the earlier alarm.
        return key.hashCode() & 0x7fffffff;
    }

    private void schedule(int alarmId, long triggerAt, RemindEntity entity) {
        // A time that is not in the future is skipped before anything is stored, so a past or
        // missing time leaves nothing in SpUtils.
        if (triggerAt <= System.currentTimeMillis()) {
            return;
        }
        Context context = MainApp.getContext();
        // Stored as a one-element list under the decimal text of the id, for example the key "42"
        // for id 42; adding the same link again overwrites it.
        SpUtils.putList(String.valueOf(alarmId), Collections.singletonList(entity));
        List<Integer> ids = SpUtils.getList(ALARM_IDS_KEY, IDS_TYPE);
        if (ids == null) {
            ids = new ArrayList<>();
        }
        // The id list holds each id once, so adding a link again leaves the list unchanged.
        if (!ids.contains(alarmId)) {
            ids.add(alarmId);
            SpUtils.putList(ALARM_IDS_KEY, ids);
        }
        // Fully qualified because this class shadows the platform AlarmManager's simple name. The
        // entity and id are already stored at this point, so a missing service leaves them
        // recorded without an alarm.
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) {
            return;
        }
        PendingIntent pending = pendingIntent(context, alarmId);
        // From API 23, the AllowWhileIdle variant lets the alarm fire while the device is dozing.
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarms.setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, triggerAt, pending);
        } else {
            alarms.setExact(android.app.AlarmManager.RTC_WAKEUP, triggerAt, pending);
        }
    }

    private void unschedule(int alarmId) {
        Context context = MainApp.getContext();
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            // cancel matches an equal PendingIntent, which pendingIntent rebuilds from the same
            // id.
            alarms.cancel(pendingIntent(context, alarmId));
        }
        // The entity and the id are removed even if no alarm was ever set, so a cancel after a
        // skipped schedule still clears local state.
        SpUtils.remove(String.valueOf(alarmId));
        List<Integer> ids = SpUtils.getList(ALARM_IDS_KEY, IDS_TYPE);
        // Integer.valueOf selects remove(Object); a bare int would call remove(int) and drop the
        // entry at that index instead.
        if (ids != null && ids.remove(Integer.valueOf(alarmId))) {
            // An empty list removes the key entirely instead of storing an empty list.
            if (ids.isEmpty()) {
                SpUtils.remove(ALARM_IDS_KEY);
            } else {
                SpUtils.putList(ALARM_IDS_KEY, ids);
            }
        }
    }

    private static PendingIntent pendingIntent(Context context, int alarmId) {
        Intent intent = new Intent(context, RemindAlarmReceiver.class);
        intent.putExtra(ALARM_ID_EXTRA, alarmId);
        // The alarm id is also the request code. Extras do not count when PendingIntents are
        // compared, so without distinct request codes every reminder would share one
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extra when the same id is scheduled
        // again.
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
