/*
 * Drives a one-to-one chat screen on top of BaseChatActivity. onCreate inflates the layout,
 * registers an IM event receiver with ITMessageClient, binds the views and sets up a list that
 * stacks from the bottom, then asks for the first page of messages. Results come back through the
 * receiver. History pages are inserted into the adapter, and messages from the current peer's csid
 * are appended. A send result replaces the pending entry with the same client message id, and the
 * peer's read offset marks older messages as read. EventBus delivers NewMsgEvent messages to
 * notifyHandler and tells chat instances that are not running to finish. Subclasses change
 * behaviour by overriding the empty protected hooks for clicks, send results, video re-upload and
 * incoming messages.
 */
package com.brinotia.imui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.util.IMErrorReporter;
import com.brinotia.im.util.MtIMReportUtil;
import com.brinotia.im.util.NewMsgEvent;
import com.brinotia.imui.R;
import com.brinotia.imui.adapter.MessageAdapter;
import com.brinotia.imui.callback.CustomChatRowProvider;
import com.brinotia.imui.emoji.ExpressionShowFragment;
import com.brinotia.imui.emoji.widget.ExpressionEditText;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.callback.IMEventReceiver;
import com.brinotia.innotechchat.callback.MsgItemClickListener;
import com.brinotia.innotechchat.core.SessionUtil;
import com.brinotia.innotechchat.data.GetThreadOffsetResponse;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.SendResponse;
import com.brinotia.innotechchat.data.SendResult;
import com.brinotia.innotechchat.data.ThreadMsgs;
import com.brinotia.innotechchat.data.ThreadMsgsResponse;
import com.brinotia.innotechchat.sdk.CsChatClient;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BrinotiaBaseChatActivity extends BaseChatActivity {

    protected TextView topRightTV, topCenterTV;
    protected ImageView imgOnLine;
    protected LinearLayout statusErrorLayout;
    protected TextView txtErrorDes, txtReconnect;
    protected LinearLayout menuContainer;
    protected HorizontalScrollView horizontalScrollView;

    /**
     * One receiver per activity instance. It is registered in onCreate and unregistered in
     * onDestroy, and its callbacks read and change messageAdapter and the views.
     */
    private MTIMEventReceiver mtimEventReceiver = new MTIMEventReceiver();
    /**
     * Stays 0 until the first message from the current peer arrives, then holds the server time of
     * the latest one; it is protected so subclasses can read it.
     */
    protected long timeOfLatestReceivedMsg = 0;
    private boolean needToastNoMoreData = false;
    /**
     * True only between onResume and onStop; onEnterChatActivity uses it to decide whether this
     * instance finishes.
     */
    private boolean isActivityRunning = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inno_chat);
        // The receiver is registered before initData calls loadMsg, so the reply to the first
        // history request has somewhere to go.
        ITMessageClient.registerEventReceiver(mtimEventReceiver);
        initStatusBar();
        initViews();
        // The order matters: initViews must bind txtNewMsgTip and recyclerView before the listener
        // and list setup use them, and initList must run before initData attaches the adapter.
        initListener();
        initList();
        init();
        initData();
        // Registration enables the two @Subscribe handlers below, and onDestroy undoes it.
        EventBusHelper.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityRunning = true;
        // Every registered chat activity receives this event, including this one. This instance
        // ignores it because its flag was just set, while any stopped instance finishes, so only
        // the resumed chat screen stays alive.
        EventBus.getDefault().post(new EnterChatActivityEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared in onStop rather than onPause, so an activity that is paused but
        // still visible does not finish on the event.
        isActivityRunning = false;
    }

    @Override
    protected void onDestroy() {
        // Both unregistrations happen before super.onDestroy, so no IM or EventBus callback
        // reaches this instance after teardown begins.
        ITMessageClient.unRegisterEventReceiver(mtimEventReceiver);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    private void initStatusBar() {
        // An existing ImmersionBar instance is reused; only the white status bar colour is applied
        // on each call.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        mImmersionBar.statusBarColorInt(Color.WHITE).init();
    }

    private void initViews() {
        topRightTV = (TextView) findViewById(R.id.top_right);
        backIV = (ImageView) findViewById(R.id.top_left);
        topCenterTV = (TextView) findViewById(R.id.top_center);
        ivAudio = (ImageView) findViewById(R.id.iv_audio);
        btnAudio = (Button) findViewById(R.id.btn_audio);
        etContent = (ExpressionEditText) findViewById(R.id.et_content);
        inputLayout = (LinearLayout) findViewById(R.id.inputLayout);
        emojiIV = (ImageView) findViewById(R.id.iv_emoji);
        functionIV = (ImageView) findViewById(R.id.iv_function);
        sendTV = (TextView) findViewById(R.id.tv_send);
        emojiFL = (FrameLayout) findViewById(R.id.fl_emoji);
        functionLL = (LinearLayout) findViewById(R.id.function);
        menuAlbum = findViewById(R.id.tv_album);
        menuTakePhoto = findViewById(R.id.tv_shooting);
        menuHistory = findViewById(R.id.tv_history);
        menuVideo = findViewById(R.id.menuVideo);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        menuContainer = (LinearLayout) findViewById(R.id.menuContainer);
        functionCancel = findViewById(R.id.txtFunctionCancel);
        imgOnLine = (ImageView) findViewById(R.id.imgOnLine);
        statusErrorLayout = (LinearLayout) findViewById(R.id.statusErrorLayout);
        txtErrorDes = (TextView) findViewById(R.id.txtErrorDes);
        txtReconnect = (TextView) findViewById(R.id.txtReconnect);
        txtNewMsgTip = (TextView) findViewById(R.id.txtNewMsgTip);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
    }


    private void initListener() {
        // The tip is made visible by checkScrollWhenNewMsg; tapping it scrolls to the newest
        // message and hides it again.
        txtNewMsgTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrinotiaBaseChatActivity.this.smoothScrollToEnd();
                txtNewMsgTip.setVisibility(View.GONE);
            }
        });
    }

    private void initList() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the input
        // bar.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new MyScrollListener());
        // Passing this requires the activity to implement RecyclerView.OnItemTouchListener.
        recyclerView.addOnItemTouchListener(this);
    }

    private void initData() {
        messageAdapter = new MessageAdapter(new MsgItemClick());
        // Older pages load only when the list already holds messages, because an empty list is
        // filled by the loadMsg call at the end of initData, not by this callback.
        messageAdapter.setILoadMore(new MessageAdapter.ILoadMore() {
            @Override
            public void onLoadMore() {
                if (!CollectionUtils.isEmpty(messageAdapter.getMsgList())) {
                    loadMsg();
                }
            }
        });
        // The provider is applied only here, so setCustomChatRowProvider must be called before
        // onCreate reaches initData; a later call does not reach the adapter.
        if (customChatRowProvider != null) {
            messageAdapter.setCustomChatRowProvider(customChatRowProvider);
        }
        recyclerView.setAdapter(messageAdapter);
        loadMsg();
        // The jump to the end happens here only if items are already present; otherwise
        // onThreadMsgsResponse calls scrollToEndFast when the first page arrives.
        if (messageAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    /**
     * With no messages the anchor is null, which requests the first page. Otherwise the message at
     * index 0, the top of the list, is the anchor, so each call pages further back.
     */
    protected void loadMsg() {
        if (CollectionUtils.isEmpty(messageAdapter.getMsgList())) {
            ITMessageClient.loadMsgs(null, peer);
        } else {
            ITMessageClient.loadMsgs(messageAdapter.getMsgList().get(0), peer);
        }
    }

    /**
     * 监听back按钮，功能窗口消失，功能窗口显示时
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press closes one layer: first the function panel, then the emoji panel, and
        // only then the screen itself. Every branch consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (functionLL != null && functionLL.getVisibility() == View.VISIBLE) {
                setFunctionPanelVisible(false);
                return true;
            } else if (emojiFL != null && emojiFL.getVisibility() == View.VISIBLE) {
                emojiFL.setVisibility(View.GONE);
                // Closing the emoji panel also switches its toggle icon back to the smile image.
                emojiIV.setImageResource(R.mipmap.smile);
                return true;
            } else {
                // The thread offset update and the latest-message broadcast run before finish,
                // while the adapter still holds the conversation.
                updateThreadOffsetRequest();
                broadCastLatestMsg();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义消息栏
     *
     * @param customChatRowProvider
     */
    public void setCustomChatRowProvider(CustomChatRowProvider customChatRowProvider) {
        this.customChatRowProvider = customChatRowProvider;
    }

    /**
     * The message is marked status 3 and read before it is added. The list then always scrolls to
     * the end, unlike checkScrollWhenNewMsg, which may show the tip instead.
     */
    protected void addMsgLast(Msg msg) {
        msg.setStatus(3);
        msg.setRead(true);
        loadMoreMsg(msg);
        smoothScrollToEnd();
    }

    @Override
    protected void replaceEmoji() {
        // The emoji fragment is created and committed only once; later calls find it set and do
        // nothing.
        if (expressionShowFragment == null) {
            expressionShowFragment = ExpressionShowFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_emoji, expressionShowFragment).commit();
        }
    }

    protected final void resendMsg(Msg msg) {
        CsChatClient.reSendMsg(msg, false);
    }


    /**
     * The list follows new messages only when the user is near the bottom. For example, with 20
     * items, a last visible position of 17 or more (20 - 3) scrolls to the end, while 16 shows the
     * new-message tip instead. The method returns early without a LinearLayoutManager or an
     * adapter.
     */
    protected void checkScrollWhenNewMsg() {
        if (recyclerView == null || (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (lastPosition >= adapter.getItemCount() - 3) {
            smoothScrollToEnd();
        } else {
            txtNewMsgTip.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onSendMsg(NewMsgEvent event) {
        // Events without a message are dropped before notifyHandler is called.
        if (event == null || event.newMsg == null) {
            return;
        }
        Msg msg = event.newMsg;
        notifyHandler(msg);

    }

    @Subscribe
    public void onEnterChatActivity(EnterChatActivityEvent event) {
        // Runs when any chat activity posts EnterChatActivityEvent; only an instance that is not
        // running finishes.
        if (!isActivityRunning) {
            finish();
        }
    }

    /**
     * This and the hooks below are empty here; subclasses override the ones they need.
     */
    protected void onMsgSendFailed(SendResponse sendResponse) {
    }

    protected void onMsgSendSuccess(SendResponse sendResponse) {
    }

    protected void onBubbleClick(Msg msg, int position, long itemId) {
    }

    protected void onBubbleLongClick(Msg msg, int position, long itemId) {
    }

    protected void onUserAvatarClick(Msg msg, int position, long itemId) {
    }

    protected void reUploadVideo(Msg msg) {

    }

    protected void onReceiveNewMsg(Msg msg) {

    }

    public static class EnterChatActivityEvent {
    }

    /**
     * Forwards adapter clicks to the activity's protected hooks; a plain item click is ignored.
     */
    private class MsgItemClick implements MsgItemClickListener {

        @Override
        public void onItemClick(Msg msg, View view, int position, long itemId) {

        }

        @Override
        public void onBubbleClick(Msg msg, int position, long itemId) {
            BrinotiaBaseChatActivity.this.onBubbleClick(msg, position, itemId);
        }

        @Override
        public void onBubbleLongClick(Msg msg, int position, long itemId) {
            BrinotiaBaseChatActivity.this.onBubbleLongClick(msg, position, itemId);
        }

        @Override
        public void onUserAvatarClick(Msg msg, int position, long itemId) {
            BrinotiaBaseChatActivity.this.onUserAvatarClick(msg, position, itemId);
        }

        @Override
        public void onResendClick(Msg msg) {
            // Only messages whose status is not 3 are resent. For type 4, the ext JSON must
            // contain a "video" object with both snapshot and url; otherwise the message goes to
            // reUploadVideo.
            if (msg != null && msg.getStatus() != 3) {
                if (msg.getType() != 4) {
                    resendMsg(msg);
                } else {
                    try {
                        JSONObject videoJson = new JSONObject(msg.getExt()).optJSONObject("video");
                        String snapshot = videoJson.optString("snapshot");
                        String url = videoJson.optString("url");
                        if (TextUtils.isEmpty(snapshot) || TextUtils.isEmpty(url)) {
                            reUploadVideo(msg);
                        } else {
                            resendMsg(msg);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the JSON, including a missing "video" object
                        // that leaves videoJson null, falls back to reUploadVideo.
                        reUploadVideo(msg);
                    }
                }
            }
        }
    }


    private class MTIMEventReceiver implements IMEventReceiver {
        @Override
        public void onNotifyResponse(com.brinotia.innotechchat.data.Thread thread) {
            // A pushed thread is handled only when its snapshot message came from the csid of this
            // screen's peer; messages from other conversations are ignored here.
            if (thread != null && BrinotiaBaseChatActivity.this.thread != null) {
                Msg msg = thread.getSnap_msg();
                if (msg != null && thread.getPeer() != null && BrinotiaBaseChatActivity.this.thread.getPeer() != null
                        && TextUtils.equals(msg.getFrom_csid(), BrinotiaBaseChatActivity.this.thread.getPeer().getCsid())) {
                    //收到我正在聊的用户发给我的消息
                    loadMoreMsg(msg);
                    // The message is appended first so that checkScrollWhenNewMsg sees the new
                    // item count when deciding whether to scroll or show the tip.
                    checkScrollWhenNewMsg();
                    timeOfLatestReceivedMsg = TimeUtils.getServerTime();
                    onReceiveNewMsg(msg);
                    updateThreadOffsetRequest();
                    reportChat();
                }
            }

        }

        @Override
        public void onGetThreadPeerOffsetResponse(GetThreadOffsetResponse response) {
            if (response == null || response.getErr() != 0) {
                return;
            }
            // On any successful response, the session id for this peer and the current user is
            // added to peerReadSessionList, even when no offsets are returned.
            String sessionId = SessionUtil.getSessionId(peer.getCsid(), BrinotiaIMManager.getInstance().getMyUid());
            ITMessageClient.peerReadSessionList.add(sessionId);
            long[] arr = response.getOffsets();
            if (arr != null && arr.length > 0) { //获取到对方偏移，处理已读、未读的替换
                int size = messageAdapter.getMsgList().size();
                for (int i = 0; i < size; i++) {
                    Msg item = messageAdapter.getMsgList().get(i);
                    // arr[0] is used as the peer's read offset. For example, with an offset of
                    // 105, unread messages with ids 100 and 105 are marked read and 106 stays
                    // unread; the thread also stores that offset.
                    if (!item.isRead() && item.getMsg_id() <= arr[0]) {
                        item.setRead(true);
                    }
                }
                thread.setPeerReadOffset(arr[0]);
            }
        }

        @Override
        public void onThreadMsgsResponse(ThreadMsgsResponse response) {
            // On failure the adapter's loading state is ended and a toast shown. Error 14 is
            // reported only while logged in, and the response's err and msg are reported only when
            // a response exists.
            if (response == null || response.getErr() != 0) {
                messageAdapter.loadComplete(true);
                ToastUtils2.showShortToast("哎呀，出错了");
                if (BrinotiaIMManager.getInstance().isLogin()) {
                    IMErrorReporter.reportError(14);
                }
                if (response != null) {
                    MtIMReportUtil.reportIMError("5", response.getErr() + "", response.getMsg());
                }
                return;
            }
            ThreadMsgs threadMsgs = response.getResult();
            //把消息都加到队列里
            if (threadMsgs != null) {
                List<Msg> msgList = threadMsgs.getMsg_list();
                if (!CollectionUtils.isEmpty(msgList)) {
                    // A copy of the page is inserted, not the response's own list.
                    insert(new ArrayList<>(msgList));
                    //当前无消息，添加的首个消息
                    if (messageAdapter.getMsgList().size() == msgList.size()) {
                        scrollToEndFast();
                    }
                    messageAdapter.loadComplete(true);
                } else {
                    // An empty page ends loading with false. If the adapter is still empty,
                    // notifyFirstPageReady is called, so the first load completes even with no
                    // history.
                    messageAdapter.loadComplete(false);
                    if (messageAdapter.getItemCount() == 0) {
                        notifyFirstPageReady();
                    }
                }
            } else {
                // A response without a result ends loading with true.
                messageAdapter.loadComplete(true);
            }
        }

        @Override
        public void onSend(SendResponse response) {
            if (response == null) {
                return;
            }
            boolean find = false;
            SendResult result = response.getResult();
            if (result == null) {
                return;
            }
            Msg retMsg = result.getMsg();
            // A type 10000 result is only added to the list and is not matched against pending
            // messages; status 4 also shows a failure toast.
            if (retMsg != null && retMsg.getType() == 10000) {
                //替代类型的消息加到列表即可
                if (retMsg.getStatus() == 4) {
                    ToastUtils2.showShortToast("操作失败");
                }
                loadMoreMsg(retMsg);
            }
            // Other types are matched by client message id. The matching list entry is replaced
            // with the server's message, and changeItem refreshes its row.
            for (int i = 0, listSize = messageAdapter.getMsgList().size(); i < listSize; i++) {
                if (retMsg != null && retMsg.getType() != 10000) {
                    Msg msg = messageAdapter.getMsgList().get(i);
                    if (TextUtils.equals(msg.getClient_msg_id(), retMsg.getClient_msg_id())) {
                        int position = messageAdapter.getMsgList().indexOf(msg);
                        if (position > -1) {
                            messageAdapter.getMsgList().set(position, retMsg);
                        }
                        changeItem(i, retMsg);
                        find = true;
                    }
                }
            }
            // A status 4 result with no entry in the list has its client id recorded in
            // failedMsgIdSet.
            if (!find && retMsg != null && retMsg.getStatus() == 4) {
                failedMsgIdSet.add(retMsg.getClient_msg_id());
            }
            // Success needs both err 0 and a returned message; anything else, including a null
            // message, goes to onMsgSendFailed.
            if (response.getErr() == 0 && retMsg != null) {
                onMsgSendSuccess(response);
                reportChat();
            } else {
                onMsgSendFailed(response);
            }
            // These two calls run after every result that passed the null checks above, whether
            // the send succeeded or failed.
            updateThreadOffsetRequest();
            findLatestMsg(messageAdapter.getMsgList());
        }

        @Override
        public void onNotifyDataUpdateThreadOffset() {
            // The peer's read offset is looked up by the first message's session id. Each unread
            // message at or below it is marked read and its row refreshed; for example, an offset
            // of 50 refreshes unread ids up to 50.
            if (messageAdapter == null || messageAdapter.getMsgList().size() == 0) {
                return;
            }
            int size = messageAdapter.getMsgList().size();
            long peerReadOffset = ITMessageClient.getPeerReadOffset(messageAdapter.getMsgList().get(0).getSession_id());
            for (int i = 0; i < size; i++) {
                Msg item = messageAdapter.getMsgList().get(i);
                if (!item.isRead() && item.getMsg_id() <= peerReadOffset) {
                    item.setRead(true);
                    messageAdapter.notifyItemChanged(i);
                }
            }
        }

        /**
         * This and onRecallMsg are no-ops in this receiver.
         */
        @Override
        public void onExtendInfoUpdate(String version) {

        }

        @Override
        public void onRecallMsg(Msg msg) {

        }
    }
}
