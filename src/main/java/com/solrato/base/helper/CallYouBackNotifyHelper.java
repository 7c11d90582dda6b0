/*
 * Posts one local notification a configured number of seconds after the app goes to the
 * background, and routes a tap on it back into the app. EventBus events drive it: going to the
 * background posts a delayed message to a main-thread handler, and coming back to the foreground
 * removes that message. Login and logout rebuild the per-day, per-user send counter key and fetch
 * the config again. register must run first, because it stores the context, fetches the config and
 * registers the receiver that handles taps.
 */
package com.solrato.base.helper;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.solrato.base.utils.NetworkUtils3;
import com.solrato.base.utils.SpUtils;
import com.solrato.entity.UbtEntityHolder;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.entity.PushConfigEntity;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.router.SchemeRouter;
import com.brimevex.mall.utils.ActivityStack;
import com.brimevex.mall.utils.MTNotificationUtil;
import com.brimevex.mall.utils.PushNavigator;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TimeUtils;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class CallYouBackNotifyHelper {

    /**
     * The handler, the foreground cancel and the background scheduling all use this code, so all
     * three must keep matching.
     */
    private final int messageWhat = 100;
    private Context context;
    private PushState state = new PushState();
    private int notifyId = 2008;
    /**
     * Random for each process; a tapped notification carries it back, and the receiver drops any
     * intent whose token differs.
     */
    private final String broadcastToken = UUID.randomUUID().toString();
    /**
     * Bound to the main looper, so sendNotification runs on the UI thread after the delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == messageWhat) {
                sendNotification();
            }
        }
    };

    /**
     * Registration happens once, when the singleton is first created, so the Subscribe methods
     * receive events for the life of the process.
     */
    private CallYouBackNotifyHelper() {
        EventBusHelper.register(this);
    }

    public static CallYouBackNotifyHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 通过获取配置决定是否显示推送，然后根据后台时长，展示推送。
     */
    public void register(Context context) {
        this.context = context;
        getState().requestConfig();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("call_you_back");
        if (this.context != null) {
            this.context.registerReceiver(new CallYouBackBroadcastReceiver(), intentFilter);
        }
    }


    private PushState getState() {
        if (this.state == null) {
            this.state = new PushState();
        }
        return this.state;
    }

    @Subscribe
    public void appGoForeGround(UbtEntityHolder.AppForegroundEvent appForegroundEvent) {
        // Acts only while a notification is still pending: it removes the message and clears
        // dismissed, so the next background event can schedule again.
        if (this.handler.hasMessages(messageWhat)) {
            this.handler.removeMessages(messageWhat);
            getState().dismissed = false;
        }
    }

    @Subscribe
    public void appGoBackGround(UbtEntityHolder.AppBackgroundEvent appBackgroundEvent) {
        // The two reports are separate cases: a push is wanted but the network or channel is off,
        // or it can be sent and the app has just gone to the background.
        if (!canNotify() && getState().shouldShow()) {
            ReportDataUtils.builder()
                    .withAction("action.notify.off")
                    .setLink(getState().getLink())
                    .setItemId(getState().getPushId()).send();
        }
        if (canNotify() && getState().shouldShow()) {
            ReportDataUtils.builder()
                    .withAction("action.notify.background")
                    .setLink(getState().getLink())
                    .setItemId(getState().getPushId()).send();
        }
        // This is shouldShow() && canNotify(). Marking dismissed first stops a second background
        // event from queuing another message before the app returns; with after = 30 the message
        // fires 30000 ms later.
        if (!(!getState().shouldShow() || !canNotify())) {
            getState().markDismissed();
            long n = getState().getConfig().after;
            this.handler.sendEmptyMessageDelayed(messageWhat, n * 1000);
        }
    }

    @Subscribe
    public void onLogin(LoginActivity.LoginEvents.LoginSuccessEvent loginSuccessEvent) {
        getState().reset();
    }

    @Subscribe
    public void onLogout(LoginActivity.LoginEvents.AuthEvent authEvent) {
        getState().reset();
    }

    /**
     * Returns early if register never set a context, or if the config is missing or has is false,
     * which is the state after an earlier send cleared it.
     */
    public void sendNotification() {

        if (this.context == null
                || getState().getConfig() == null
                || !getState().getConfig().has) {
            return;
        }

        PushConfigEntity config = getState().getConfig();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MTNotificationUtil.NotificationType.CALL_BACK.channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(config.title)
                .setContentText(config.content)
                .setAutoCancel(true);
        // The action matches the filter in register and the package limits delivery to this app;
        // token, link and id travel in extras for the receiver.
        Intent intent = new Intent().setAction("call_you_back");
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("token", this.broadcastToken);
        intent.putExtra("link", config.link);
        intent.putExtra("id", config.id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this.context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
        builder.setDeleteIntent(null);
        ReportDataUtils.builder()
                .withAction("action.notify.send")
                .setLink(getState().getLink())
                .setItemId(getState().getPushId()).send();
        // Cancelling and then notifying with the same fixed id replaces any earlier notification
        // from this helper.
        MTNotificationUtil.cancel(this.notifyId);
        MTNotificationUtil.notify(this.notifyId, builder);
        // The config is cleared after counting, so shouldShow stays false and nothing more is
        // scheduled until a new config arrives.
        getState().incrementCount();
        getState().clearConfig();
    }

    private boolean canNotify() {
        return NetworkUtils3.isAvailable(context) && MTNotificationUtil.isChannelEnabled(MTNotificationUtil.NotificationType.CALL_BACK.channelId);
    }

    private static class PushState {
        private PushConfigEntity config;
        private final String separator = "_";
        private String countKey;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        private boolean dismissed = false;

        PushState() {
            updateCountKey();
        }

        private void updateCountKey() {
            // The key joins the server-time date, the user id or NotLogin, and count with
            // underscores. It is built only at construction and on reset, so it keeps the day it
            // was built on until the next login or logout.
            this.countKey = todayDate() + separator + userId() + separator + "count";
        }

        /**
         * Runs on login and logout, so the counter key follows the new user and the config is
         * fetched with that user's count.
         */
        public void reset() {
            updateCountKey();
            requestConfig();
        }

        void requestConfig() {
            final PushConfigApi pushConfigApi = RetrofitServiceFactory.createService(PushConfigApi.class);
            if (pushConfigApi == null) {
                return;
            }
            // The stored count for this key, 0 when absent, is sent as the today_count string,
            // e.g. "2" after two sends.
            int count = SpUtils.getInt2(this.countKey, 0);
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where the handler also reads config and dismissed.
            pushConfigApi.fetchConfig(count + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<PushConfigEntity>>() {
                        @Override
                        public void accept(Response<PushConfigEntity> response) throws Exception {
                            handleResponse(response);
                        }

                        public void handleResponse(Response<PushConfigEntity> configResponse) {
                            // Only code 0 replaces the config, possibly with null, which turns
                            // shouldShow off. dismissed is cleared so a fresh config can be
                            // scheduled on the next background event.
                            if (configResponse != null && configResponse.getCode() == 0) {
                                config = configResponse.getData();
                                dismissed = false;
                                if (configResponse.getData() != null) {
                                    ReportDataUtils.builder()
                                            .withAction("action.notify.config")
                                            .setLink(getLink())
                                            .setItemId(getPushId()).send();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                        }
                    });
        }


        public void incrementCount() {
            SpUtils.putInt(countKey, SpUtils.getInt2(countKey, 0) + 1);
        }

        public String todayDate() {
            return dateFormat.format(new Date(TimeUtils.getServerTime()));
        }

        public String userId() {
            return LoginAndRefreshTokenModel.getInstance().getIsLogin() ? LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity().getUid_h() : "NotLogin";
        }

        public PushConfigEntity getConfig() {
            return config;
        }

        void clearConfig() {
            this.config = null;
        }

        String getLink() {
            return this.config == null ? "" : this.config.link;
        }

        String getPushId() {
            return this.config == null ? "" : this.config.id;
        }


        void markDismissed() {
            this.dismissed = true;
        }

        boolean shouldShow() {
            // A config must be held, its has flag must be set, and no notification may already be
            // scheduled for this background period.
            return this.config != null && this.config.has && !this.dismissed;
        }

    }

    public static class CallYouBackBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            // An intent that lacks the token, or carries a different one, is dropped.
            if (!CallYouBackNotifyHelper.getInstance().broadcastToken.equals(intent.getStringExtra("token"))) {
                return;
            }
            intent.getAction();

            String link = intent.getStringExtra("link");
            String pushId = intent.getStringExtra("id");
            ReportDataUtils.builder()
                    .withAction("action.notify.click")
                    .setLink(link)
                    .setItemId(pushId).send();

            if (ActivityStack.getActivityCount() <= 0) {
                link = Uri.parse("brimevex://main").buildUpon()
                        .appendQueryParameter("push_schema", link)
                        .build().toString();
            }

            try {
                if (ActivityStack.getActivityCount() > 0) {
                    PushNavigator.bringAppToFront(context);
                }

                if (!TextUtils.isEmpty(link)) {
                    final String target = link;
                    // Navigation is posted to the main looper and tagged with a push_notification
                    // page info for reporting.
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    PageInfo pageInfo = new PageInfo("push_notification"
                                            , PageReportHelper.appendDeviceSuffix("push_notification"),
                                            null);
                                    SchemeRouter.forUrl(target)
                                            .withPageInfo(pageInfo)
                                            .navigate(context);
                                }
                            });
                }
            } catch (Exception e) {
                // Errors from bringing the app to the front or from posting are printed and
                // swallowed; the posted Runnable runs later, so errors thrown inside it are not
                // caught here.
                e.printStackTrace();
            }
        }
    }

    interface PushConfigApi {
        @GET("v1/config/backstage_push")
        Observable<Response<PushConfigEntity>> fetchConfig(@Query("today_count") String todayCount);
    }

    /**
     * Holder idiom: the instance, and with it the EventBus registration, is created on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static CallYouBackNotifyHelper INSTANCE = new CallYouBackNotifyHelper();
    }
}
