/*
 * Wraps a static chat client (ITMessageClient) in one process-wide manager that handles setup,
 * login, reconnection, thread and message queries, and sending. init must run before anything
 * else: it installs the reporter, token provider, environment, image loader and time converter,
 * and registers the default login and status listeners. login gets account data through
 * BrinotiaIMModel, fetching it remotely when needed, then realLogin starts the client with an
 * IMStateCallback. That callback sets isSDKReady, passes the result to every registered
 * LoginStateCallback and posts an IMLoginStateChangedEvent. Network and foreground events arrive
 * through the EventBus registration made in the constructor, and a regained connection calls
 * reConnect.
 */
package com.brinotia.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinotia.im.bean.IMLoginStateChangedEvent;
import com.brinotia.im.callback.DefaultIMStateListener;
import com.brinotia.im.callback.DefaultLoginStateCallback;
import com.brinotia.im.callback.LoginStateCallback;
import com.brinotia.im.util.HeaderImageLoader;
import com.brinotia.im.util.IMErrorReporter;
import com.brinotia.im.util.IMImageLoader;
import com.brinotia.im.util.IMPreferenceUtil;
import com.brinotia.im.util.MsgTimeConverter;
import com.brinotia.im.util.NewMsgEvent;
import com.brinotia.im.util.TimeConverter;
import com.brinotia.innotechchat.ChatManager;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.callback.GetThreadOffsetCallback;
import com.brinotia.innotechchat.callback.IAppEnvironment;
import com.brinotia.innotechchat.callback.IMNotifyReceiver;
import com.brinotia.innotechchat.callback.IMReceiver;
import com.brinotia.innotechchat.callback.LoadNewestMsgsCallback;
import com.brinotia.innotechchat.callback.OfflineThreadsCallback;
import com.brinotia.innotechchat.callback.OnLineCallback;
import com.brinotia.innotechchat.callback.ThreadUpdateCallback;
import com.brinotia.innotechchat.core.IMReport;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.Peer;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechchat.provider.AppInfoProvider;
import com.solrato.base.utils.NetWorkStateObserver;
import com.solrato.base.utils.NetworkUtils2;
import com.solrato.storage.LogWriter;
import com.solrato.entity.UbtEntityHolder;
import com.brimevex.mall.entity.response.ImAccountEntity;
import com.brimevex.mall.helper.EventBusHelper;
import com.provider.IIMProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BrinotiaIMManager {
  private final String tag = "BrinotiaIMManager";
  /**
   * Preference key under which switchGuanFangToNewIM is saved; the constructor reads it back,
   * defaulting to false.
   */
  private static final String IS_NEW_IM = "isNewIM";

  private Context context;
  private boolean switchGuanFangToNewIM;
  /**
   * Main-looper handler; isOnline uses it to deliver client results on the main thread.
   */
  private Handler H = new Handler(Looper.getMainLooper());
  /**
   * Starts true and is flipped only by the foreground and background EventBus subscribers below.
   */
  private boolean isAPPInForeGround = true;
  /**
   * elapsedRealtime stamp of the last forced reconnect, used by reConnect to allow at most one per
   * 2000 ms unless forced.
   */
  private long lastReConnectTime;

  /**
   * Filled lazily by getIMProvider.
   */
  private IIMProvider imProvider;

  /**
   * Set once realLogin hands options to the client, whatever the outcome; nothing in this class
   * resets it. Once set, reConnect takes the forceReconnect path instead of a full login.
   */
  private boolean hasLogIn = false;

  /**
   * Written only by IMStateCallback.onLogin: true when the last login result had errCode 0.
   * isLogin needs both this and the client's own login state.
   */
  private boolean isSDKReady = false;

  /**
   * Copy-on-write, so callbacks can register or unregister while onLogin or onLogout is iterating.
   * add does not dedupe, so a callback registered twice is notified twice.
   */
  private CopyOnWriteArrayList<LoginStateCallback> loginStateCallbacks =
    new CopyOnWriteArrayList<>();

  private BrinotiaIMManager() {
    EventBusHelper.register(this);
    switchGuanFangToNewIM = IMPreferenceUtil.getBoolean(IS_NEW_IM, false);
  }

  /**
   * Holder idiom: the JVM builds MANAGER lazily and thread-safely on the first getInstance call.
   */
  private static class Holder {
    static final BrinotiaIMManager MANAGER = new BrinotiaIMManager();
  }

  public static BrinotiaIMManager getInstance() {
    return Holder.MANAGER;
  }

  /**
   * Resolves the provider through ARouter on first use and caches it; a null result is retried on
   * the next call.
   */
  public IIMProvider getIMProvider() {
    if (imProvider == null) {
      imProvider = ARouter.getInstance().navigation(IIMProvider.class);
    }
    return imProvider;
  }

  public boolean isSwitchGuanFangToNewIM() {
    return switchGuanFangToNewIM;
  }

  public boolean isAPPInForeGround() {
    return isAPPInForeGround;
  }

  /**
   * Writes through to preferences, so the value survives a restart.
   */
  public void setSwitchGuanFangToNewIM(boolean switchGuanFangToNewIM) {
    this.switchGuanFangToNewIM = switchGuanFangToNewIM;
    IMPreferenceUtil.putBoolean(IS_NEW_IM, switchGuanFangToNewIM);
  }

  /**
   * The reporter and token provider are installed before create, so the client has them from the
   * start. The default login callback and status receiver are added here, so they see every later
   * login event.
   */
  public void init(Context context) {
    this.context = context;

    IMReport.registerIReport(new IMErrorReporter.IMReporter());

    ITMessageClient.setAppInfoProvider(new TokenProvider());
    ITMessageClient.create(context, new AppEnvironment());
    IMImageLoader.getInstance().registerHeaderImageLoader(new HeaderImageLoader());
    TimeConverter.regiserTimeConverter(new MsgTimeConverter());

    registerLoginState(new DefaultLoginStateCallback());
    registerIMStatusReceiver(new DefaultIMStateListener());

    IMNotificationManager.init(context);
  }
  public void onTerminate() {
    ITMessageClient.terminate();
  }

  /**
   * Turns a null or empty uid into "", so the peer and session helpers below never get null from
   * this side.
   */
  public String getMyUid() {
    String uid = ITMessageClient.getUid();
    return TextUtils.isEmpty(uid) ? "" : uid;
  }

  /**
   * Cold observable: the badge count is read on the io scheduler each time it is subscribed to and
   * delivered on the main thread; nothing runs before that.
   */
  public Observable<Integer> getUnreadMsgCount() {
    return Observable.<Integer>create(new ObservableOnSubscribe<Integer>() {
      @Override
      public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        emitter.onNext(ITMessageClient.getBadgeNum());
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
  public void login(final Map<String, String> options) {
    login(null, options);
  }
  public void login(final BrinotiaIMModel.IBuyerIMInfoCallback buyerIMInfoCallback,
                    final Map<String, String> options) {
    login(buyerIMInfoCallback, null, options);
  }

  /**
   * If isLogin is already true, both callbacks fire at once and return. In that path
   * loginStateCallback is not added to the list, so it gets no later events.
   */
  public void login(final BrinotiaIMModel.IBuyerIMInfoCallback buyerIMInfoCallback,
                    final LoginStateCallback loginStateCallback,
                    final Map<String, String> options) {
    if (isLogin()) {
      if (loginStateCallback != null) {
        loginStateCallback.onLoginSuccess();
      }

      if (buyerIMInfoCallback != null) {
        buyerIMInfoCallback.onSuccess(BrinotiaIMModel.getInstance().getMyImAccount());
      }

      return;
    }

    // When the stored account is usable, the buyer callback gets the cached account before login
    // starts, without waiting for the login result.
    if (BrinotiaIMModel.getInstance().canLoginLocally()) {
      if (buyerIMInfoCallback != null) {
        buyerIMInfoCallback.onSuccess(BrinotiaIMModel.getInstance().getMyImAccount());
      }
      realLogin(loginStateCallback);
    } else {
      // No usable local account, so it is fetched remotely first; realLogin runs only on success.
      BrinotiaIMModel.getInstance().getMyIMInfo(new BrinotiaIMModel.IBuyerIMInfoCallback() {
        @Override
        public void onSuccess(ImAccountEntity imAccountEntity) {
          if (buyerIMInfoCallback != null) {
            buyerIMInfoCallback.onSuccess(imAccountEntity);
          }
          realLogin(loginStateCallback);
        }

        @Override
        public void onFailed(int what, String msg) {
          if (buyerIMInfoCallback!=null) {
            buyerIMInfoCallback.onFailed(what, msg);
          }
          if (loginStateCallback!=null) {
            // The login callback always gets -1 and a fixed message, whatever code and message the
            // fetch failed with.
            loginStateCallback.onLoginFailed(-1, "getMyIMInfo failed");
          }
        }
      }, options, false);

    }
  }

  /**
   * Checks canLoginLocally again, because a remote fetch can succeed and still leave no usable
   * account.
   */
  private void realLogin(LoginStateCallback loginStateCallback) {
    if (!BrinotiaIMModel.getInstance().canLoginLocally()) {
      if (loginStateCallback != null) {
        loginStateCallback.onLoginFailed(-1, "");
      }
      return;
    }

    // The callback is registered before init, so the onLogin result reaches it; it stays
    // registered afterwards.
    if (loginStateCallback != null) {
      registerLoginState(loginStateCallback);
    }

    final ImAccountEntity entity = BrinotiaIMModel.getInstance().getMyImAccount();
    if (entity != null && entity.getData() != null) {

      // Uid and token come from the account data and device from the model; app and native id are
      // fixed values.
      ITMessageClient.Options options1 = new ITMessageClient.Options();
      options1.setApp(1);

      options1.setUid(entity.getData().getU());
      options1.setDevice(BrinotiaIMModel.getInstance().getDeviceId());
      options1.setToken(entity.getData().getIm_token());
      options1.setNativeId("19");

      LogWriter.log(tag, "uid->"
        + entity.getData().getU()
        + " device->"
        + BrinotiaIMModel.getInstance().getDeviceId());
      // The receiver is set before init, so the login outcome produced by init reaches
      // IMStateCallback.
      ITMessageClient.setImReceiver(new IMStateCallback());
      ITMessageClient.init(ARouter.getInstance().navigation(IIMProvider.class).getAppContext(),
              options1);
      // Records only that a login was started; success is tracked by isSDKReady.
      hasLogIn = true;
    } else {
      if (loginStateCallback != null) {
        loginStateCallback.onLoginFailed(-1, "");
      }
    }
  }
  public boolean hasLogIn() {
    return hasLogIn;
  }

  /**
   * Logs out the client, then clears the model's account state. hasLogIn is left as it is, and
   * isSDKReady changes only if the client calls onLogin again.
   */
  public void logout() {
    ITMessageClient.logout(false);
    BrinotiaIMModel.getInstance().logOut();
  }

  public boolean isLogin() {
    return ITMessageClient.inLogin() && isSDKReady;
  }

  /**
   * Builds a local Thread object only; nothing is registered with the client.
   */
  public Thread createThread(String csId) {
    return new Thread(csId);
  }

  public Observable<Boolean> deleteThread(final Thread thread) {
    return Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter<Boolean> emitter) {
        emitter.onNext(ITMessageClient.deleteThread(thread));
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public void loadMoreThread() {
    ITMessageClient.loadThreads();
  }

  public void resetOffsetOfThread() {
    ITMessageClient.resetThreadPageOffset();
  }

  public void getThreadOffset(Thread thread, boolean reload) {
    ITMessageClient.getThreadOffsetRequest(thread, reload);
  }
  /**
   * The client holds a single thread-update callback, so a new one replaces the old.
   */
  public void registerThreadUpdateCallback(final ThreadUpdateCallback callback) {
    ITMessageClient.setThreadUpdateCallback(callback);
  }
  /**
   * Clears the client's single slot whatever callback is passed, so it also removes one set after
   * the given callback.
   */
  public void unRegisterThreadUpdateCallback(final ThreadUpdateCallback callback) {
    ITMessageClient.setThreadUpdateCallback(null);
  }
  public void registerLoginState(final LoginStateCallback callback) {
    if (loginStateCallbacks == null) {
      loginStateCallbacks = new CopyOnWriteArrayList<>();
    }

    loginStateCallbacks.add(callback);
  }
  public void unRegisterLoginState(final LoginStateCallback callback) {
    if (loginStateCallbacks == null) {
      return;
    }
    loginStateCallbacks.remove(callback);
  }
  /**
   * Removes the receiver before adding it, so repeated calls with the same receiver leave one
   * registration. A null receiver stops after the removal.
   */
  public void registerMsgListener(final IMNotifyReceiver receiver) {
    ITMessageClient.unRegisterNotifyReceiver(receiver);

    if (receiver == null) {
      return;
    }

    ITMessageClient.registerNotifyReceiver(receiver);
  }
  public void unRegisterMsgListener(final IMNotifyReceiver receiver) {
    ITMessageClient.unRegisterNotifyReceiver(receiver);
  }
  public void registerOfflineThreadsCallback(OfflineThreadsCallback callback) {
    ITMessageClient.setOfflineThreadsCallback(callback);
  }
  /**
   * Same remove-then-add pattern as registerMsgListener, so duplicates are not stacked.
   */
  public void registerGetThreadOffsetCallback(final GetThreadOffsetCallback callback) {
    ITMessageClient.unRegisterGetThreadOffsetCallbacks(callback);
    if (callback == null) {
      return;
    }
    ITMessageClient.registerGetThreadOffsetCallbacks(callback);
  }
  public void unRegisterGetThreadOffsetCallback(final GetThreadOffsetCallback callback) {
    ITMessageClient.unRegisterGetThreadOffsetCallbacks(callback);
  }
  public void registerIMStatusReceiver(final ChatManager.StatusReceiver receiver) {
    ITMessageClient.registerStatusReceiver(receiver);
  }
  public void unRegisterIMStatusReceiver(final ChatManager.StatusReceiver receiver) {
    ITMessageClient.unRegisterStatusReceiver(receiver);
  }

  /**
   * Single slot in the client: a new callback replaces the old, and the unregister below clears it
   * whatever is passed.
   */
  public void registerLoadNewestMsgCallback(final LoadNewestMsgsCallback callback) {
    ITMessageClient.setNewestMsgsCallback(callback);
  }

  public void unRegisterLoadNewestMsgCallback(final LoadNewestMsgsCallback callback) {
    ITMessageClient.setNewestMsgsCallback(null);
  }

  /**
   * Builds {"change_message_id": id, "change_list": {...}} from alternating key/value varargs.
   * Example: ("status", 2, "note") gives change_list {"status":2}; the trailing "note" has no
   * value and is dropped. Pairs with an empty key or a null value are skipped. If a put throws,
   * whatever was built so far is returned.
   */
  public String assembleUpdateMsgContent(Msg msg, Object... items) {
    JSONObject content = new JSONObject();

    try {
      content.put("change_message_id", Msg.getUsefulMsgId(msg));

      JSONObject changeList = new JSONObject();
      content.put("change_list", changeList);

      if (items != null && items.length > 0) {
        int itemsLength = items.length;
        for (int i = 0; i < itemsLength; i++) {

          if (i % 2 == 1) {//index从0开始，且以(k,v)形式存在，所以k位于偶数下标
            continue;
          }

          // Guards an odd-length argument list, so a final key with no value is ignored rather
          // than read past the array.
          int k = i + 1;
          if (k < itemsLength) {
            String changeKey = String.valueOf(items[i]);
            Object changeValue = items[i + 1];
            if (!TextUtils.isEmpty(changeKey) && changeValue != null) {
              changeList.put(changeKey, changeValue);
            }
          }
        }
      }

    } catch (Exception e) {
    }

    return String.valueOf(content);
  }

  /**
   * The update goes out twice: once through buyerSay to the peer uid and csid taken from msg, and
   * once as a locally built message of the same type and content through sendMsgAndNotify. Each
   * posts its own NewMsgEvent on success.
   */
  public void sendUpdateMsg(Msg msg, String assembleUpdateMsgContent) {
    String peerCsIdByMsg = getPeerCsIdByMsg(msg);
    buyerSay(10000, assembleUpdateMsgContent, getPeerUIdByMsg(msg), peerCsIdByMsg);
    Msg authorizeUpdateMsg = createMsg();
    authorizeUpdateMsg.setType(10000);
    authorizeUpdateMsg.setContent(assembleUpdateMsgContent);
    authorizeUpdateMsg.setTo_csid(peerCsIdByMsg);
    // The generated update message is marked not to show a timestamp.
    authorizeUpdateMsg.setNeedShowTime(false);
    sendMsgAndNotify(authorizeUpdateMsg);
  }
  public void isOnline(final String csId, final OnLineCallback callback) {
    // The client may answer on any thread, so both results are posted to the main handler. The
    // null check on callback runs at delivery time.
    ITMessageClient.online(csId, new OnLineCallback() {
      @Override
      public void onResult(final boolean result) {
        H.post(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              callback.onResult(result);
            }
          }
        });
      }

      @Override
      public void onError(final String msg) {
        H.post(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              callback.onError(msg);
            }
          }
        });
      }
    });
  }

  public boolean isMsgBelongToSession(Msg msg, String csId) {
    if (msg != null && !TextUtils.isEmpty(csId)) {
      if (TextUtils.equals(getMyUid(), msg.getFrom_uid()) && TextUtils.equals(csId, msg.getTo_csid())) {
        return true;
      }

      return TextUtils.equals(getMyUid(), msg.getTo_uid()) && TextUtils.equals(csId, msg.getFrom_csid());
    }

    return false;
  }

  /**
   * A base message stamped with my uid, already marked read and given status 3.
   */
  public Msg createMsg() {
    Msg msg = Msg.getBaseMsg();
    msg.setFrom_uid(getMyUid());
    msg.setRead(true);
    msg.setStatus(3);
    return msg;
  }
  public Thread getThreadByCsId(String csId) {
    if (TextUtils.isEmpty(csId)) {
      return null;
    }

    return ITMessageClient.getThreadByCsid(csId);
  }

  public String getPeerCsIdByMsg(final Msg msg) {
    if (msg == null) {
      return "";
    }

    final String myUid = getMyUid();

    if (TextUtils.equals(myUid, msg.getFrom_uid())) {
      return msg.getTo_csid();
    }

    if (TextUtils.equals(myUid, msg.getTo_uid())) {
      return msg.getFrom_csid();
    }

    return "";
  }

  /**
   * Same direction logic as getPeerCsIdByMsg, but returns the peer's uid.
   */
  public String getPeerUIdByMsg(final Msg msg) {
    if (msg == null) {
      return "";
    }

    String myUid = getMyUid();

    if (TextUtils.equals(myUid, msg.getFrom_uid())) {
      return msg.getTo_uid();
    }

    if (TextUtils.equals(myUid, msg.getTo_uid())) {
      return msg.getFrom_uid();
    }

    return "";
  }
  /**
   * 发送消息，发送完成后广播NewMsgEvent
   */
  public Observable<Msg> sendMsgAndNotifyRx(final Msg msg) {
    // The event is posted inside map, after observeOn, so on the main thread and only when a
    // subscriber exists. An error skips map and reaches the subscriber with no event.
    return sendMsg(msg)
      .map(new Function<Msg, Msg>() {
        @Override
        public Msg apply(Msg msg) {
          EventBusHelper.post(new NewMsgEvent(msg));
          return msg;
        }
      });
  }

  /**
   * 发送消息并广播NewMsgEvent，忽略发送错误
   */
  public void sendMsgAndNotify(final Msg msg) {
    // Subscribes at once. The empty error consumer stops RxJava from routing send failures to its
    // global error handler.
    sendMsg(msg).subscribe(new Consumer<Msg>() {
      @Override
      public void accept(Msg msg) {
        EventBusHelper.post(new NewMsgEvent(msg));
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) {
      }
    });
  }
  /**
   * 发送消息，仅仅是发送消息
   */
  public Observable<Msg> sendMsg(final Msg msg) {
    // In RxJava 2, a null from ITMessageClient.sendMsg passed to onNext is turned into a
    // NullPointerException error for the subscriber.
    return Observable.create(new ObservableOnSubscribe<Msg>() {
      @Override
      public void subscribe(ObservableEmitter<Msg> emitter) {
        emitter.onNext(ITMessageClient.sendMsg(msg));
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
  /**
   * Like buyerSay, but with the seller-side client call. The event is posted on the default
   * EventBus and errors are ignored.
   */
  public void sellerSay(final int msgType,
                        final String content,
                        final String current_uid,
                        final String current_csid) {
    Observable.create(new ObservableOnSubscribe<Msg>() {
      @Override
      public void subscribe(ObservableEmitter<Msg> emitter) throws Exception {
        emitter.onNext(
                ITMessageClient.sellerSay(msgType, content, current_uid, current_csid));
        emitter.onComplete();
      }
    })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Msg>() {
              @Override
              public void accept(Msg msg) throws Exception {
                EventBus.getDefault().post(new NewMsgEvent(msg));
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
              }
            });
  }

  /**
   * 买家自己说话
   */
  public void buyerSay(final int msgType,
                       final String content,
                       final String current_uid,
                       final String current_csid) {
    Observable.create(new ObservableOnSubscribe<Msg>() {
      @Override
      public void subscribe(ObservableEmitter<Msg> emitter) throws Exception {
        emitter.onNext(
                ITMessageClient.buyerSay(msgType, content, current_uid, current_csid));
        emitter.onComplete();
      }
    })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Msg>() {
              @Override
              public void accept(Msg msg) throws Exception {
                EventBus.getDefault().post(new NewMsgEvent(msg));
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
              }
            });
  }

  /**
   * Does nothing if either argument is null.
   */
  public void loadNewestMsgs(final Msg latestMsg, final Peer peer) {
    if (latestMsg == null || peer == null) {
      return;
    }

    ITMessageClient.loadNewestMsgs(latestMsg, peer);

  }
  /**
   * 判断消息是否由系统发出：发送者以robots结尾，或ext中auto为"1"
   */
  public boolean isMsgFromSystem(Msg msg) {
    if (msg == null) {
      return false;
    }

    String fromId = msg.getFrom_uid();

    if (!TextUtils.isEmpty(fromId)) {
      fromId = fromId.toLowerCase();//toLowerCase, otherwise e.g. RobOts would not match
    }

    if (!TextUtils.isEmpty(fromId) && fromId.endsWith("robots")) {
      return true;
    }

    // ext is parsed as JSON and optString turns any value into text. Example: {"auto":"1"} and
    // {"auto":1} both give true. ext that is not JSON object text throws and ends at false.
    try {
      return TextUtils.equals("1", new JSONObject(msg.getExt()).optString("auto"));
    } catch (Exception e) {
      e.printStackTrace();
    }


    return false;
  }

  public void reConnect(Map<String, String> options) {
    reConnect(options, false);
  }

  /**
   * Returns early if already logged in or if the host user is not logged in. An invalid account
   * clears the model and hands off to the provider. If no login was ever started, a full login
   * runs instead. Example throttle: with the last forced reconnect at 10000 ms, a call at 11500 ms
   * is within 2000 ms and returns, unless autoForceReconnect is true.
   */
  public void reConnect(Map<String, String> options, boolean autoForceReconnect) {
    if (isLogin() || !getIMProvider().isUserLogin()) {
      return;
    }

    if (getIMProvider().isAccountInvalid()) {
      BrinotiaIMModel.getInstance().logOut();
      getIMProvider().handleAccountInvalid();
      return;
    }

    if (!hasLogIn) {
      login(options);
      return;
    }

    if (!autoForceReconnect
      && SystemClock.elapsedRealtime() - lastReConnectTime <= 2000) {
      return;
    }

    // Missing local account data triggers only a refetch, with no callback, so this call does not
    // connect; lastReConnectTime is not stamped, so the next call is not throttled.
    if (!BrinotiaIMModel.getInstance().canLoginLocally()) {
      IMErrorReporter.log("it_chat", "本地IM信息缺失，重新获取");
      BrinotiaIMModel.getInstance().getMyIMInfo(null, options);
      return;
    }

    IMErrorReporter.log("it_chat", "BrinotiaIMManager reconnect");
    // The stamp is set just before forcing, so the 2000 ms window counts only real reconnect
    // attempts.
    lastReConnectTime = SystemClock.elapsedRealtime();

    ITMessageClient.forceReconnect();
  }

  public void disConnect() {
    ITMessageClient.disconnect();
  }

  @Subscribe()
  public void onNetWorkStateChanged(NetWorkStateObserver.NetworkChangeEvent networkChangeEvent) {
    if (networkChangeEvent == null) {
      return;
    }

    // Only a change to connected while not logged in triggers a reconnect, with null options and
    // the throttle on.
    if (networkChangeEvent.connected && !isLogin()) {
      IMErrorReporter.log("it_chat", "has network and reconnect");
      reConnect(null);
    }
  }

  @Subscribe
  public void onAppForeGround(UbtEntityHolder.ForegroundEvent foregroundEvent) {
    isAPPInForeGround = true;
  }

  @Subscribe
  public void onAppBackGround(UbtEntityHolder.BackgroundEvent backgroundEvent) {
    isAPPInForeGround = false;
  }

  /**
   * Login outcomes come from the client here; onLogin is synchronized so two results cannot
   * interleave their dispatch.
   */
  private class IMStateCallback implements IMReceiver {
    @Override
    public synchronized void onLogin(int errCode, String errMsg) {
      // Set before dispatch, so callbacks that call isLogin already see the new state.
      isSDKReady = (errCode == 0);
      if (loginStateCallbacks == null) {
        return;
      }
      for (LoginStateCallback callback : loginStateCallbacks) {
        if (callback != null) {
          if (errCode == 0) {
            callback.onLoginSuccess();
          } else {
            callback.onLoginFailed(errCode, errMsg);
          }
        }
      }

      //登录状态变化后发送event
      EventBus.getDefault().post(new IMLoginStateChangedEvent(isLogin()));

      if (errCode==0) {
        return;
      }

      // Failures are reported only while the network is available, so offline login errors are not
      // sent.
      if (!NetworkUtils2.isNetworkAvailable()) {
        return;
      }

      IMErrorReporter.reportError(1,
        "errCode ->" + errCode + "  errMsg ->" + errMsg);
    }

    @Override
    public void onLogout() {
      if (loginStateCallbacks == null) {
        return;
      }

      for (LoginStateCallback callback : loginStateCallbacks) {
        if (callback != null) {
          callback.onLogout();
        }
      }
    }

  }
  /**
   * Looks up the provider on every call and maps isRelease to RELEASE, otherwise TEST.
   */
  private static class AppEnvironment implements IAppEnvironment {
    @Override
    public Environment getEnvironment() {
      return ARouter.getInstance()
        .navigation(IIMProvider.class).isRelease()
        ? IAppEnvironment.Environment.RELEASE
        : IAppEnvironment.Environment.TEST;
    }
  }
  /**
   * Supplies the client's token. For an invalid account it clears the model, lets the provider
   * handle it and returns "". Otherwise it returns the cached account's token, or "" when there is
   * no account data.
   */
  private static class TokenProvider implements AppInfoProvider {
    private IIMProvider imProvider;
    @Override
    public String getToken() {
      if (getProvider() != null && getProvider().isAccountInvalid()) {
        BrinotiaIMModel.getInstance().logOut();
        getProvider().handleAccountInvalid();
        return "";
      }

      ImAccountEntity imInfo = BrinotiaIMModel.getInstance().getMyImAccount();
      if (imInfo != null && imInfo.getData() != null) {
        return imInfo.getData().getIm_token();
      }

      return "";
    }

    /**
     * Resolves the provider through ARouter once and caches it, retrying while the lookup returns
     * null.
     */
    private IIMProvider getProvider() {
      if (imProvider == null) {
        imProvider = ARouter.getInstance().navigation(IIMProvider.class);
      }
      return imProvider;
    }
  }
}
