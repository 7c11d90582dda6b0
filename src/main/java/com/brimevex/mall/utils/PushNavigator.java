/*
 * Turns a tapped push notification into navigation: it parses the JSON payload, chooses a target
 * URL, and when no activity is alive rewrites that URL into a main-page link, sending the user to
 * the splash screen instead if the agreement has not been accepted. It then routes through Router2
 * using the best available context and reports the click. A static flag records that a push
 * navigation happened, and consumeNavigatedFlag reads and clears it. It also registers a push
 * alias and stores whether that succeeded, and it can move the app's task to the front when the
 * app is running but not in the foreground.
 */
package com.brimevex.mall.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.github.galnobex.libs.utils.app.ActivityTracker;
import com.brinotia.im.BrinotiaIMModel;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.callback.RequestCallback;
import com.solrato.base.utils.AgreementUtils;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.tracker.TimeTracker;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.tmp.PendingReportManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PushNavigator {
    /**
     * Set to true just before each push navigation, and cleared only by consumeNavigatedFlag.
     */
    private static boolean navigated;

    /**
     * Read-and-clear: the first call after a navigation returns true, and every later call returns
     * false until the next navigation.
     */
    public static boolean consumeNavigatedFlag() {
        boolean result = navigated;
        if (result) {
            navigated = false;
        }
        return result;
    }

    public static void setPushAlias(Context context, String userID) {
        if (context == null) {
            return;
        }

        // The alias is set asynchronously. The outcome is stored as a boolean under
        // "add_inno_alias", and the string from either callback is logged.
        BrinotiaPushMethod.setAlias(context, userID, new RequestCallback() {
            @Override
            public void onSuccess(String s) {
                TimeTracker.getInstance().trackSilently("setAlias [" + s + "]success");
                SpUtils.putBoolean("add_inno_alias", true);
            }

            @Override
            public void onFail(String s) {
                TimeTracker.getInstance().trackSilently("setAlias [" + s + "]failed");
                SpUtils.putBoolean("add_inno_alias", false);
            }
        });
    }

    public static void handlePushClick(Context context, String content, String taskId) {
        try {
            // content must be valid JSON, or control jumps to the catch block. optString returns
            // "" for any missing key, so the checks below treat absent and empty the same way.
            JSONObject jsonObject = new JSONObject(content);
            String type = jsonObject.optString("type");
            String schema = jsonObject.optString("schema");
            String csid = jsonObject.optString("csid");

            // A non-empty task id inside the payload overrides the taskId argument in both click
            // reports.
            String brinotia_task_id = jsonObject.optString("brinotia_task_id");
            if (!TextUtils.isEmpty(brinotia_task_id)) {
                taskId = brinotia_task_id;
            }

            String url = schema;
            // The "chat" schema is mapped to a route: an empty csid gives "" (no route); csid
            // equal to the fixed id or to the official customer-service id gives "chat_official";
            // any other csid gives "chat_shop".
            if ("chat".equalsIgnoreCase(schema)) {
                if (!TextUtils.isEmpty(csid)) {
                    if (!"kefuchannelimid_891293".equals(csid)
                            && !BrinotiaIMModel.getInstance().getGuanFangIMCSId().equals(csid)) {
                        url = "chat_shop";
                    } else {
                        url = "chat_official";
                    }
                } else {
                    url = "";
                }
            }


            // No activities alive means the tap is starting the app from nothing, so pending
            // reports are flushed right away and navigation goes through the main-page link.
            if (!(ActivityStack.getActivityCount() > 0)) {
                //立即flush
                PendingReportManager.getInstance().flush();

                Uri.Builder mainUrl = Uri.parse("brimevex://main").buildUpon();
                // Whichever of url and csid is non-empty is added as a query parameter. For
                // example, url "chat_shop" with csid "abc" adds both; an empty url with csid "abc"
                // adds only the csid parameter.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(csid)) {
                    mainUrl.appendQueryParameter("push_schema", url);
                    mainUrl.appendQueryParameter("wo shi GOODSID MALL", csid);

                } else {
                    if (!TextUtils.isEmpty(url)) {
                        mainUrl.appendQueryParameter("push_schema", url);
                    } else if (!TextUtils.isEmpty(csid)) {
                        mainUrl.appendQueryParameter("wo shi GOODSID MALL", csid);
                    }
                }

                // 没有Activity时改为跳转首页地址
                url = mainUrl.build().toString();
                // Without agreement, the splash screen gets the link and the click is reported,
                // but the method returns before Router2 runs, so navigated is left unchanged.
                if (!AgreementUtils.isAgreed()) {
                    ActivityNavigator.launchSplash(context, url);
                    ReportDataUtils.builder()
                            .withAction("push.click")
                            .taskId(taskId)
                            .setUrl(url)
                            .setActionType(type)
                            .schema(schema)
                            .send();

                    return;
                }
            }else {
                bringAppToFront(context);
            }

            // Tags the navigation with a push-notification PageInfo for page reporting.
            PageInfo pageInfo = new PageInfo("push_notification", PageReportHelper.appendDeviceSuffix("push_notification"), null);
            Router2.Builder router2Builder = Router2.forUrl(url).withPageInfo(pageInfo);
            // A non-empty csid adds chat-thread parameters, whatever url was chosen.
            if (!TextUtils.isEmpty(csid)) {
                com.brinotia.innotechchat.data.Thread thread = new com.brinotia.innotechchat.data.Thread(csid);
                router2Builder.withParams(ChatJumpMiddleWare.ChatParamBuilder.getInstance().withThread(thread).build());
            }
            // Set before navigating, so the flag is already true if navigate throws.
            navigated = true;
            // An Application context is swapped for the currently tracked activity when that
            // activity exists and is not itself an Application; otherwise the original context is
            // used.
            if (context instanceof Application) {
                Context activity = ActivityTracker.getInstance().getCurrentContext();
                TimeTracker.getInstance().trackSilently("==> Push navigation context 补偿 C:["+activity+"]url["+url+"]["+navigated+"]");
                if (activity != null && !(activity instanceof Application)) {
                    router2Builder.navigate(activity);
                } else {
                    router2Builder.navigate(context);
                }
            } else {
                TimeTracker.getInstance().trackSilently("==> Push navigation C:["+context+"]url["+url+"]["+navigated+"]");
                router2Builder.navigate(context);
            }

            // The click report is sent only after navigation; an exception anywhere above skips
            // it.
            ReportDataUtils.builder()
                    .withAction("push.click")
                    .taskId(taskId)
                    .setUrl(url)
                    .setActionType(type)
                    .schema(schema)
                    .send();
        } catch (Exception ee) {
            AppLogger.error("push_exception", "Unexpected: extras is not a valid json", ee);
            // After any failure, the main page is opened with no parameters, but only if no
            // activity is alive; otherwise nothing more happens.
            if (!(ActivityStack.getActivityCount() > 0)) {
                ActivityNavigator.openMainPage(context, (HashMap<String, String>) null);
            }
        }
    }

    public static void bringAppToFront(Context context) {
        if (isAppInForeground(context)) {
            return; // 如果应用在前台，直接返回
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and moves the first one whose top activity belongs to this
        // package to the front. On newer Android versions the list holds only the caller's own
        // tasks.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(task.id, 0);
                return;
            }
        }
    }


    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // The app counts as foreground only when a process whose name matches the app's main
        // process name has IMPORTANCE_FOREGROUND.
        for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
            // 检查本应用进程是否在前台运行
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    info.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }
}
