package com.brinotia.innotechchat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brinotia.innotechchat.callback.GetThreadOffsetCallback;
import com.brinotia.innotechchat.callback.IAppEnvironment;
import com.brinotia.innotechchat.callback.IMEventReceiver;
import com.brinotia.innotechchat.callback.IMExtraEventsResponse;
import com.brinotia.innotechchat.callback.IMNotifyReceiver;
import com.brinotia.innotechchat.callback.IMReceiver;
import com.brinotia.innotechchat.callback.LoadNewestMsgsCallback;
import com.brinotia.innotechchat.callback.OfflineThreadsCallback;
import com.brinotia.innotechchat.callback.OnLineCallback;
import com.brinotia.innotechchat.callback.TCallback;
import com.brinotia.innotechchat.callback.ThreadReadCallback;
import com.brinotia.innotechchat.callback.ThreadUpdateCallback;
import com.brinotia.innotechchat.core.IMReport;
import com.brinotia.innotechchat.core.SessionUtil;
import com.brinotia.innotechchat.data.BaseResponse;
import com.brinotia.innotechchat.data.CSOnlineResponse;
import com.brinotia.innotechchat.data.CSThread;
import com.brinotia.innotechchat.data.GetThreadOffsetRequest;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.MsgContentImages;
import com.brinotia.innotechchat.data.MsgContentVoice;
import com.brinotia.innotechchat.data.MsgExt1;
import com.brinotia.innotechchat.data.OfflineThreadsResponse;
import com.brinotia.innotechchat.data.OfflineThreadsResult;
import com.brinotia.innotechchat.data.Peer;
import com.brinotia.innotechchat.data.Session;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechchat.data.ThreadMsgs;
import com.brinotia.innotechchat.data.ThreadMsgsResponse;
import com.brinotia.innotechchat.data.UpdateThreadOffsetRequest;
import com.brinotia.innotechchat.db.CSThreadDB;
import com.brinotia.innotechchat.db.DbUtils;
import com.brinotia.innotechchat.db.IMDatabase;
import com.brinotia.innotechchat.db.MsgDB;
import com.brinotia.innotechchat.db.ThreadDB;
import com.brinotia.innotechchat.provider.AppInfoProvider;
import com.brinotia.innotechchat.provider.UserInfoProvider;
import com.brinotia.innotechchat.sdk.ReconnectConfig;
import com.brinotia.innotechchat.service.NetworkService;
import com.brinotia.innotechchat.service.Packet;
import com.brinotia.innotechchat.utils.CommonUtils;
import com.brinotia.innotechchat.utils.LogUtils;
import com.brinotia.innotechchat.utils.NetworkUtils;
import com.brinotia.innotechchat.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class ITMessageClient {

    private static String token;

    private static String nativeId;
    private static UserInfoProvider userInfoProvider;
    private static String uid;
    private static String device;
    private static Integer app;
    public static Context imContext = null;
    private static IAppEnvironment iAppEnvironment;
    private static Handler imHandler = new Handler(Looper.getMainLooper());

    private static IMReceiver imReceiver;
    private static OfflineThreadsCallback offlineThreadsCallback;
    private static LoadNewestMsgsCallback newestMsgsCallback;
    public static long since;

    public static CopyOnWriteArrayList<String> peerReadSessionList = new CopyOnWriteArrayList<>();

    private static CopyOnWriteArrayList<IMEventReceiver> imEventReceivers = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<IMNotifyReceiver> notifyReceivers = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<GetThreadOffsetCallback> getThreadOffsetCallbacks = new CopyOnWriteArrayList<>();

    private static CopyOnWriteArrayList<ChatManager.StatusReceiver> statusReceivers = new CopyOnWriteArrayList<>();
    private static AppInfoProvider appInfoProvider;

    /**
     * Retries itself every 10 s (10 * 1000 ms) on the main looper until the service start
     * succeeds. imContext must be assigned before this is first posted.
     */
    private static Runnable startServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (CommonUtils.isCanRunService(imContext, ChatClientService.class.getName())) {
                try {
                    LogUtils.e("try to start service");
                    Intent intent = new Intent(imContext, ChatClientService.class);
                    imContext.startService(intent);
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                    imHandler.postDelayed(startServiceRunnable, 10 * 1000);
                }
            } else {
                LogUtils.e("cannot run service,wait");
                imHandler.postDelayed(startServiceRunnable, 10 * 1000);
            }
        }
    };

    public static OkHttpClient okHttpClient;

    public static class Options {

        private int app; /* int */
        private String uid; /* string */
        private String device; /* string */
        private String token; /* string */
        private String nativeId;

        public Options() {
        }

        public void setApp(int app) {
            this.app = app;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setNativeId(String nativeId) {
            this.nativeId = nativeId;
        }

    }

    public static void init(Context appCtx, Options options) {

        // In any process other than the main one, no state is set and the service is not started.
        if (!CommonUtils.isMainProcess(appCtx)) return;
        ITMessageClient.imContext = appCtx;

        ITMessageClient.app = options.app;
        ITMessageClient.uid = options.uid;
        ITMessageClient.device = options.device;
        ITMessageClient.token = options.token;
        ITMessageClient.nativeId = options.nativeId;
        // Persisted so getUid still works after the static field is lost, e.g. in a new process;
        // logout removes it.
        SPUtils.putString(imContext, "uid", ITMessageClient.uid);

        NetworkUtils.init(imContext);


        // Removing first keeps at most one pending retry chain when init is called repeatedly.
        imHandler.removeCallbacks(startServiceRunnable);
        imHandler.post(startServiceRunnable);
    }

    public static void create(Context appCtx) {
        create(appCtx, null);
    }


    /**
     * Uses the caller's client unchanged and, unlike create, does not register activity lifecycle
     * callbacks.
     */
    public static void createWithOkHttp(Context appCtx, OkHttpClient okHttpClient, IAppEnvironment iAppEnvironment) {
        if (!CommonUtils.isMainProcess(appCtx)) return;


        ITMessageClient.imContext = appCtx;
        ITMessageClient.iAppEnvironment = iAppEnvironment;

        IMDatabase.getInstance(appCtx);

        initConfig();
        ITMessageClient.okHttpClient = okHttpClient;
    }

    public static void create(Context appCtx, IAppEnvironment iAppEnvironment) {
        if (!CommonUtils.isMainProcess(appCtx)) return;


        ITMessageClient.imContext = appCtx;
        ITMessageClient.iAppEnvironment = iAppEnvironment;

        IMDatabase.getInstance(appCtx);

        // initConfig reads resources through imContext, so it must run after imContext is
        // assigned.
        initConfig();

        // Full request and response bodies are logged through LogUtils.eDebug. Read and write
        // timeouts are 60 s each.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            public void log(String message) {
                LogUtils.eDebug(message);
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(logging)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        if (appCtx instanceof Application) {
            registerActivityLifecycleCallbacks((Application) appCtx);
        }

    }

    private static void registerActivityLifecycleCallbacks(Application application) {
        // Activity lifecycle callbacks exist only from API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    private static void initConfig() {
        ReconnectConfig.reconnectIntervals = imContext.getResources().getIntArray(R.array.it_reconnect_interval);
        // && binds tighter than ||, so this means null OR exactly one element equal to 0. That
        // case falls back to the doubling series 1, 2, 4, 8, 16. An empty array is kept as is.
        if (ReconnectConfig.reconnectIntervals == null || ReconnectConfig.reconnectIntervals.length == 1 && ReconnectConfig.reconnectIntervals[0] == 0) {
            ReconnectConfig.reconnectIntervals = new int[]{1, 2, 4, 8, 16};
        }
    }

    public static void terminate() {
    }



    /**
     * Returns null rather than an empty list when nothing is stored. Threads without csid and
     * group id are logged but still included.
     */
    private static List<Thread> getThreads(String size){
        List<ThreadDB> local_threads = DbUtils.getThreads(size);
        List<Thread> threads = null;
        if(null != local_threads && local_threads.size() > 0){
            threads = new ArrayList<>();
            for (ThreadDB tdb :
                    local_threads) {
                if(TextUtils.isEmpty(tdb.getCsid()) && TextUtils.isEmpty(tdb.getGroup_id())){
                    LogUtils.e("loadLocalThread "+tdb.getUid()+"/"+tdb.getCsid()+"/"+tdb.getGroup_id());
                }

                Thread thread = new Thread(tdb);
                thread.findUserInfo();
                threads.add(thread);

            }

        }
        return threads;
    }

    /**
     * Returns null when no thread is stored for csid.
     */
    public static Thread getThreadByCsid(String csid){
        ThreadDB threadDB = DbUtils.getThreadByCsid(csid);
        if(null != threadDB)return new Thread(threadDB);

        return null;
    }

    /**
     * Returns null rather than an empty list when no rows exist.
     */
    public static List<CSThread> getCSThreads() {
        List<CSThreadDB> local_threads = DbUtils.getCSThreads();
        List<CSThread> threads = null;
        if (null != local_threads && local_threads.size() > 0) {
            threads = new ArrayList<>();
            for (CSThreadDB tdb :
                    local_threads) {
                CSThread thread = new CSThread(tdb);
                threads.add(thread);
            }
        }
        return threads;

    }

    public static void resetThreadPageOffset() {
        since = 0;
    }

    public static void loadThreads() {

        // since == 0 means the first page. It is served from the local database (20 threads) and
        // delivered on the main handler, while later pages go to the network. If nothing is
        // stored, threads is null and since stays 0, so the next call reads locally again.
        if(ITMessageClient.since == 0){
            //读取本地
            final List<Thread> threads = getThreads("20");
            setSince(threads);

            LogUtils.eDebug("获取的会话信息："+new Gson().toJson(threads));
            ITMessageClient.getImHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(ITMessageClient.getOfflineThreadsCallback() != null)
                        ITMessageClient.getOfflineThreadsCallback().onResult(new OfflineThreadsResponse(0,"",new OfflineThreadsResult(threads)));

                }
            });

            return;
        }

        Packet.requestOfflineThreads();
    }

    /**
     * The unread count is the sum over threads of (snapshot message id − read offset) when
     * positive, e.g. snapshot 120 with offset 115 adds 5. Threads without a snapshot message are
     * skipped.
     */
    public static int getBadgeNum(){
        int badgeNum = 0;

        List<ThreadDB> threads_local = DbUtils.getThreads();

        if(!(null != threads_local && threads_local.size() > 0))return 0;

        for (ThreadDB threadDB : threads_local) {
            MsgDB msgDB = threadDB.getSnap_msg();
            if(null == msgDB)continue;
            long uId = MsgDB.getUsefulMsgId(msgDB);

            long offset = threadDB.getOffset();

            if(uId - offset > 0){
                badgeNum += (uId - offset);
            }
        }

        return badgeNum;

    }

    /**
     * Same calculation as getBadgeNum, but limited to the 20 threads returned for one page.
     */
    public static int getBadgeNumOnePage(){
        int badgeNum = 0;

        List<ThreadDB> threads_local = DbUtils.getThreads("20");

        if(!(null != threads_local && threads_local.size() > 0))return 0;

        for (ThreadDB threadDB : threads_local) {
            MsgDB msgDB = threadDB.getSnap_msg();
            if(null == msgDB)continue;
            long uId = MsgDB.getUsefulMsgId(msgDB);

            long offset = threadDB.getOffset();

            if(uId - offset > 0){
                badgeNum += (uId - offset);
            }
        }

        return badgeNum;

    }

    /**
     * A thread counts as unread when its snapshot id exceeds its offset. Sorting uses Thread's
     * natural order and only runs for two or more entries.
     */
    public static List<Thread> getUnreadThreadOnePage(){
        List<Thread> threads = new ArrayList<>();



        List<ThreadDB> threads_local = DbUtils.getThreads("20");

        if(null != threads_local && threads_local.size() > 0){
            for (ThreadDB threadDB : threads_local) {
                MsgDB msgDB = threadDB.getSnap_msg();
                if(null == msgDB)continue;
                long uId = MsgDB.getUsefulMsgId(msgDB);

                long offset = threadDB.getOffset();

                if(uId - offset > 0){
                    threads.add(new Thread(threadDB));
                }
            }
        }

        if(threads.size() > 1){
            Collections.sort(threads);
        }

        return threads;

    }

    /**
     * Branch order matters. A null peer yields an empty "no more msgs" response. A null msg
     * fetches the newest server page. Ids both 0 means a local read by creation time. Otherwise
     * local history is used if present, else the server page before this message.
     */
    public static void loadMsgs(Msg msg, Peer peer) {

        if (peer == null) {
            if (!(null != imEventReceivers && imEventReceivers.size() > 0)) return;
            for (IMEventReceiver receiver : imEventReceivers) {
                receiver.onThreadMsgsResponse(new ThreadMsgsResponse(0, "no more msgs"));
            }
            return;
        }

        if (msg == null) {
            LogUtils.e("msg为空，拉取服务器最新一页消息数据");
            Packet.requestThreadMsgs(peer.getUid(), peer.getCsid(), -1, -1, 20);
            return;
        }

        LogUtils.e("msg的信息：msg id->" + msg.getMsg_id() + ", left msg id->" + msg.getLeft_msg_id());
        if (msg.getMsg_id() == 0 && msg.getLeft_msg_id() == 0) {
            List<Msg> local_msgs = DbUtils.getMsgList(msg.getSession_id(), msg.getCreated());
            ThreadMsgsResponse threadMsgsResponse = new ThreadMsgsResponse(0, "");
            if (null != local_msgs && local_msgs.size() > 0) {
                List<Msg> msgs = Packet.removeRecalled(local_msgs);
                ThreadMsgs threadMsgs = new ThreadMsgs(msgs);
                threadMsgsResponse.setResult(threadMsgs);
            }
            // Receivers are notified even when no local messages were found; the response then
            // carries no result.
            if (!(null != imEventReceivers && imEventReceivers.size() > 0)) return;
            for (IMEventReceiver receiver : imEventReceivers) {
                receiver.onThreadMsgsResponse(threadMsgsResponse);
            }
            return;
        }

        if (Packet.isContinuousMsgs(msg)) {
            LogUtils.e("拉取本地消息");
            List<Msg> local_msgs = DbUtils.getMsgList(msg.getSession_id(), Msg.getUsefulMsgId(msg), "20", false);
            // Unlike the creation-time branch above, an empty local page returns without notifying
            // any receiver.
            if (null == local_msgs || local_msgs.size() <= 0) return;
            ThreadMsgsResponse threadMsgsResponse = new ThreadMsgsResponse(0, "");
            List<Msg> msgs = Packet.removeRecalled(local_msgs);
            ThreadMsgs threadMsgs = new ThreadMsgs(msgs);
            threadMsgsResponse.setResult(threadMsgs);
            if (!(null != imEventReceivers && imEventReceivers.size() > 0)) return;
            for (IMEventReceiver receiver : imEventReceivers) {
                receiver.onThreadMsgsResponse(threadMsgsResponse);
            }

            return;
        }

        LogUtils.e("拉取服务器消息");
        Packet.requestThreadMsgs(peer.getUid(), peer.getCsid(), Msg.getUsefulMsgId(msg), -1, 20);
    }

    public static void loadNewestMsgs(Msg msg, Peer peer) {
        // An unacknowledged message has msg_id 0, so left_msg_id (the session's max id when it was
        // created) is used instead. The page size is 20.
        long bound = msg.getMsg_id() == 0 ? msg.getLeft_msg_id() : msg.getMsg_id();
        Packet.requestThreadMsgs(peer.getUid(), peer.getCsid(), -1, bound, 20);
    }

    /**
     * Requires a csid and returns null without one. Like buyerSay, it only stores the message
     * locally and does not send it.
     */
    public static Msg sellerSay(int type, String body, String uid, String csid) {
        if (TextUtils.isEmpty(csid)) return null;
        Msg msg = saveMsg(type, body, uid, csid, false);

        return msg;
    }

    public static Msg buyerSay(int type, String body, String uid, String csid) {
        return saveMsg(type, body, uid, csid, true);
    }

    private static Msg saveMsg(int type, String body, String uid, String csid, boolean isBuyer) {
        Msg msg = new Msg();
        msg.setType(type);

        msg.setContent(body);

        msg.setApp(ITMessageClient.getApp());
        msg.setDevice(ITMessageClient.getDevice());
        msg.setClient_msg_id(Packet.generateRandomId());
        // Timestamps are stored in nanosecond units with only millisecond precision, e.g.
        // 1,700,000,000,000 ms becomes 1.7e18, which still fits in a long (max about 9.22e18).
        msg.setCreated(System.currentTimeMillis() * 1000 * 1000);
        msg.setSession_id(SessionUtil.getSessionId(csid, getUid()));
        msg.setRead(true);
        msg.setStatus(3);
        // Records the highest stored id in the session before the server assigns one. While msg_id
        // is still 0, loadNewestMsgs falls back to this value as its bound.
        msg.setLeft_msg_id(DbUtils.getMaxMsgId(SessionUtil.getSessionId(csid, getUid())));

        // For a buyer, the local user is the sender. Otherwise the local user is the recipient and
        // uid/csid identify the sender.
        if (isBuyer) {
            msg.setFrom_uid(getUid());
            if (!TextUtils.isEmpty(uid)) msg.setTo_uid(uid);
            if (!TextUtils.isEmpty(csid)) msg.setTo_csid(csid);
        } else {
            msg.setTo_uid(getUid());

            if (!TextUtils.isEmpty(uid)) msg.setFrom_uid(uid);
            if (!TextUtils.isEmpty(csid)) msg.setFrom_csid(csid);
        }

        MsgDB.saveMsg(msg);

        return msg;

    }

    /**
     * The return value reflects only whether a local thread row existed and was deleted. The
     * server delete request (command 0x25) is sent either way, and send errors are only logged.
     */
    public static boolean deleteThread(Thread thread){
        if(null == thread)return false;

        Peer peer = thread.getPeer();

        if(null == peer)return false;

        boolean deleted = false;
        ThreadDB threadDB = DbUtils.getThreadByCsid(peer.getCsid());
        if(null != threadDB){
            DbUtils.deleteThreadDB(threadDB);
            deleted = true;
        }

        //发送删除会话请求
        String local_uid = getUid();
        String peer_uid = peer.getUid();
        String peer_csid = peer.getCsid();

        try {
            JSONObject session = new JSONObject();
            if (!TextUtils.isEmpty(local_uid))
                session.put("uid", local_uid);
            if (!TextUtils.isEmpty(null))
                session.put("csid", null);
            session.put("peer_uid", peer_uid);
            session.put("peer_csid", peer_csid);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session", session);

            ChatManager.getInstance().send(0x25, jsonObject);
        }catch (Exception e){
            LogUtils.e("SocketCmdService deleteThreadRequest method,exception:" + e.getMessage());
        }

        return deleted;
    }

    /**
     * Without a context, nothing is sent and the callback is never invoked. Non-200 status, an
     * unparsable body and a non-zero err all go to onError.
     */
    public static void online(String token, final OnLineCallback callback){

        Context ctx = ITMessageClient.imContext;
        if(ctx == null)return;

        NetworkService.online(ctx, token, new Callback() {



            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code() == 200){
                    ResponseBody body = response.body();
                    String deString = "";
                    CSOnlineResponse sendMsgResponse = null;


                    if (body != null) {
                        try {
                            Gson gson = new Gson();
                            deString = body.string();
                            sendMsgResponse = gson.fromJson(deString, CSOnlineResponse.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (null == sendMsgResponse || sendMsgResponse.getErr() != 0) {
                        // When parsing fails, the raw body text is included in the error.
                        callback.onError(sendMsgResponse != null?sendMsgResponse.getMsg() :"invalid response body: "+deString);
                    }else{
                        callback.onResult(sendMsgResponse.isOnline());
                    }
                }else{
                    callback.onError(response.message());
                }
            }
        });
    }



    /**
     * Without a context, nothing is sent and the callback is not called. On server success, the
     * matching local message is marked with state 2.
     */
    public static void openMsg(String fromUid,String toUid,long msgId,final TCallback<String> callback){
        if(imContext == null)return;

        Peer to = new Peer();
        to.setUid(fromUid);

        Peer peer = new Peer();
        peer.setUid(toUid);

        NetworkService.openMsg(imContext, to, peer, msgId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure("消息设置失败，异常："+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if(response.code() == 200){
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(response.body().string(),BaseResponse.class);
                    if ( null == baseResponse || baseResponse.getErr() != 0 ) {
                        callback.onFailure("消息设置失败，信息："+(baseResponse != null?baseResponse.getMsg():"response为空"));
                    }else{
                        MsgDB msgDB = DbUtils.getMsgDBByMsgId(SessionUtil.getSessionIdByUid(fromUid,toUid),msgId);
                        if(null != msgDB){
                            msgDB.setState(2);
                            msgDB.save();
                        }
                        callback.onSuccess("消息设置成功");
                    }
                }else{
                    callback.onFailure("消息设置失败，信息："+response.message());
                }
            }
        });
    }

    /**
     * A msg_id of 0 means the server never acknowledged the message. It is then recalled only
     * locally, by client id, and success is reported without any network call.
     */
    public static void recallMsg(String fromUid,String toUid, final Msg msg, final TCallback<String> callback) {

        if(imContext == null){
            callback.onFailure("消息撤回失败，信息：上下文为空");
            return;
        }

        if(msg == null){
            callback.onFailure("消息撤回失败，信息：msg为空");
            return;
        }

        if (msg.getMsg_id() == 0) {
            //还没发送出去 消息id为0
            MsgDB msgDB = DbUtils.getMsgDBByClientMsgId(SessionUtil.getSessionIdByUid(fromUid,toUid), msg.getClient_msg_id());
            if (null != msgDB) {
                msgDB.setState(8);
                msgDB.save();
            }

            callback.onSuccess("消息撤回成功");
            return;
        }

        Peer from = new Peer();
        from.setUid(fromUid);

        Peer peer = new Peer();
        peer.setUid(toUid);

        NetworkService.recallMsg(imContext, from, peer, msg.getMsg_id(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure("消息撤回失败，异常："+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if(response.code() == 200){

                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(response.body().string(),BaseResponse.class);
                    if ( null == baseResponse || baseResponse.getErr() != 0 ) {
                        callback.onFailure("消息撤回失败，信息："+(baseResponse != null?baseResponse.getMsg():"response为空"));
                    }else{
                        MsgDB msgDB = DbUtils.getMsgDBByMsgId(SessionUtil.getSessionIdByUid(fromUid,toUid),msg.getMsg_id());
                        if(null != msgDB){
                            msgDB.setState(8);
                            msgDB.save();
                        }
                        callback.onSuccess("消息撤回成功");
                    }
                }else{
                    callback.onFailure("消息撤回失败，信息："+response.message());
                }
            }
        });
    }

    /**
     * Overwrites any client id, timestamp, session and status already on msg. The message is
     * persisted before being handed to the network layer.
     */
    public static Msg sendMsg(Msg msg) {
        msg.setApp(ITMessageClient.getApp());
        msg.setDevice(ITMessageClient.getDevice());
        msg.setClient_msg_id(Packet.generateRandomId());
        msg.setCreated(System.currentTimeMillis() * 1000 * 1000);
        // The session id built from to_csid and the local uid must be the same key used for the
        // max-id lookup and the thread lookup below.
        msg.setSession_id(SessionUtil.getSessionId(msg.getTo_csid(), getUid()));
        msg.setStatus(1);
        msg.setLeft_msg_id(DbUtils.getMaxMsgId(SessionUtil.getSessionId(msg.getTo_csid(), getUid())));

        ThreadDB threadDB = DbUtils.getThreadBySessionId(msg.getSession_id());
        // A new thread is stored together with its first message. An existing thread gets the
        // message saved separately and, unless the type is silent, its snapshot repointed to the
        // stored row.
        if (null == threadDB) {   //不存在会话，连同消息保存新会话
            ThreadDB.save(new Thread(msg, getUid()));
        } else {   //存在会话，只保存消息
            MsgDB.saveMsg(msg);

            if(!Packet.isSpecialLocalType(msg.getType())){
                //更新会话
                MsgDB snap_msg = IMDatabase.getInstance(imContext).imDao().getMsgDBByClientMsgId(msg.getClient_msg_id());
                threadDB.setSnap_msg(snap_msg);
                DbUtils.saveThreadDB(threadDB);
            }

        }


        //联网发送
        Packet.sendMessage(msg);

        return msg;
    }

    /**
     * Type 0 text. Returns null without sending when saveMsgToDB rejects the arguments.
     */
    public static Msg sendText(String text, String to_uid, String to_csid, Integer link_id) {

        Msg msg = saveMsgToDB(0, text, "", getUid(), to_csid, to_uid, link_id);

        if(msg != null){
            Packet.sendMessage(msg);
        }

        return msg;
    }

    /**
     * Replaces the content with the image url list and sends it. The local database row is not
     * rewritten here.
     */
    public static void sendPictureToServer(Msg msg, String[] url) {
        String body = "";
        MsgContentImages images = new MsgContentImages();
        images.setUrls(url);
        if (msg != null) {
            body = new Gson().toJson(images);
            msg.setContent(body);
            Packet.sendMessage(msg);
        }
    }

    /**
     * First of two steps for voice messages (type 3): store the message locally. sendVoiceToServer
     * later replaces the url inside the stored JSON content and sends it.
     */
    public static Msg sendVoiceToDB(String url, String filename, int length, long fileLength, String to_uid,
                                    String to_csid, Integer link_id) {
        MsgContentVoice msgVoice = new MsgContentVoice();
        msgVoice.setUrl(url);
        msgVoice.setFilename(filename);
        msgVoice.setLength(length);
        msgVoice.setFile_length(fileLength);

        String content = new Gson().toJson(msgVoice);

        MsgExt1 msgExt = MsgExt1.getVoiceExt();
        String ext = new Gson().toJson(msgExt);

        return saveMsgToDB(3, content, ext, ITMessageClient.getUid(), to_csid, to_uid, link_id);
    }

    /**
     * msg content must be the MsgContentVoice JSON written by sendVoiceToDB.
     */
    public static void sendVoiceToServer(Msg msg, String url) {
        if (msg == null) return;
        MsgContentVoice msgVoice = new Gson().fromJson(msg.getContent(), MsgContentVoice.class);
        msgVoice.setUrl(url);
        if (msg != null) {
            String body = new Gson().toJson(msgVoice);
            msg.setContent(body);
            Packet.sendMessage(msg);

        }
    }

    /**
     * 保存信息到数据库
     * @param type 消息类型
     * @param content 消息内容
     * @param ext 扩展内容
     * @param from_uid 发送消息的imuid
     * @param to_csid 如果是发送给客服 客服csid
     * @param to_uid 如果是发送给用户 发送给的imuid
     * @param link_id 接收方角色
     * @return 保存的消息，参数无效时为 null
     */
    private static Msg saveMsgToDB(int type, String content, String ext, String from_uid, String to_csid, String to_uid, Integer link_id){
        // Both the sender uid and to_csid are required; otherwise nothing is stored and null is
        // returned. An empty to_uid is stored as "".
        if(TextUtils.isEmpty(from_uid))return null;
        if(TextUtils.isEmpty(to_csid))return null;

        Msg msg = new Msg();
        msg.setType(type);
        msg.setContent(content);

        msg.setApp(ITMessageClient.getApp());
        msg.setDevice(ITMessageClient.getDevice());
        msg.setClient_msg_id(Packet.generateRandomId());
        msg.setCreated(System.currentTimeMillis() * 1000 * 1000);
        msg.setSession_id(SessionUtil.getSessionId(to_csid, ITMessageClient.getUid()));

        //设置ext
        msg.setExt(ext);

        msg.setFrom_uid(from_uid);
        msg.setTo_csid(to_csid);
        msg.setTo_uid(TextUtils.isEmpty(to_uid)?"":to_uid);
        msg.setStatus(1);
        msg.setTo_role(link_id);

        msg.setLeft_msg_id(DbUtils.getMaxMsgId(SessionUtil.getSessionId(to_csid, getUid())));


        ThreadDB threadDB = DbUtils.getThreadBySessionId(msg.getSession_id());
        if(null == threadDB){
            ThreadDB.save(new Thread(msg, getUid()));
        }else{
            MsgDB.saveMsg(msg);

            if(!Packet.isSpecialLocalType(type)){
                //更新会话
                MsgDB snap_msg = IMDatabase.getInstance(imContext).imDao().getMsgDBByClientMsgId(msg.getClient_msg_id());
                threadDB.setSnap_msg(snap_msg);
                DbUtils.saveThreadDB(threadDB);
            }
        }

        return msg;
    }

    public static void reSendMsg(Msg msg) {
        Packet.sendMessage(msg);
    }

    public static boolean inLogin(){

        return ChatManager.getInstance().isLogin();
    }
    /*********************以下是登出相关**********************/
    public static void logout(boolean isOpenCallBack) {
        IMReport.getInstance().report("调用登出方法");

        if(imContext != null){
            SPUtils.remove(imContext,"uid");
            Intent intent = new Intent(imContext, ChatClientService.class);
            imContext.stopService(intent);
        }

        ITMessageClient.app = null;
        ITMessageClient.uid = null;
        ITMessageClient.device = null;
        ITMessageClient.token = null;
        ITMessageClient.nativeId = null;
        ITMessageClient.since = 0;

        ChatManager.getInstance().setStatus(0);
        ChatManager.getInstance().setManualDisconnect(false);


        // The logout callback runs only when requested and a receiver is set.
        if (null != imReceiver && isOpenCallBack) {
            imReceiver.onLogout();
            IMReport.getInstance().report("执行登出方法回调");
        }
    }


    /*********************以上是登出相关**********************/

    public static void refreshApiToken(TCallback<String> callback) {
        Packet.sendWithCallback(callback);
    }

    /**
     * Skipped when no user is logged in ("-1") or there is no peer. A peer lacking both csid and
     * group id is only logged and still processed.
     */
    public static void updateThreadOffsetRequest(Peer peer, Msg msg) {

        String uid = ITMessageClient.getUid();
        if("-1".equals(uid))return;
        if(peer == null)return;
        if (TextUtils.isEmpty(peer.getCsid()) && TextUtils.isEmpty(peer.getGroup_id())) {
            LogUtils.e("updateThreadOffset+"+ peer.getUid() + "+" + peer.getCsid() + "+" + peer.getGroup_id());
        }

        ThreadDB threadDB = DbUtils.getThreadByCsid(peer.getCsid());

        // Offsets only advance. With a stored offset of 50, a message id of 48 sends nothing,
        // while 52 sends a request for 52.
        if(null != threadDB && threadDB.getOffset() >= Msg.getUsefulMsgId(msg))return;

        UpdateThreadOffsetRequest req = new UpdateThreadOffsetRequest();
        req.setSession(new Session(uid, peer.getUid(), peer.getCsid()));
        req.setMsg_id(Msg.getUsefulMsgId(msg));
        Packet.postUpdateThreadOffset(req);
    }

    /**
     * The manual-disconnect flag is cleared before reconnecting, while disconnect sets it before
     * disconnecting.
     */
    public static void reConnect() {
        ChatManager.getInstance().setManualDisconnect(false);
        ChatManager.getInstance().reconnect();
    }

    public static void forceReconnect() {
        ChatManager.getInstance().setManualDisconnect(false);
        ChatManager.getInstance().forceReconnect();
    }

    public static void disconnect(){
        ChatManager.getInstance().setManualDisconnect(true);
        ChatManager.getInstance().disconnect();
    }

    /**
     * Sends command 13 with the request serialized as a JSON string. Send errors are dropped
     * without logging.
     */
    public static void getThreadOffsetRequest(Thread thread, boolean only_one) {
        if(thread == null){
            return;
        }


        Peer peer = thread.getPeer();

        if (peer == null) {
            return;
        }

        if (TextUtils.isEmpty(peer.getCsid()) && TextUtils.isEmpty(peer.getGroup_id())) {
            LogUtils.e("getThreadOffsetOutside+"+ peer.getUid() + "+" + peer.getCsid() + "+" + peer.getGroup_id()+"+want:" + only_one);
        }
        Session session = new Session(getUid(),peer.getUid(), peer.getCsid());
        GetThreadOffsetRequest req = new GetThreadOffsetRequest(session,only_one);

        try{
            String json = new Gson().toJson(req);
            ChatManager.getInstance().send(13, json);
        }catch (Exception e){

        }

    }


    /**
     * Returns 0 when no thread exists for the session.
     */
    public static long getPeerReadOffset(String session_id) {
        ThreadDB threadDB = DbUtils.getThreadBySessionId(session_id);
        if(null != threadDB){
            return threadDB.getPeerReadOffset();
        }

        return 0;
    }

    /**
     * Keeps since at the smallest last_update seen, e.g. threads with 500, 300 and 400 give 300.
     * It only moves downward once it is non-zero.
     */
    public static void setSince(List<Thread> threads) {
        if(!(null != threads && threads.size() > 0))return;
        for (Thread thread : threads) {
            long since = ITMessageClient.since;
            if(since == 0){
                ITMessageClient.since = thread.getLast_update();
            }else if(since > thread.getLast_update()){
                ITMessageClient.since = thread.getLast_update();
            }
        }
    }


    /**
     * Duplicates are allowed, so a receiver added twice is called twice and removed one occurrence
     * at a time. CopyOnWriteArrayList lets dispatch loops iterate while receivers register or
     * unregister.
     */
    public static void registerEventReceiver(IMEventReceiver eventReceiver) {
        if (ITMessageClient.imEventReceivers == null)
            ITMessageClient.imEventReceivers = new CopyOnWriteArrayList<>();
        imEventReceivers.add(eventReceiver);
    }

    public static void unRegisterEventReceiver(IMEventReceiver eventReceiver) {
        if (imEventReceivers != null)
            imEventReceivers.remove(eventReceiver);
    }

    public static void registerNotifyReceiver(IMNotifyReceiver eventReceiver) {
        if (notifyReceivers == null)
            notifyReceivers = new CopyOnWriteArrayList<>();
        notifyReceivers.add(eventReceiver);
    }

    public static void unRegisterNotifyReceiver(IMNotifyReceiver eventReceiver) {
        if (notifyReceivers != null)
            notifyReceivers.remove(eventReceiver);
    }

    public static void registerStatusReceiver(ChatManager.StatusReceiver statusReceiver) {
        if (statusReceivers == null)
            statusReceivers = new CopyOnWriteArrayList<>();
        statusReceivers.add(statusReceiver);
    }

    public static void unRegisterStatusReceiver(ChatManager.StatusReceiver statusReceiver) {
        if (statusReceivers != null)
            statusReceivers.remove(statusReceiver);
    }

    public static void registerGetThreadOffsetCallbacks(GetThreadOffsetCallback getMsgsCallback) {
        if (getThreadOffsetCallbacks == null)
            getThreadOffsetCallbacks = new CopyOnWriteArrayList<>();
        getThreadOffsetCallbacks.add(getMsgsCallback);
    }

    public static void unRegisterGetThreadOffsetCallbacks(GetThreadOffsetCallback getMsgsCallback) {
        if (getThreadOffsetCallbacks != null)
            getThreadOffsetCallbacks.remove(getMsgsCallback);
    }

    private static ThreadUpdateCallback threadUpdateCallback;

    public static void setThreadUpdateCallback(ThreadUpdateCallback callback) {
        ITMessageClient.threadUpdateCallback = callback;
    }

    public static ThreadUpdateCallback getThreadUpdateCallback() {
        return threadUpdateCallback;
    }

    private static final EventDispatcher eventDispatcher = new EventDispatcher();
    public static GetThreadOffsetCallback getThreadOffsetPeerCallback() { return eventDispatcher; }
    public static ThreadReadCallback getThreadReadCallback() { return eventDispatcher; }
    public static IMExtraEventsResponse getIMExtraEventsResponse() { return eventDispatcher; }


    static CopyOnWriteArrayList<ChatManager.StatusReceiver> getStatusReceivers() {
        return statusReceivers;
    }

    public static Integer getApp() {
        return app;
    }

    /**
     * Fallback order is the in-memory uid, then the uid persisted by init, then "-1". "-1" is the
     * not-logged-in marker checked elsewhere.
     */
    public static String getUid() {
        if (!TextUtils.isEmpty(uid)) return uid;
        if (imContext != null)
            return SPUtils.getString(imContext,"uid","-1");
        return "-1";
    }

    public static void setUid(String uid) {
        ITMessageClient.uid = uid;
    }

    public static String getDevice() {
        return device;
    }

    public static String getToken() {
        return token;
    }

    public static IMReceiver getImReceiver() {
        return imReceiver;
    }

    public static void setImReceiver(IMReceiver imReceiver) {
        ITMessageClient.imReceiver = imReceiver;
    }

    public static OfflineThreadsCallback getOfflineThreadsCallback() {
        return offlineThreadsCallback;
    }

    public static void setOfflineThreadsCallback(OfflineThreadsCallback callback) {
        offlineThreadsCallback = callback;
    }

    public static CopyOnWriteArrayList<GetThreadOffsetCallback> getGetThreadOffsetCallbacks() {
        return getThreadOffsetCallbacks;
    }

    public static LoadNewestMsgsCallback getNewestMsgsCallback() {
        return newestMsgsCallback;
    }

    public static void setNewestMsgsCallback(LoadNewestMsgsCallback callback) {
        newestMsgsCallback = callback;
    }

    public static CopyOnWriteArrayList<IMEventReceiver> getImEventReceivers() {
        return imEventReceivers;
    }

    public static CopyOnWriteArrayList<IMNotifyReceiver> getNotifyReceivers() {
        return notifyReceivers;
    }

    /**
     * Runnables posted here, including the service retries and the local thread page callback, run
     * on the main thread.
     */
    public static Handler getImHandler() {
        if (imHandler == null)
            imHandler = new Handler(Looper.getMainLooper());
        return imHandler;
    }

    /**
     * Null when create was given no environment.
     */
    public static IAppEnvironment.Environment getEnvironment() {
        if (iAppEnvironment == null) return null;
        return iAppEnvironment.getEnvironment();
    }

    public static AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public static void setAppInfoProvider(AppInfoProvider appInfoProvider) {
        ITMessageClient.appInfoProvider = appInfoProvider;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setUserInfoProvider(UserInfoProvider userInfoProvider) {
        ITMessageClient.userInfoProvider = userInfoProvider;
    }

    public static String getNativeId() {
        return nativeId;
    }
}
