/*
 * Keeps a list of chat messages for a RecyclerView, picks a row holder for each message type,
 * drops messages whose client message id was already added, and tracks the message with the
 * highest msg_id. The adding paths (refresh, loadMore, insert) filter through clientMsgIds, then
 * recompute which rows show a timestamp before notifying the view. Binding one of the first few
 * positions asks an ILoadMore callback for more data, and isLoading blocks repeat requests until
 * loadComplete is called. The latest-message scan runs on an RxJava io thread, so latestMsg may
 * change after the adding call has returned.
 */
package com.brinotia.imui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinotia.imui.R;
import com.brinotia.imui.callback.CustomChatRowProvider;
import com.brinotia.imui.viewholder.BaseViewHolder;
import com.brinotia.imui.viewholder.VideoViewHolder;
import com.brinotia.imui.viewholder.ViewHolderImage;
import com.brinotia.imui.viewholder.ViewHolderText;
import com.brinotia.imui.viewholder.ViewHolderVoice;
import com.brinotia.innotechchat.callback.MsgItemClickListener;
import com.brinotia.innotechchat.data.Msg;
import com.solrato.base.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Thirty minutes in milliseconds, 1,800,000; calculateDisplayTime multiplies it by a further
     * 1000 * 1000 before comparing.
     */
    private static final long TIME_INTERVAL = 30 * 60 * 1000L;
    private List<Msg> msgList;
    private MsgItemClickListener mListener;
    private CustomChatRowProvider customChatRowProvider;
    private Msg latestMsg;
    /**
     * Client message ids of every message added through the filtering paths; used by isExist to
     * reject duplicates.
     */
    private HashSet<String> clientMsgIds = new HashSet<>();
    /**
     * Binding a position below this value (0 to 4) may trigger a load-more request.
     */
    private int loadMoreInvokeOffset = 5;
    private ILoadMore iLoadMore;
    private boolean isLoading = false;
    private boolean hasMoreMsg = true;

    public MessageAdapter(MsgItemClickListener listener) {
        // The list is still empty here, so this only creates it lazily.
        calculateDisplayTime();
        this.mListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Every view type inflates the same item_base layout; the holder decides how to fill it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_base, parent, false);
        BaseViewHolder baseVh = null;
        switch (viewType) {
            case 0:
                baseVh = new ViewHolderText(view);
                break;
            case 2:
                baseVh = new ViewHolderImage(view);
                break;
            default:
                // Type 11 reuses the image holder; types not matched here go to the custom
                // provider, and a type that no holder takes is shown as text.
                if (viewType == 3) {
                    baseVh = new ViewHolderVoice(view);
                    break;
                }
                if (viewType == 4) {
                    baseVh = new VideoViewHolder(view);
                    break;
                }
                if (viewType == 11) {
                    baseVh = new ViewHolderImage(view);
                    break;
                }
                if (customChatRowProvider != null) {
                    baseVh = customChatRowProvider.getCustomViewHolder(view, viewType);
                    break;
                }

        }
        if (baseVh == null) {
            baseVh = new ViewHolderText(view);
        }
        // The click listener is set on every holder, including ones from the custom provider.
        baseVh.setListener(mListener);
        return baseVh;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (position < 0 || position >= getMsgList().size()) {
            return;
        }
        Msg msg = getMsgList().get(position);
        if (msg == null) {
            return;
        }
        // Runs before binding, so binding any of the first loadMoreInvokeOffset rows can start a
        // request.
        invokeLoadMore(position);
        holder.onBindViewHolder(msg, position);
    }

    @Override
    public int getItemCount() {
        return getMsgList().size();
    }

    @Override
    public int getItemViewType(int position) {
        Msg msg = getMsgList().get(position);
        if (msg != null) {
            return msg.getType();
        }
        // A null message falls back to the default type 0, which creates a text holder.
        return super.getItemViewType(position);
    }

    public MessageAdapter refresh(List<Msg> list) {
        getMsgList().clear();
        clientMsgIds.clear();
        // Mutates the caller's list in place, removing nulls and repeated client ids, even repeats
        // inside this same list, because each new id is recorded as it is seen.
        filterMsgs(list);
        getMsgList().addAll(list);
        // latestMsg is not cleared, so a higher msg_id from before the refresh still wins in
        // getLatestMsg.
        calculateLatestMsg(list);
        calculateDisplayTime();
        notifyDataSetChanged();
        return this;
    }

    public void refresh(Msg msg) {
        if (CollectionUtils.isEmpty(msgList)) {
            return;
        }
        // Found via indexOf, so matching relies on Msg.equals.
        int index = msgList.indexOf(msg);
        if (index < 0) {
            return;
        }
        notifyItemChanged(index);
    }

    public void replace(Msg newMsg, Msg msg) {
        if (CollectionUtils.isEmpty(msgList)) {
            return;
        }
        int index = msgList.indexOf(newMsg);
        if (index < 0) {
            // When newMsg is absent, msg is appended instead; with an empty list nothing is added
            // at all.
            loadMore(msg);
            return;
        }
        msgList.remove(newMsg);
        // msg takes newMsg's slot, but its client id is not added to clientMsgIds here.
        msgList.add(index, msg);
        notifyItemChanged(index);
    }

    public MessageAdapter loadMore(Msg msg) {
        if (isExist(msg)) {
            return this;
        }
        // isExist returns true for null, so a null msg never reaches this line.
        clientMsgIds.add(msg.getClient_msg_id());
        int position = CollectionUtils.isEmpty(getMsgList()) ? 0 : getMsgList().size();
        getMsgList().add(msg);
        calculateLatestMsg(Arrays.asList(msg));
        calculateDisplayTime();
        notifyItemInserted(position);

        return this;
    }

    public MessageAdapter loadMore(List<Msg> list) {
        if (list == null || list.size() == 0) {
            return this;
        }
        filterMsgs(list);
        int position = CollectionUtils.isEmpty(getMsgList()) ? 0 : getMsgList().size();
        getMsgList().addAll(list);
        calculateLatestMsg(list);
        calculateDisplayTime();
        // Uses the size after filtering; if every message was a duplicate this notifies a range of
        // zero.
        notifyItemRangeInserted(position, list.size());
        return this;
    }

    public MessageAdapter insert(List<Msg> list) {
        if (list == null || list.size() == 0) {
            return this;
        }
        filterMsgs(list);
        getMsgList().addAll(0, list);
        // Prepending changes which messages start a time group, so the whole list is recomputed.
        calculateDisplayTime();
        calculateLatestMsg(list);
        notifyItemRangeInserted(0, list.size());
        return this;
    }

    public void changeItem(int index, Msg msg) {
        // Only an index at or past the end is rejected; the id set and timestamps are left
        // untouched.
        if (getMsgList().size() <= index) {
            return;
        }
        getMsgList().set(index, msg);
        calculateLatestMsg(Arrays.asList(msg));
        notifyItemChanged(index);
    }

    public void setCustomChatRowProvider(CustomChatRowProvider customChatRowProvider) {
        this.customChatRowProvider = customChatRowProvider;
    }

    private void calculateDisplayTime() {
        long shownTime = 0L;
        for (Msg msg : getMsgList()) {
            // With shownTime starting at 0, the first eligible message shows its time. With
            // threshold 1.8e12 and created values 5e12, 6e12, 7e12, the first is shown, the second
            // (gap 1e12) is hidden, and the third (gap 2e12 from 5e12) is shown. Messages with
            // isNeedShowTime false are hidden and do not move shownTime.
            if (msg.getCreated() - shownTime > TIME_INTERVAL * 1000 * 1000 && msg.isNeedShowTime()) {
                msg.setShowTime(true);
                shownTime = msg.getCreated();
            } else {
                msg.setShowTime(false);
            }
        }
    }

    public List<Msg> getMsgList() {
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        // Returns the live list; changes made through it skip clientMsgIds and the adapter
        // notifications.
        return msgList;
    }

    public Msg getLatestMsg() {
        if (CollectionUtils.isEmpty(getMsgList())) {
            return null;
        }
        Msg msg = getMsgList().get(getMsgList().size() - 1);
        if (latestMsg != null && latestMsg != msg) {
            // Keeps the larger msg_id of the last row and the cached latestMsg; a tie returns the
            // last row.
            if (latestMsg.getMsg_id() > msg.getMsg_id()) {
                return latestMsg;
            } else {
                return msg;
            }
        }
        return msg;
    }

    private void filterMsgs(List<Msg> list) {
        if (list == null) {
            return;
        }
        Iterator<Msg> iterator = list.iterator();
        while (iterator.hasNext()) {
            Msg msg = iterator.next();
            // The list must support Iterator.remove whenever it holds nulls or already-known ids.
            if (msg == null) {
                iterator.remove();
                continue;
            }
            if (isExist(msg)) {
                iterator.remove();
            } else {
                clientMsgIds.add(msg.getClient_msg_id());
            }
        }
    }

    private boolean isExist(Msg msg) {
        if (msg == null) {
            return true;
        }
        // HashSet allows one null element, so after one message with a null client id, later ones
        // count as duplicates.
        return clientMsgIds.contains(msg.getClient_msg_id());
    }

    private void calculateLatestMsg(List<Msg> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The filter reads latestMsg as updated by earlier items: with latestMsg id 10 and ids 12,
        // 11, 15, it becomes 12, skips 11, then becomes 15.
        Observable.fromIterable(list)
                .subscribeOn(Schedulers.io())
                .filter(msg -> latestMsg == null || (msg != null && msg.getMsg_id() > latestMsg.getMsg_id()))
                .subscribe(msg -> latestMsg = msg);
    }

    public void invokeLoadMore(int position) {
        if (!hasMoreMsg) {
            return;
        }
        if (isLoading) {
            return;
        }
        if (iLoadMore == null) {
            return;
        }
        if (position >= loadMoreInvokeOffset) {
            return;
        }
        // Set before the callback so binds during loading do not fire again; it stays true until
        // loadComplete.
        isLoading = true;
        iLoadMore.onLoadMore();
    }

    public void loadComplete(boolean hasMoreMsg) {
        // After loadComplete(false), no further requests are made until loadComplete(true) is
        // called.
        this.hasMoreMsg = hasMoreMsg;
        isLoading = false;
    }

    public void setILoadMore(ILoadMore iLoadMore) {
        this.iLoadMore = iLoadMore;
    }

    public interface ILoadMore {
        void onLoadMore();
    }
}
