/*
 * Base chat screen. onCreate reads the conversation from the "Thread" extra and reports a missing
 * csid. Subclasses then find the views and call init, which wires the input bar; there the emoji
 * and function panels close each other and hide the keyboard. Typed text goes out through
 * BrinotiaIMManager, and messages sent from this device come back through notifyHandler, which
 * updates the row with the same client id or appends a new one. The back button reports the read
 * offset and returns the newest listed message as the activity result. Peer, adapter and views may
 * be null, so the helpers check them before use.
 */
package com.brinotia.imui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.bean.UpdateUnreadCount;
import com.brinotia.im.util.IMErrorReporter;
import com.brinotia.imui.adapter.MessageAdapter;
import com.brinotia.imui.callback.CustomChatRowProvider;
import com.brinotia.imui.emoji.ExpressionShowFragment;
import com.brinotia.imui.emoji.widget.ExpressionEditText;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.Peer;
import com.brinotia.innotechchat.data.Thread;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.utils.ReportDataUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Chat screen skeleton: the conversation (the "Thread" extra) and its peer, the input bar (text,
 * emoji panel, function panel) and the message list helpers used by the concrete screens.
 */
public abstract class BaseChatActivity extends AppCompatActivity implements RecyclerView.OnItemTouchListener {

    /**
     * Key of the Serializable extra that holds the conversation. A missing value, or a value of
     * another type, leaves thread and peer null.
     */
    public static final String EXTRA_THREAD = "Thread";
    /**
     * Key under which broadCastLatestMsg hands the newest listed message back to the screen that
     * opened the chat.
     */
    public static final String EXTRA_LATEST_MSG = "latest_msg";

    protected ImmersionBar mImmersionBar;
    protected ImageView backIV;
    protected ImageView ivAudio;
    protected Button btnAudio;
    protected ExpressionEditText etContent;
    protected LinearLayout inputLayout;
    protected ImageView emojiIV;
    protected ImageView functionIV;
    protected TextView sendTV;
    protected FrameLayout emojiFL;
    protected LinearLayout functionLL;
    protected View menuAlbum;
    protected View menuTakePhoto;
    protected View menuHistory;
    protected View menuVideo;
    protected LinearLayout llRoot;
    protected RecyclerView recyclerView;
    protected View functionCancel;
    protected TextView txtNewMsgTip;

    protected MessageAdapter messageAdapter;
    protected CustomChatRowProvider customChatRowProvider;
    protected ExpressionShowFragment expressionShowFragment;

    protected Thread thread;
    protected Peer peer;
    /**
     * The newest message seen so far. findLatestMsg updates it whenever a page or a single message
     * is listed, and it only moves to a message whose id is equal or higher.
     */
    protected Msg latestMsg;
    /**
     * Client ids whose send failed before the message was listed; the row is shown failed when it
     * arrives.
     */
    protected Set<String> failedMsgIdSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(EXTRA_THREAD);
        // The instanceof check turns a missing or wrong-typed extra into null instead of a
        // ClassCastException.
        thread = extra instanceof Thread ? (Thread) extra : null;
        peer = thread != null ? thread.getPeer() : null;
        // A missing csid is only reported and the screen still opens. sendText, notifyHandler and
        // reportChat return early while peer is null.
        if (peer == null || TextUtils.isEmpty(peer.getCsid())) {
            IMErrorReporter.reportError(IMErrorReporter.ErrorType.NO_CSID_WHEN_TO_CHAT);
        }
    }

    /**
     * Wires the input bar; runs after the views are found and the list is set up.
     */
    protected void init() {
        // Each listener is wired only when its view was found, so a layout without a view simply
        // lacks that control.
        if (sendTV != null) {
            sendTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendText();
                }
            });
        }
        if (etContent != null) {
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace counts as empty. For example, "  " hides the send button and
                    // shows the function button again, so blank text can't be sent from here.
                    boolean hasText = s != null && s.toString().trim().length() > 0;
                    if (sendTV != null) sendTV.setVisibility(hasText ? View.VISIBLE : View.GONE);
                    if (functionIV != null) functionIV.setVisibility(hasText ? View.GONE : View.VISIBLE);
                }
            });
        }
        if (emojiIV != null && emojiFL != null) {
            emojiIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap closes the emoji panel. Opening it first fills it, then closes
                    // the function panel and the keyboard, so only one panel shows at a time.
                    if (emojiFL.getVisibility() == View.VISIBLE) {
                        emojiFL.setVisibility(View.GONE);
                    } else {
                        replaceEmoji();
                        setFunctionPanelVisible(false);
                        hideKeyboard();
                        emojiFL.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (functionIV != null && functionLL != null) {
            functionIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button toggles the function panel. setFunctionPanelVisible also closes
                    // the emoji panel and the keyboard when the panel opens.
                    setFunctionPanelVisible(functionLL.getVisibility() != View.VISIBLE);
                }
            });
        }
        if (functionCancel != null) {
            functionCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFunctionPanelVisible(false);
                }
            });
        }
        if (ivAudio != null && btnAudio != null && etContent != null) {
            ivAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Voice mode is entered when the voice button is hidden, and then the text
                    // field is hidden. The keyboard is closed only on the way into voice mode.
                    boolean toVoice = btnAudio.getVisibility() != View.VISIBLE;
                    btnAudio.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                    etContent.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                    if (toVoice) hideKeyboard();
                }
            });
        }
        if (backIV != null) {
            backIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The offset and the result are set before finish(), because a result set
                    // after the activity ends never reaches the caller.
                    updateThreadOffsetRequest();
                    broadCastLatestMsg();
                    finish();
                }
            });
        }
        // The peer's read offset decides which of my messages show as read.
        if (thread != null) {
            ITMessageClient.getThreadOffsetRequest(thread, true);
        }
    }

    /**
     * Shows the emoji panel's content; the concrete screen puts its fragment in place.
     */
    protected abstract void replaceEmoji();

    private void sendText() {
        if (etContent == null || peer == null) return;
        // Trimming drops leading and trailing spaces, so "  hi " is sent as "hi" and an all-blank
        // field sends nothing.
        String text = etContent.getText() != null ? etContent.getText().toString().trim() : "";
        if (TextUtils.isEmpty(text)) return;
        Msg msg = BrinotiaIMManager.getInstance().createMsg();
        // Type 0 is the type this screen uses for typed text; sellerSay in NewChatActivity uses it
        // for greetings too.
        msg.setType(0);
        msg.setContent(text);
        msg.setTo_csid(peer.getCsid());
        // to_uid is set only when the peer has one; otherwise only the csid addresses the message.
        if (!TextUtils.isEmpty(peer.getUid())) msg.setTo_uid(peer.getUid());
        // The field is cleared at once, without waiting for a send result. The row appears when
        // the sent message comes back through notifyHandler.
        BrinotiaIMManager.getInstance().sendMsgAndNotify(msg);
        etContent.setText("");
    }

    protected void setFunctionPanelVisible(boolean visible) {
        if (functionLL == null) return;
        // Only opening the panel closes the keyboard and the emoji panel; closing it leaves both
        // as they are.
        if (visible) {
            hideKeyboard();
            if (emojiFL != null) emojiFL.setVisibility(View.GONE);
        }
        functionLL.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input field's window token is preferred even when the field has no focus, so the
        // keyboard closes from whatever view opened it. The focused view is used only when there
        // is no input field.
        View focus = etContent != null ? etContent : getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Tells the server I have read up to the newest listed message.
     */
    protected void updateThreadOffsetRequest() {
        if (peer == null || messageAdapter == null) return;
        // The adapter's newest message is used here, not the latestMsg field. Nothing is reported
        // before any message is listed.
        Msg latest = messageAdapter.getLatestMsg();
        if (latest != null) {
            ITMessageClient.updateThreadOffsetRequest(peer, latest);
        }
    }

    /**
     * Hands the newest listed message back to the screen that opened the chat, and lets the
     * unread count be read again.
     */
    protected void broadCastLatestMsg() {
        Msg latest = messageAdapter != null ? messageAdapter.getLatestMsg() : null;
        // With nothing listed no result is set, so the caller gets the default result. The unread
        // refresh is posted either way.
        if (latest != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_LATEST_MSG, latest);
            setResult(Activity.RESULT_OK, data);
        }
        EventBusHelper.post(new UpdateUnreadCount());
    }

    protected void loadMoreMsg(Msg msg) {
        if (messageAdapter == null || msg == null) return;
        // One message is appended, then the whole list is scanned again so latestMsg follows it.
        messageAdapter.loadMore(msg);
        findLatestMsg(messageAdapter.getMsgList());
    }

    /**
     * Prepends an older page.
     */
    protected void insert(List<Msg> msgs) {
        if (messageAdapter == null) return;
        messageAdapter.insert(msgs);
        // The whole list is scanned again after the older page is prepended, so latestMsg only
        // changes if that page holds a higher id.
        findLatestMsg(messageAdapter.getMsgList());
    }

    protected void changeItem(int index, Msg msg) {
        if (messageAdapter != null) messageAdapter.changeItem(index, msg);
    }

    /**
     * A message sent from this device: shown (or updated in place) when it belongs to this chat.
     */
    protected void notifyHandler(Msg msg) {
        if (msg == null || peer == null || messageAdapter == null
                || !BrinotiaIMManager.getInstance().isMsgBelongToSession(msg, peer.getCsid())) {
            return;
        }
        // remove returns true only when the id was recorded. The failed mark is therefore applied
        // once, and the id leaves the set. Status 4 is the same value NewChatActivity.showFailed
        // sets for a failed upload.
        if (failedMsgIdSet.remove(msg.getClient_msg_id())) {
            msg.setStatus(4);
        }
        List<Msg> list = messageAdapter.getMsgList();
        // The search compares client ids one by one. A match replaces that row in place, for
        // example when a sent message comes back with a new status, and skips scrolling. With no
        // match the message is appended and the list scrolls to it.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getClient_msg_id(), msg.getClient_msg_id())) {
                changeItem(i, msg);
                return;
            }
        }
        loadMoreMsg(msg);
        smoothScrollToEnd();
    }

    /**
     * Keeps the newest message (highest id) of the list in latestMsg.
     */
    protected void findLatestMsg(List<Msg> msgs) {
        if (msgs == null) return;
        for (Msg msg : msgs) {
            // Because of >=, the later of two messages with equal ids, in list order, wins.
            if (msg != null && (latestMsg == null || Msg.getUsefulMsgId(msg) >= Msg.getUsefulMsgId(latestMsg))) {
                latestMsg = msg;
            }
        }
    }

    /**
     * The first page came back empty: there is nothing to read, so the read offset is reported
     * now.
     */
    protected void notifyFirstPageReady() {
        updateThreadOffsetRequest();
    }

    protected void reportChat() {
        if (peer == null) return;
        // The chat action is reported with the shop's csid as its first extra field.
        ReportDataUtils.builder().withAction("im.chat")
                .withExt1(peer.getCsid())
                .send();
    }

    protected void smoothScrollToEnd() {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        // The last position is count - 1. An empty list is skipped, since position -1 is not
        // valid.
        int count = recyclerView.getAdapter().getItemCount();
        if (count > 0) recyclerView.smoothScrollToPosition(count - 1);
    }

    protected void scrollToEndFast() {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        int count = recyclerView.getAdapter().getItemCount();
        // Same target as smoothScrollToEnd, but it jumps there without animation.
        if (count > 0) recyclerView.scrollToPosition(count - 1);
    }

    /**
     * A touch on the list closes the panels and the keyboard; the touch itself goes on to the list.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Only ACTION_DOWN is handled, so panels and the keyboard close once per gesture and not
        // on every move event.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
            setFunctionPanelVisible(false);
            if (emojiFL != null) emojiFL.setVisibility(View.GONE);
        }
        // Returning false leaves the gesture to the list, so scrolling and row clicks still work.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Hides the new-message tip once the list is scrolled to the bottom.
     */
    protected class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // canScrollVertically(1) is false at the bottom. The check runs only when scrolling
            // stops, so the tip stays visible during a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                    && txtNewMsgTip != null) {
                txtNewMsgTip.setVisibility(View.GONE);
            }
        }
    }
}
