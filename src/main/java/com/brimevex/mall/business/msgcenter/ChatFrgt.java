/*
 * Builds the message-centre list from two independent sources: an RxJava zip of two API calls
 * (notice unread count and ads) and the thread list the IM client delivers through a registered
 * callback. Each answer is stored in its own field (apiRows, threads) and then showRows rebuilds
 * every row from both fields, so the two may arrive in either order. Each thread answer is
 * followed by loadNicks, which fetches names and avatars for unknown peers and redraws once more.
 * IM callbacks are registered in initView and removed in onDestroyView, while EventBus stays
 * registered from onCreate to onDestroy, so event handlers must check that the view still exists.
 */
package com.brimevex.mall.business.msgcenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badge.counter.BadgeCounter;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.BrinotiaIMModel;
import com.brinotia.im.bean.IMLoginStateChangedEvent;
import com.brinotia.im.bean.UpdateUnreadCount;
import com.brinotia.im.util.TimeConverter;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.callback.IMNotifyReceiver;
import com.brinotia.innotechchat.callback.OfflineThreadsCallback;
import com.brinotia.innotechchat.callback.ThreadUpdateCallback;
import com.brinotia.innotechchat.data.BaseResponse;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.OfflineThreadsResponse;
import com.brinotia.innotechchat.data.Thread;
import com.brinotia.innotechchat.data.UpdateThreadOffsetRequest;
import com.solrato.base.expand.IOffset;
import com.solrato.base.expand.RecyclerRefreshWrapper;
import com.solrato.base.util.NotificationUtil;
import com.solrato.base.utils.NetWorkStateObserver;
import com.solrato.base.utils.NetworkUtils2;
import com.brimevex.mall.R;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.msgcenter.delegate.ChatItemDelegate;
import com.brimevex.mall.business.msgcenter.delegate.DividerDelegate;
import com.brimevex.mall.business.msgcenter.model.ChatItem;
import com.brimevex.mall.entity.ChatListBean;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.im.request.ImRequest;
import com.brimevex.mall.im.response.ImAdverRespose;
import com.brimevex.mall.im.response.NoticeUnreadResponse;
import com.brimevex.mall.im.utils.ConversationListHelper;
import com.brimevex.mall.listener.ResponseListener;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.listener.ViewClickListener;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.IMModel;
import com.brimevex.mall.model.NoticeModel;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.util.DialogUtil;
import com.brimevex.mall.util.HtmlPageUrls;
import com.brimevex.mall.util.IntentNavigator;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.util.RewardCoinNotifier;
import com.brimevex.mall.util.TextFormatter;
import com.brimevex.mall.view.TitleBarView;
import com.obvelia.base.DelegateFragment;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.helper.RecyclerBackTopHelper;
import com.report.Report;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Messages tab: the official service, the notices and the ads of the API, then the
 * conversations of the IM client with their unread counts. A bar asks to turn notifications on,
 * and the title bar's right button marks every conversation read. The list is reloaded when the
 * tab shows, when a message arrives, and when the account, the network or the IM login changes.
 */
@UI(R.layout.chat)
@Report(pageName = "chat")
public class ChatFrgt extends DelegateFragment {

    /**
     * Row types of ChatItem: ChatItemDelegate draws 1 and 5 to 10, DividerDelegate 4.
     */
    static final int TYPE_CONVERSATION = 1;
    static final int TYPE_DIVIDER = 4;
    static final int TYPE_OFFICIAL = 5;
    static final int TYPE_NOTICE = 6;
    static final int TYPE_AD = 7;

    /**
     * Views of the message-centre layout bound by this package's ChatFrgt_ViewBinding.
     */
    View replaceView;
    TitleBarView mTitleBarView;
    RelativeLayout mNotifyLayout;
    ImageView mImgClose;
    View backTop;
    TextView mTvGoOpenNotify;
    View statusErrorLayout;

    /**
     * Null before initView and after onDestroyView; loadData, showRows, markAllRead and the nick
     * answer all return early on null, which is how answers arriving after the view is gone are
     * dropped.
     */
    private RecyclerRefreshWrapper<IOffset, ChatItem> wrapper;
    private final ImRequest imRequest = RetrofitServiceFactory.createService(ImRequest.class);
    /**
     * Subscription of the running API load; it is disposed before each new load, so an older,
     * slower answer cannot overwrite apiRows after a newer one.
     */
    private Disposable apiLoad;
    /**
     * Set by a tap on the notification bar, then read and cleared by updateNotifyBar the next time
     * the tab shows.
     */
    private boolean notifyClicked = false;

    /**
     * The last answers: the rows of the API (notices, ads) and the IM client's threads.
     */
    private List<ChatListBean> apiRows = new ArrayList<>();
    private List<Thread> threads = new ArrayList<>();
    /**
     * Nick cache keyed by IM id (peerId). Entries are only added, so an id is asked of the API
     * once while the fragment lives, unless the answer leaves it out.
     */
    private final Map<String, ImAccountsEntity.DataBean.ItemsBean> accounts = new HashMap<>();

    private final OfflineThreadsCallback threadsCallback = new OfflineThreadsCallback() {
        @Override
        public void onResult(OfflineThreadsResponse response) {
            // A null response or result gives an empty list, so the conversation section
            // disappears instead of keeping the earlier threads.
            List<Thread> result = response != null && response.getResult() != null ? response.getResult().getThreads() : null;
            threads = result != null ? result : new ArrayList<Thread>();
            // Rows are drawn first, with peer ids as titles for unknown peers; loadNicks then
            // redraws them once names arrive.
            showRows();
            loadNicks();
        }
    };

    private final IMNotifyReceiver messageReceiver = new IMNotifyReceiver() {
        @Override
        public void onNotifyResponse(Thread thread) {
            // Any incoming message reloads the whole thread list; the thread passed in is not
            // patched in place.
            loadThreads();
        }
    };

    /**
     * The server took a read offset: the stored offset moved, so the threads and the tab's badge
     * are read again.
     */
    private final ThreadUpdateCallback readCallback = new ThreadUpdateCallback() {
        @Override
        public void onUpdateThreadOffsetResponse(BaseResponse response, UpdateThreadOffsetRequest request) {
            loadThreads();
            // Posts the unread-count event on EventBus for other subscribers, after the thread
            // reload has been requested.
            EventBusHelper.post(new UpdateUnreadCount());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can still arrive while
        // no view exists; reload checks for that.
        EventBusHelper.register(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTitleBarView.getTitleView().setText(getString(R.string.tab_item_chat));
        mTitleBarView.getBtnRight().setText("全部已读");
        mTitleBarView.getBtnRight().setVisibility(View.VISIBLE);
        mTitleBarView.setBtnListener(new ViewClickListener() {
            @Override
            public void onLeftClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                markAllRead();
            }
        });

        // getListByData returns null because rows are not derived from a paged IOffset answer;
        // showRows pushes them directly with setData.
        wrapper = new RecyclerRefreshWrapper<IOffset, ChatItem>(getActivity(), replaceView) {
            @Override
            public List<ChatItem> getListByData(@NonNull IOffset data) {
                return null;
            }
        };
        // Pull-to-refresh ignores offset and count and reloads everything, since the list has no
        // paging (noLoadMore).
        wrapper.setRequestData(new RecyclerRefreshWrapper.RequestDataListener() {
            @Override
            public void requestData(String offset, int count) {
                loadData();
            }
        });
        wrapper.setOnItemClick(new RecyclerRefreshWrapper.OnItemClickListener<ChatItem>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder vh, ChatItem item, int position) {
                openRow(item);
            }
        });
        wrapper.setOnItemLongClick(new RecyclerRefreshWrapper.OnItemClickListener<ChatItem>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder vh, ChatItem item, int position) {
                deleteRow(item);
            }
        });
        // showRows always adds the official row first, so the list is never empty once data has
        // been set.
        wrapper.noLoadMore()
                .needShowEmpty(false)
                .addItemViewDelegates(new ChatItemDelegate().setPage(this))
                .addItemViewDelegates(new DividerDelegate().setPage(this))
                .replace();
        wrapper.initLayout();
        RecyclerBackTopHelper.create(backTop, wrapper.getRecyclerView());

        // The offline-threads callback is cleared in onDestroyView by registering null, while the
        // other two use their unRegister calls.
        BrinotiaIMManager.getInstance().registerOfflineThreadsCallback(threadsCallback);
        BrinotiaIMManager.getInstance().registerMsgListener(messageReceiver);
        BrinotiaIMManager.getInstance().registerThreadUpdateCallback(readCallback);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The bar is updated before loading so that a return from the notification settings hides
        // it and reports the reward at once.
        updateNotifyBar();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code openRow uses for both the notice list and the chat page;
        // returning from either reloads, so read counts change right away.
        if (requestCode == 1010 && getView() != null) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops the API subscriber from calling showRows once the wrapper has been
        // released below.
        if (apiLoad != null) {
            apiLoad.dispose();
        }
        BrinotiaIMManager.getInstance().registerOfflineThreadsCallback(null);
        BrinotiaIMManager.getInstance().unRegisterMsgListener(messageReceiver);
        BrinotiaIMManager.getInstance().unRegisterThreadUpdateCallback(readCallback);
        if (wrapper != null) {
            wrapper.release();
            wrapper = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe
    public void onLogout(LoginActivity.LoginEvents.AuthEvent event) {
        reload();
    }

    @Subscribe
    public void onLogin(LoginActivity.LoginEvents.LoginSuccessEvent event) {
        reload();
    }

    @Subscribe
    public void onNetStateChanged(NetWorkStateObserver.NetworkChangeEvent event) {
        // Only a reconnection reloads; on a disconnect the rows stay and the error layout shows at
        // the next loadData.
        if (event != null && event.connected) {
            reload();
        }
    }

    @Subscribe
    public void onIMLoginStateChanged(IMLoginStateChangedEvent event) {
        reload();
    }

    /**
     * Events may arrive on any thread; the list is reloaded on the main thread, and only while the
     * fragment's view exists.
     */
    private void reload() {
        // getActivity is null once the fragment is detached; the Runnable checks again because the
        // view may be destroyed between posting and running.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getView() != null) {
                    loadData();
                }
            }
        });
    }

    /**
     * Asks the API for the notices' unread count and the ads, and the IM client for its threads.
     * A failed call leaves its rows out.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (wrapper == null) {
            return;
        }
        // The error layout reflects connectivity only at the moment of the call; it is not updated
        // until the next load.
        statusErrorLayout.setVisibility(NetworkUtils2.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        if (apiLoad != null) {
            apiLoad.dispose();
        }
        // Each source has onErrorReturn with an empty response, so one failed call does not cancel
        // the other; zip emits once, after both have answered.
        apiLoad = Observable.zip(
                imRequest.getNoticesUnreadCount().onErrorReturn(new Function<Throwable, NoticeUnreadResponse>() {
                    @Override
                    public NoticeUnreadResponse apply(Throwable throwable) {
                        return new NoticeUnreadResponse();
                    }
                }),
                imRequest.getImAdverData().onErrorReturn(new Function<Throwable, ImAdverRespose>() {
                    @Override
                    public ImAdverRespose apply(Throwable throwable) {
                        return new ImAdverRespose();
                    }
                }),
                new BiFunction<NoticeUnreadResponse, ImAdverRespose, List<ChatListBean>>() {
                    @Override
                    public List<ChatListBean> apply(NoticeUnreadResponse notices, ImAdverRespose ads) {
                        List<ChatListBean> list = new ArrayList<>();
                        // The notice row needs code 0, data and a notice_count above 0; the count
                        // it shows is unread_count, not notice_count.
                        if (notices.getCode() == 0 && notices.data != null && notices.data.notice_count > 0) {
                            CommonEntity common = CommonModel.getInstance().getCommonEntity();
                            String logo = common != null && common.getNotice_list() != null ? common.getNotice_list().getLogo() : null;
                            ChatListBean notice = new ChatListBean(null, logo, "系统消息", notices.data.sub_title, notices.data.unread_count);
                            // The long literal makes the product long whatever integer type the
                            // field has; e.g. 60 becomes 60000.
                            notice.setDate(notices.data.last_notice_time * 1000L);
                            notice.setType(ChatListBean.TYPE.TONGZHI);
                            list.add(notice);
                        }
                        // Ad rows come from the helper in its own order; a null result just adds
                        // nothing.
                        List<ChatListBean> adRows = ConversationListHelper.imAdverToChatList(ads);
                        if (adRows != null) {
                            list.addAll(adRows);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatListBean>>() {
                    @Override
                    public void accept(List<ChatListBean> rows) {
                        apiRows = rows;
                        showRows();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error that gets past onErrorReturn, such as one thrown in the combine
                        // step, keeps the previous apiRows and still redraws so the threads stay
                        // visible.
                        showRows();
                    }
                });
        // Runs alongside the API call; whichever answers first is drawn together with the other
        // source's previous data.
        loadThreads();
    }

    /**
     * The IM client answers the newest threads of its store through threadsCallback.
     */
    private void loadThreads() {
        // The offset is reset before every request, and threadsCallback replaces threads whole
        // rather than appending to it.
        BrinotiaIMManager.getInstance().resetOffsetOfThread();
        BrinotiaIMManager.getInstance().loadMoreThread();
    }

    /**
     * Rows in a fixed order: the official service (with its thread, if any), the API's rows, a
     * divider, then the other threads newest first.
     */
    private void showRows() {
        if (wrapper == null) {
            return;
        }
        String officialId = BrinotiaIMModel.getInstance().getGuanFangIMCSId();
        // The official row is rebuilt on each redraw with fixed text and count 0; if its thread is
        // present, fillFromThread overwrites these fields below.
        ChatListBean official = new ChatListBean(null, null, "示例官方客服", "请问有什么可以帮您吗？", 0);
        official.setType(ChatListBean.TYPE.GUANFANG);
        official.mark = "show_mark";
        List<ChatItem> rows = new ArrayList<>();
        rows.add(item(TYPE_OFFICIAL, official));
        for (ChatListBean bean : apiRows) {
            // Any API row not typed TONGZHI is drawn as an ad row.
            rows.add(item(bean.getType() == ChatListBean.TYPE.TONGZHI ? TYPE_NOTICE : TYPE_AD, bean));
        }
        List<ChatItem> conversations = new ArrayList<>();
        for (Thread thread : threads) {
            // Threads without a peer are skipped here, in loadNicks, and in openRow and deleteRow
            // alike.
            if (thread.getPeer() == null) {
                continue;
            }
            if (TextUtils.equals(officialId, thread.getPeer().getCsid())) {
                fillFromThread(official, thread);
            } else {
                ChatListBean bean = new ChatListBean();
                ImAccountsEntity.DataBean.ItemsBean account = accounts.get(peerId(thread));
                // Until loadNicks answers, the title is the peer id. The icon set by
                // fillFromThread from the IM model is replaced by the account's avatar only when
                // the account is cached, so this order matters.
                bean.setTitle(account != null ? account.getNick() : peerId(thread));
                fillFromThread(bean, thread);
                if (account != null) {
                    bean.setIcon(account.getAvatar());
                }
                conversations.add(item(TYPE_CONVERSATION, bean));
            }
        }
        // The divider is added only when at least one conversation follows it.
        if (!conversations.isEmpty()) {
            rows.add(item(TYPE_DIVIDER, ""));
            rows.addAll(conversations);
        }
        // The list is replaced whole on each redraw, including redraws from callbacks, and
        // loadFinish is called every time, not only after a pull-to-refresh.
        wrapper.setData(rows);
        wrapper.notifyDataSetChanged();
        wrapper.loadFinish(true);
    }

    private static ChatItem item(int type, Object data) {
        ChatItem item = new ChatItem();
        item.setType(type);
        item.setData(data);
        return item;
    }

    /**
     * The csid is preferred; with an empty csid and uid "u1" the id is "u1". The same id keys
     * accounts, sets userId, and matches rows to threads in openRow and deleteRow.
     */
    private static String peerId(Thread thread) {
        return TextUtils.isEmpty(thread.getPeer().getCsid()) ? thread.getPeer().getUid() : thread.getPeer().getCsid();
    }

    /**
     * The row of a thread: its newest message, that message's time, and the messages after my read
     * offset as the unread count.
     */
    private void fillFromThread(ChatListBean bean, Thread thread) {
        bean.setUserId(peerId(thread));
        bean.setIcon(BrinotiaIMModel.getInstance().getAvatar(peerId(thread)));
        Msg msg = thread.getSnap_msg();
        // Without a newest message the row keeps its id and avatar but gets no text, date or
        // count; the official row keeps its default text and 0.
        if (msg == null) {
            return;
        }
        // Only type 0 messages show their content; every other type shows a fixed generic line.
        bean.setMessage(msg.getType() == 0 ? msg.getContent() : "你收到一条新消息");
        // The creation value is divided by 1,000,000 before conversion; e.g. 5,000,000,000 becomes
        // 5,000.
        bean.setDate(TimeConverter.getTimeConverter().convert(msg.getCreated() / 1000000L));
        // E.g. newest id 120 with offset 115 gives 5; an offset of 130 would give -10, clamped to
        // 0. The clamp happens before the cast to int.
        bean.setMessageCount((int) Math.max(Msg.getUsefulMsgId(msg) - thread.getOffset(), 0));
    }

    /**
     * Shops' names and avatars for the conversations, asked of the API once per IM id and kept.
     */
    private void loadNicks() {
        final List<String> ids = new ArrayList<>();
        for (Thread thread : threads) {
            // Only ids missing from the cache are asked for; if every id is cached, no request is
            // made.
            if (thread.getPeer() != null && !TextUtils.isEmpty(peerId(thread)) && !accounts.containsKey(peerId(thread))) {
                ids.add(peerId(thread));
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        IMModel.getInstance().getUsersInfoList(new ResponseListener<ImAccountsEntity>() {
            @Override
            public void onSuccess(int code, ImAccountsEntity response) {
                // An answer arriving after the view is gone is dropped whole, so the cache is not
                // filled and those ids are asked again later.
                if (wrapper == null || response == null || response.getData() == null || response.getData().getItems() == null) {
                    return;
                }
                for (ImAccountsEntity.DataBean.ItemsBean account : response.getData().getItems()) {
                    accounts.put(account.getIm_id(), account);
                }
                showRows();
            }

            // On failure nothing is cached, so the same ids are asked again after the next thread
            // answer.
            @Override
            public void onFailure(Throwable e) {
            }
        }, ids, true);
    }

    /**
     * Sends the IM client a read offset up to the newest message of every thread with unread
     * messages, and clears their counts. The notices have no read call: their count stays until
     * the notice list is opened.
     */
    void markAllRead() {
        if (wrapper == null) {
            return;
        }
        for (Thread thread : threads) {
            // Only threads whose newest id is above their offset get a request. E.g. id 120 with
            // offset 115 sends a request and sets the offset to 120, so the count is 0 in the
            // redraw below without waiting for readCallback.
            if (thread.getSnap_msg() != null && Msg.getUsefulMsgId(thread.getSnap_msg()) > thread.getOffset()) {
                ITMessageClient.updateThreadOffsetRequest(thread.getPeer(), thread.getSnap_msg());
                thread.setOffset(Msg.getUsefulMsgId(thread.getSnap_msg()));
            }
        }
        showRows();
    }

    private void openRow(ChatItem item) {
        // Divider rows hold a String rather than a ChatListBean, so taps on them stop here.
        if (item == null || !(item.getData() instanceof ChatListBean)) {
            return;
        }
        ChatListBean bean = (ChatListBean) item.getData();
        switch (bean.getType()) {
            case GUANFANG:
                BrinotiaIMManager.getInstance().getIMProvider().openCustomerService(getActivity());
                break;
            case TONGZHI:
                // Opened with request code 1010 so that onActivityResult reloads the notice count
                // when the page returns.
                IntentNavigator.openBrowserForResult(this, this, HtmlPageUrls.getMessageListUrl(), 1010);
                if (getActivity() != null) {
                    // Opening the notice list resets the launcher badge to 0.
                    BadgeCounter.with(getActivity()).setCount(0);
                }
                break;
            case ADVERTISEMENT:
                Router2.forUrl(bean.getLink()).setPage(this).openUri();
                break;
            default:
                // The loop keeps the last matching thread; if none matches, null is passed on to
                // the chat page.
                Thread thread = null;
                for (Thread t : threads) {
                    if (t.getPeer() != null && TextUtils.equals(peerId(t), bean.getUserId())) {
                        thread = t;
                    }
                }
                Router2.forPath("chat_shop")
                        .withParams(ChatJumpMiddleWare.ChatParamBuilder.getInstance()
                                .withTargetIMId(bean.getUserId())
                                .withThread(thread)
                                .withRequestCode(1010).build())
                        .withPageReporter(this)
                        .navigate(getActivity());
                break;
        }
    }

    /**
     * A long press asks 确定删除? and deletes a conversation (its thread, on the IM client and the
     * server) or the notices (on the API). The official service and the ads stay.
     */
    private void deleteRow(ChatItem item) {
        // Only conversation and notice rows are deletable; showRows always gives both a
        // ChatListBean, so the cast below holds.
        if (item == null || (item.getType() != TYPE_CONVERSATION && item.getType() != TYPE_NOTICE)) {
            return;
        }
        final ChatListBean bean = (ChatListBean) item.getData();
        final Dialog dialog = DialogUtil.createMessageDialog(getActivity(), "确定删除?");
        DialogUtil.bindClickListener(dialog, R.id.Positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Notice rows are removed locally only when the API answers code 0; on failure or
                // any other code the row stays.
                if (bean.getType() == ChatListBean.TYPE.TONGZHI) {
                    NoticeModel.getInstance().del(new StringResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, String resp) {
                            com.brimevex.mall.entity.response.BaseResponse response = JsonUtils.fromJson(resp, com.brimevex.mall.entity.response.BaseResponse.class);
                            if (response != null && response.getCode() == 0) {
                                // Removal matches by equals against the bean taken from the row; a
                                // later loadData replaces apiRows anyway.
                                apiRows.remove(bean);
                                showRows();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                        }
                    });
                    return;
                }
                // A copy is iterated because matching threads are removed from threads inside the
                // loop; every thread with the same peer id is deleted.
                for (Thread thread : new ArrayList<>(threads)) {
                    if (thread.getPeer() != null && TextUtils.equals(peerId(thread), bean.getUserId())) {
                        BrinotiaIMManager.getInstance().deleteThread(thread).subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object result) {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });
                        // The thread leaves the local list at once, without waiting for
                        // deleteThread's answer, whose result and error are both ignored.
                        threads.remove(thread);
                    }
                }
                showRows();
            }
        });
        DialogUtil.bindClickListener(dialog, R.id.Negative, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The coin wording is used only when push_coins is above 0; the bar shows only while
     * notifications are off. A tap on it opens the settings, and if they are on at the next
     * showing the push reward is reported.
     */
    private void updateNotifyBar() {
        // The bar text and both click listeners are set again each time the tab shows.
        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
        if (commonEntity != null && commonEntity.getReward_point() != null && commonEntity.getReward_point().getPush_coins() > 0) {
            // E.g. push_coins 50 fills the coin string's argument with 50.
            mTvGoOpenNotify.setText(TextFormatter.getStringWithArgs(R.string.notify_go_open_get_coins, commonEntity.getReward_point().getPush_coins()));
        } else {
            mTvGoOpenNotify.setText(TextFormatter.getStringRes(R.string.notify_go_open));
        }
        if (NotificationUtil.isNotificationEnabled(getContext())) {
            mNotifyLayout.setVisibility(View.GONE);
            // notifyClicked is cleared before reporting, so a single tap reports the reward at
            // most once even if the tab shows several times.
            if (notifyClicked) {
                notifyClicked = false;
                new RewardCoinNotifier().reportOpenPushReward();
            }
        } else {
            mNotifyLayout.setVisibility(View.VISIBLE);
        }
        mNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings are opened with the application context, not the activity.
                NotificationUtil.openNotificationSettings(MainApp.getContext());
                notifyClicked = true;
            }
        });
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the bar only until the next showing; updateNotifyBar shows it
                // again while notifications stay off.
                mNotifyLayout.setVisibility(View.GONE);
            }
        });
    }
}
