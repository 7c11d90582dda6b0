/*
 * Runs the chat tab, which lists an official customer-service row first, then an optional
 * system-notice row, ad rows and the server's conversation list merged with the SDK's local
 * conversations. loadConversations zips three requests, builds the rows in that order, merges them
 * with a snapshot of local conversations and hands the result to the adapter, after which
 * refreshUnreadCount runs. New messages reach messageListener, are posted to the main thread after
 * 500 ms and go to onNewMessages, which updates matching rows in place or reloads the whole list.
 * Views are bound by ChatFrgt_ViewBinding before initAdapter, since the adapter setup uses
 * recyclerView; checkImLogin and the login callback in onActivityCreated decide when the first
 * load happens.
 */
package com.brimevex.mall.frgt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badge.counter.BadgeCounter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.chat.Message;
import com.solrato.base.net.BaseResponse2;
import com.solrato.base.util.CollectionUtil;
import com.solrato.base.util.NotificationUtil;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.adapter.ChatListQuickAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.ImManager;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.ChatListBean;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.response.BaseResponse;
import com.brimevex.mall.entity.response.ImAccountsEntity;
import com.brimevex.mall.net.ResponseCallback;
import com.brimevex.mall.im.activity.ChatJumpMiddleWare;
import com.brimevex.mall.im.request.ImRequest;
import com.brimevex.mall.im.response.ConversationListResponse;
import com.brimevex.mall.im.response.ImAdverRespose;
import com.brimevex.mall.im.response.NoticeUnreadResponse;
import com.brimevex.mall.im.utils.ConversationListHelper;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.IMModel;
import com.brimevex.mall.model.NoticeModel;
import com.brimevex.mall.net.ServiceCreator;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.util.AppCleanHelper;
import com.brimevex.mall.util.DialogUtil;
import com.brimevex.mall.util.HtmlPageUrls;
import com.brimevex.mall.util.IntentNavigator;
import com.brimevex.mall.util.JsonUtils;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.RewardCoinNotifier;
import com.brimevex.mall.util.TextFormatter;
import com.brimevex.mall.util.UiUtils;
import com.brimevex.mall.view.LoadingPager;
import com.brimevex.mall.view.TitleBarView;
import com.report.PageUtils;
import com.report.ReportPage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ReportPage(pageName = "chat", pageTypes = 2)
public class ChatFrgt extends BaseHomeFragment {
    @BindView(AppResources.ViewIds.recyclerView)
    RecyclerView recyclerView;
    ChatListQuickAdapter adapter;

    @BindView(AppResources.ViewIds.title_bar)
    TitleBarView mTitleBarView;

    @BindView(AppResources.ViewIds.layout_notify)
    RelativeLayout mNotifyLayout;

    @BindView(AppResources.ViewIds.image_close)
    ImageView mImgClose;

    @BindView(AppResources.ViewIds.tv_go_open)
    TextView mTvGoOpenNotify;

    /**
     * Set when the notification bar is tapped; setupNotifyLayout clears it and sends the reward
     * report once notifications turn out to be enabled on a later resume.
     */
    private boolean notifyClicked = false;

    /**
     * One service instance serves the list, unread-count, ad and delete requests.
     */
    private ImRequest imRequest = ServiceCreator.createService(ImRequest.class);
    /**
     * Registered in onActivityCreated and removed in onDestroyView; UI work from it is posted to
     * the main looper rather than run in the callback itself.
     */
    ChatManager.MessageListener messageListener = new ChatManager.MessageListener() {

        @Override
        public void onMessage(final List<Message> messages) {
            if (CollectionUtil.isEmpty(messages)) {
                return;
            }
            // Store the official account avatar carried in the message's "weichat" attribute
            try {
                // Only the first message of the batch is read; a missing attribute, missing key or
                // malformed JSON throws and is logged, leaving IMModel unchanged.
                String weichat = messages.get(0).getStringAttribute("weichat");
                JsonParser jsonParser = new JsonParser();
                String imgUrl = jsonParser.parse(weichat).getAsJsonObject().get("official_account").getAsJsonObject().get("img").getAsString();

                // The avatar is stored under the sender of the first message, with a blank nick.
                ImAccountsEntity.DataBean.ItemsBean singleInfo = new ImAccountsEntity.DataBean.ItemsBean();
                singleInfo.setNick("");
                singleInfo.setAvatar(imgUrl);
                singleInfo.setIm_id(messages.get(0).from());
                IMModel.getInstance().setInfo(singleInfo);

            } catch (Exception e) {
                Logger.error(e.getMessage() + "");
            }

            // Update the list on the main thread after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The notifier is told first, then the visible list is updated.
                    ImManager.getInstance().getNotifier2().onNewMesg(messages);
                    onNewMessages(messages);
                }
            }, 500);

        }

        @Override
        public void onCmdMessage(List<Message> messages) {

        }

        @Override
        public void onMessageSent() {

        }

        @Override
        public void onMessageStatusUpdate() {

        }
    };

    @Override
    protected View createSuccessView() {
        // Binding has to happen before initAdapter, which sets the layout manager and adapter on
        // recyclerView.
        View view = UiUtils.inflate(AppResources.Layouts.chat);
        new ChatFrgt_ViewBinding(this, view);
        initAdapter();
        // Either starts an IM login, sends the user to the login screen, or loads the list
        // straight away.
        checkImLogin();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so that, after returning from the system settings, the bar
        // hides itself and the reward report can be sent.
        updateNotifyBar();
        // Reloading only when getVisible is true skips the network work while the tab is not
        // shown.
        if (getVisible()) {
            loadConversations();
        }
    }

    private void updateNotifyBar() {
        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
        // With a positive push_coins value the text includes that coin count; otherwise the plain
        // prompt is used.
        if (commonEntity != null && commonEntity.getReward_point() != null && commonEntity.getReward_point().getPush_coins() > 0) {
            mTvGoOpenNotify.setText(TextFormatter.getStringWithArgs(AppResources.Strings.notify_go_open_get_coins, commonEntity.getReward_point().getPush_coins()));
        } else {
            mTvGoOpenNotify.setText(TextFormatter.getStringRes(AppResources.Strings.notify_go_open));
        }
        setupNotifyLayout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTitleBar();
        // Each call builds a fresh adapter with new click listeners and sets it on recyclerView,
        // so the list is empty until the next setNewData.
        initAdapter();

        try {
            // The listener is added before the login check so messages arriving while a login is
            // under way are still delivered.
            IMModel.getInstance().addMessageListener(messageListener);

            // While isLogging is false, a callback waits for the login result; on success it loads
            // conversations and leaves the loading state.
            if (!IMModel.getInstance().isLogging()) {
                IMModel.getInstance().addEmCallBack(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The callback may arrive off the main thread; runOnUiThread2 drops the
                        // work if the fragment is no longer attached.
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                loadConversations();
                                notifyLoadingState(LoadingPager.STATE.SUCCEED);
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (IMModel.getInstance().isLogging()) {
                            EMClient.getInstance().chatManager().getUnreadMessageCount();
                        }
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            } else {
                // When isLogging is already true the page is marked loaded here, and checkImLogin
                // takes care of loading the rows.
                notifyLoadingState(LoadingPager.STATE.SUCCEED);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Assigned to the mark of the official row and the system-notice row.
     */
    final public String showMarkKey = "show_mark";

    private void initAdapter() {
        // Starts with null data; rows arrive later through setNewData.
        adapter = new ChatListQuickAdapter(null);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                final ChatListBean.TYPE type = ((ChatListBean) adapter.getData().get(position)).getType();
                // Official and ad rows cannot be deleted; returning true consumes the long press
                // without opening a dialog.
                if (type == ChatListBean.TYPE.GUANFANG || type == ChatListBean.TYPE.ADVERTISEMENT) {
                    return true;
                }
                final Dialog dialog = DialogUtil.createMessageDialog(getActivity(), "确定删除?");
                DialogUtil.bindClickListener(dialog, AppResources.ViewIds.Positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The notice row is deleted on the server first and removed locally only
                        // when the response code is 0; on any other code or failure the dialog
                        // stays open.
                        if (type == ChatListBean.TYPE.TONGZHI) {
                            NoticeModel.getInstance().del(new StringResponseListener() {
                                @Override
                                public void onSuccess(int statusCode, String resp) {
                                    Logger.error("删除全部" + resp);
                                    BaseResponse baseResponse = JsonUtils.fromJson(resp, BaseResponse.class);
                                    if (baseResponse != null && baseResponse.getCode() == 0) {
                                        // The list may have been replaced while the request ran,
                                        // so the position is checked against the current size
                                        // before removing.
                                        if (position < adapter.getData().size()) {
                                            adapter.remove(position);
                                        }
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error) {

                                }
                            });
                        } else {
                            if (position < adapter.getData().size()) {
                                // The server delete runs in the background and is only logged;
                                // both SDK chat managers then drop the local conversation and the
                                // row is removed at once, without waiting for the server.
                                deleteImDialog(((ChatListBean) adapter.getData().get(position)).getUserId());
                                EMClient.getInstance().chatManager().deleteConversation(((ChatListBean) adapter.getData().get(position)).getUserId(), true);
                                ChatClient.getInstance().chatManager().deleteConversation(((ChatListBean) adapter.getData().get(position)).getUserId(), true);
                                adapter.remove(position);
                            }
                            dialog.dismiss();
                        }
                    }
                });
                DialogUtil.bindClickListener(dialog, AppResources.ViewIds.Negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks whose position lies past the end of the current data, which can
                // happen after the list has been replaced.
                if (adapter.getData() != null && position >= adapter.getData().size()) {
                    return;
                }

                final ChatListBean.TYPE type = ((ChatListBean) adapter.getData().get(position)).getType();
                final ChatListBean bean = (ChatListBean) adapter.getData().get(position);
                if (bean == null) {
                    return;
                }

                switch (type) {

                    case GUANFANG: {

                        // The official row always opens the chat for the fixed id "testguanfang",
                        // whatever id the row carries; request code 1010 is used for every page
                        // this fragment opens for a result.
                        UrlRouter.fromPath("chat_shop")
                                .withParams(
                                        ChatJumpMiddleWare.ChatParamBuilder.getInstance()
                                                .withTargetIMId("testguanfang").withOffset(bean.getOffset())
                                                .withRequestCode(1010).build())
                                .withPageReporter(ChatFrgt.this)
                                .navigate(getActivity());
                        break;
                    }

                    case DEFAULT: {
                        UrlRouter.fromPath("chat_shop")
                                .withParams(
                                        ChatJumpMiddleWare.ChatParamBuilder.getInstance()
                                                .withTargetIMId(bean.getUserId()).withOffset(bean.getOffset())
                                                .withRequestCode(1010).build())
                                .withPageReporter(ChatFrgt.this)
                                .navigate(getActivity());
                        break;
                    }

                    case TONGZHI:


                        // Opens the message-list web page and resets the app icon badge to 0.
                        IntentNavigator.openBrowserForResult(ChatFrgt.this, ChatFrgt.this, HtmlPageUrls.getMessageListUrl(), 1010);

                        if (getActivity() != null) {
                            BadgeCounter.with(getActivity()).setCount(0);
                        }
                        break;
                    case HUODONG: {
                        IntentNavigator.openNotify(getActivity());
                        break;
                    }
                    case ADVERTISEMENT: {
                        // Ad rows carry their own link and are routed by URL instead of by path.
                        UrlRouter.fromUrl(bean.getLink()).withPageReporter(ChatFrgt.this).navigate(getActivity());
                        break;
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void deleteImDialog(String imId) {
        // Runs asynchronously; success and failure are only logged and the list is not touched.
        imRequest.deleteImDialog(imId).enqueue(new ResponseCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                Logger.error("ChatFrgt", "删除会话成功");
            }

            @Override
            public void onFailure(String msg) {
                Logger.error("ChatFrgt", "删除会话失败");
            }
        });
    }

    private void onNewMessages(List<Message> messages) {
        if (messages == null) {
            return;
        }
        // A message from a sender with no row means a new conversation, so the loop stops and the
        // whole list is reloaded; messages before it have already been applied in place. For [A
        // (has row), B (no row), C] only A is updated before the reload.
        boolean loaded = false;
        for (Message msg : messages) {
            ChatListBean bean = findBeanByMessage(msg);
            if (bean == null) {
                loaded = true;
                break;
            } else {
                updateBeanWithMessage(msg, bean);
            }
        }
        if (loaded) {
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    loadConversations();
                }
            });
        }
    }

    final private ChatListBean buildOfficialChatBean() {
        // Built before each load from the local conversation map and the account list kept in
        // IMModel.
        Map<String, Conversation> conversations = ChatManager.getInstance().getAllConversations();
        List<ImAccountsEntity.DataBean.ItemsBean> imAccounts = IMModel.getInstance().getInfoLists();

        String avatar = null;
        for (ImAccountsEntity.DataBean.ItemsBean imAccount : imAccounts) {
            if (imAccount.getIm_id().equals("testguanfang")) {
                avatar = imAccount.getAvatar().replace("//", "http://");
                break;
            }
        }

        ChatListBean chatListBean;
        // A local conversation with a latest message drives the preview; otherwise a fixed
        // greeting with a count of 0 is shown.
        if (conversations.get("testguanfang") != null && conversations.get("testguanfang").latestMessage() != null) {
            chatListBean = new ChatListBean(avatar, "示例官方客服", conversations.get("testguanfang"));
        } else {
            chatListBean = new ChatListBean(null, avatar, "示例官方客服", "请问有什么可以帮您吗？", 0);
        }
        chatListBean.setType(ChatListBean.TYPE.GUANFANG);
        chatListBean.mark = showMarkKey;
        return chatListBean;
    }

    public void loadConversations() {
        // The loading state is shown only when the list is empty, so a refresh does not blank rows
        // already on screen.
        if (adapter != null && CollectionUtil.isEmpty(adapter.getData())) {
            notifyLoadingState(LoadingPager.STATE.LOADING);
        }
        // Snapshot of local conversations taken before the requests; both the merge and the error
        // fallback use it.
        final Map<String, Conversation> conversations = ChatManager.getInstance().getAllConversations();
        final ChatListBean official = buildOfficialChatBean();

        // Disposes any load still in flight so an older result cannot overwrite a newer one.
        disposables.clear();
        Disposable disposable = Observable.zip(
                imRequest.getImDialogList("", 0, 1).onErrorReturn(new Function<Throwable, ConversationListResponse>() {
                    @Override
                    public ConversationListResponse apply(Throwable throwable) throws Exception {
                        return new ConversationListResponse();
                    }
                }),
                imRequest.getNoticesUnreadCount().onErrorReturn(new Function<Throwable, NoticeUnreadResponse>() {
                    @Override
                    public NoticeUnreadResponse apply(Throwable throwable) throws Exception {
                        return new NoticeUnreadResponse();
                    }
                }),
                imRequest.getImAdverData().onErrorReturn(new Function<Throwable, ImAdverRespose>() {
                    @Override
                    public ImAdverRespose apply(Throwable throwable) throws Exception {
                        return new ImAdverRespose();
                    }
                }), new Function3<ConversationListResponse, NoticeUnreadResponse, ImAdverRespose, List<ChatListBean>>() {
                    @Override
                    public List<ChatListBean> apply(ConversationListResponse conversationListResponse,
                                                    NoticeUnreadResponse noticeUnreadResponse,
                                                    ImAdverRespose imAdverRespose) throws Exception {
                        List<ChatListBean> list = new ArrayList<>();
                        // official customer service
                        list.add(official);

                        // The notice row needs response code 0, data, a notice_count above 0 and a
                        // configured logo; it goes to index 1, right after the official row.
                        if (noticeUnreadResponse != null && noticeUnreadResponse.getCode() == 0 && noticeUnreadResponse.data != null && noticeUnreadResponse.data.notice_count > 0) {
                            CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
                            if (commonEntity.getNotice_list() != null && !TextUtils.isEmpty(commonEntity.getNotice_list().getLogo())) {
                                ChatListBean chatListBean = new ChatListBean("baidu.com", commonEntity.getNotice_list().getLogo(), "系统消息", noticeUnreadResponse.data.sub_title + "", noticeUnreadResponse.data.unread_count);
                                // The server time is in seconds and the row expects milliseconds:
                                // 1000 becomes 1,000,000.
                                chatListBean.setDate(noticeUnreadResponse.data.last_notice_time * 1000L);
                                chatListBean.setType(ChatListBean.TYPE.TONGZHI);
                                chatListBean.mark = showMarkKey;
                                list.add(1, chatListBean);
                            }
                        }
                        // ad entries
                        List<ChatListBean> imAdverList = ConversationListHelper.imAdverToChatList(imAdverRespose);
                        if (!CollectionUtil.isEmpty(imAdverList)) {
                            list.addAll(imAdverList);
                        }
                        //im会话列表
                        List<ChatListBean> data = ConversationListHelper.getApiListData(conversationListResponse);
                        if (!CollectionUtil.isEmpty(data)) {
                            list.addAll(data);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatListBean>>() {
                    @Override
                    public void accept(List<ChatListBean> api_list) {
                        // mergeListData combines the server rows with the local snapshot; the
                        // unread count is refreshed only after the adapter holds the new rows.
                        adapter.setNewData(ConversationListHelper.mergeListData(api_list, conversations));
                        notifyLoadingState(LoadingPager.STATE.SUCCEED);
                        refreshUnreadCount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Fallback list holds the official row plus rows built from local
                        // conversations only.
                        List<ChatListBean> array = new ArrayList<>();
                        array.add(official);
                        List<ChatListBean> local = ConversationListHelper.getConversationListData(conversations);
                        if (!CollectionUtil.isEmpty(local)) {
                            array.addAll(local);
                        }
                        adapter.setNewData(array);

                        notifyLoadingState(LoadingPager.STATE.SUCCEED);
                    }
                });
        disposables.add(disposable);
    }

    private void updateBeanWithMessage(Message message, ChatListBean bean) {
        if (bean == null) {
            return;
        }
        // Rows without an SDK conversation, such as notices and ads, are left unchanged.
        Conversation conversation = bean.getEmConversation();
        if (conversation == null) {
            return;
        }
        bean.setEmConversation(conversation);
        // Messages for the official conversation refresh row 0, where loadConversations places the
        // official row.
        if ("testguanfang".equals(conversation.conversationId())) {
            ChatListBean b = adapter.getData().get(0);
            if (b != null) {
                b.refreshMsgLocally();
            }
        } else if (message.body() instanceof EMTextMessageBody) {
            // The preview becomes the text, the image's remote URL, the file name when non-empty,
            // or the voice length as a string; other bodies keep the old preview but the list is
            // still redrawn.
            bean.setMessage(((EMTextMessageBody) message.body()).getMessage());
        } else if (message.body() instanceof EMImageMessageBody) {
            bean.setMessage(((EMImageMessageBody) message.body()).getRemoteUrl());
        } else if (message.body() instanceof EMFileMessageBody
                && !TextUtils.isEmpty(((EMFileMessageBody) message.body()).getFileName())) {
            bean.setMessage(((EMFileMessageBody) message.body()).getFileName());
        } else if (message.body() instanceof EMVoiceMessageBody
                && ((EMVoiceMessageBody) message.body()).getLength() > 0) {
            bean.setMessage(((EMVoiceMessageBody) message.body()).getLength() + "");
        }
        adapter.notifyDataSetChanged();
    }

    private ChatListBean findBeanByMessage(Message message) {
        // Matches the sender against each row's conversation id and returns the first match; rows
        // without a conversation never match.
        if (message == null || message.from() == null) {
            return null;
        }

        for (ChatListBean b : adapter.getData()) {
            if (b.getEmConversation() != null
                    && message.from() != null
                    && message.from().equals(b.getEmConversation().conversationId())) {
                return b;
            }
        }
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the tab is shown again the login state is checked, which either logs in,
            // redirects or reloads.
            checkImLogin();
        }
    }

    private void checkImLogin() {
        try {
            // Not logged in with a stored account entity starts a login, whose success callback
            // loads the list; with no entity the app state is cleared and the login screen opens
            // for result 1010.
            if (!IMModel.getInstance().isLogging()) {
                if (IMModel.getInstance().getImAccountEntity() != null && !IMModel.getInstance().isLogging()) {
                    IMModel.getInstance().login();
                } else {
                    AppCleanHelper.logout2();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("base_activity_key", PageUtils.buildRefParams(this, ""));
                    startActivityForResult(intent, 1010);
                }
            } else {
                loadConversations();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    protected String getTitle() {
        return null;
    }

    protected void setupTitleBar() {
        mTitleBarView.getTitleView().setText(getString(AppResources.Strings.tab_item_chat));
        // The right button is hidden; its colour is still set.
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.Colors.app_main_color));
    }

    private void setupNotifyLayout() {

        // The bar is shown only while notifications are off. If the user tapped the bar earlier
        // and notifications are now on, the reward report is sent once from here on resume.
        if (NotificationUtil.isNotificationEnabled(getContext())) {
            mNotifyLayout.setVisibility(View.GONE);
            if (notifyClicked) {
                notifyClicked = false;
                new RewardCoinNotifier().reportOpenPushReward();
            }
        } else {
            mNotifyLayout.setVisibility(View.VISIBLE);
        }

        // The listeners are set again on every resume, replacing the earlier ones.
        mNotifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lets the next resume tell that the user went to the settings from this
                // bar.
                NotificationUtil.openNotificationSettings(MainApp.getContext());
                notifyClicked = true;
            }
        });
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the bar until the next updateNotifyBar, which shows it again
                // while notifications stay disabled.
                mNotifyLayout.setVisibility(View.GONE);
            }
        });
    }

    private void runOnUiThread2(Runnable runnable) {
        // Work is dropped when the fragment has no activity, since there is no UI to update.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            // Cancels an in-flight load so its result is not applied to a destroyed view; removing
            // the listener stops further message callbacks.
            disposables.clear();
        }
        IMModel.getInstance().removeMessageListener(messageListener);
    }

    /**
     * Holds the current load's subscription; loadConversations clears it before adding, so it
     * contains at most one load.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Sums the rows' message counts on an io thread, reading a copy of the adapter's list. A total of 0
     * marks every SDK conversation as read. The resulting count is not used.
     */
    private void refreshUnreadCount() {

        if (adapter == null || adapter.getData() == null) {
            return;
        }
        // The copy is taken on the calling thread so the io thread does not walk the adapter's
        // live list while it changes.
        final List items = new ArrayList<>(adapter.getData());
        Observable.just("").observeOn(Schedulers.io())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String o) throws Exception {
                        int messageCount = 0;
                        for (ChatListBean bean : (List<ChatListBean>) items) {
                            if (bean == null) {
                                continue;
                            }
                            messageCount += bean.getMessageCount();
                        }
                        // Rows with counts 0 and 0 give 0 and every conversation is marked read; a
                        // single row with 2 leaves them as they are.
                        if (messageCount == 0) {
                            ChatManager.getInstance().markAllConversationsAsRead();
                        }
                        return messageCount;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer messageCount) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    @Override
    protected boolean hasCache() {
        return false;
    }
}
