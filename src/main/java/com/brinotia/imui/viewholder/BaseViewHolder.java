/*
 * Shared holder for a chat message row. The constructor finds the common row views, inflates the
 * subclass's content layout into the content container, wires the click handlers, lets the
 * subclass find its own views, and then lays out the row. onBindViewHolder stores the message,
 * sets the time label, and picks the direction by comparing the sender uid with the client uid. It
 * then updates the read label, resend button and avatars, and calls the subclass's convert last.
 * Clicks are routed by view to the MsgItemClickListener with the stored msg and adapter position.
 */
package com.brinotia.imui.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.im.util.IMImageLoader;
import com.brinotia.im.util.TimeConverter;
import com.brinotia.imui.R;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.callback.MsgItemClickListener;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.utils.DisplayUtils;
import com.report.PageReporter;

/**
 * Subclasses give the content layout id, find their views in initContentView and fill them in
 * convert. Overriding hideHeaders to return true switches the row to a centered layout with no
 * avatars or indicators.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected LinearLayout llRoot;
    private TextView tvTime;
    private TextView txtPeerName;
    private ImageView imgMyHeader;
    private ImageView imgPeerHeader;
    private LinearLayout llBubble;

    protected TextView tvRead;
    private ImageView ivResend;
    private LinearLayout container;

    protected Context context;
    protected View contentView;
    /**
     * Starts false, so the first layout built in the constructor is the sent layout;
     * setMsgDirection re-lays out the row only when this value flips.
     */
    protected boolean isReceiveMsg = false;
    /**
     * Null until the first bind, which is why switchLayout checks it and click callbacks can
     * receive null.
     */
    protected Msg msg;
    protected MsgItemClickListener msgItemClickListener;
    protected PageReporter ipvPage;


    /**
     * Received bubbles keep 53dp free on the right, and sent bubbles keep 15dp free on the left;
     * both are converted to pixels once per holder.
     */
    private int rightMargin = DisplayUtils.dpToPxDefault(53.0F);
    private int leftMargin = DisplayUtils.dpToPxDefault(15.0F);

    /**
     * getContentView and initContentView are called here, before the subclass's field initializers
     * run, so a subclass field set in initContentView must not also have an initializer or it will
     * be overwritten.
     */
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(new MyClickListener());
        context = itemView.getContext();
        initView();
        // Inflated with no parent, so the content root's own layout attributes are not applied;
        // addView then gives it the container's default params.
        contentView = LayoutInflater.from(context).inflate(getContentView(), null);
        contentView.setOnClickListener(new MyClickListener());
        contentView.setOnLongClickListener(new MyLongClickListener());
        // container is only assigned in initView, so initView must run before this line.
        container.addView(contentView);
        initContentView();
        // Runs with msg still null, so a sent layout built here hides tvRead.
        switchLayout();
    }

    abstract public void initContentView();

    /**
     * T is inferred from the caller's variable, so a wrong view type fails with ClassCastException
     * at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findViewFromContentViewById(int viewId) {
        return (T) contentView.findViewById(viewId);
    }

    abstract public int getContentView();

    abstract public void convert(Msg msg, int position);

    //UI 处理
    private void initView() {
        llRoot = itemView.findViewById(R.id.ll_root);
        tvTime = itemView.findViewById(R.id.tv_time); //时间
        txtPeerName = itemView.findViewById(R.id.tv_peer_name);  //对方名称(商铺)

        imgMyHeader = itemView.findViewById(R.id.iv_icon);   //我头像
        imgPeerHeader = itemView.findViewById(R.id.iv_peer_icon); //对方头像

        llBubble = itemView.findViewById(R.id.ll_bubble); //内容

        tvRead = (TextView) itemView.findViewById(R.id.tv_read); //消息是否已读
        ivResend = (ImageView) itemView.findViewById(R.id.iv_resend); //重发按钮
        container = (LinearLayout) itemView.findViewById(R.id.content);
        imgMyHeader.setOnClickListener(new MyClickListener());
        imgPeerHeader.setOnClickListener(new MyClickListener());
        ivResend.setOnClickListener(new MyClickListener());
    }

    /**
     * The holder's own onClick does nothing; every wired view uses a MyClickListener instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public BaseViewHolder setIpvPage(PageReporter page) {
        this.ipvPage = page;
        return this;
    }

    public void setListener(MsgItemClickListener msgItemClickListener) {
        this.msgItemClickListener = msgItemClickListener; //设置监听器
    }

    //UI 消息是接收还是发送
    public void setMsgDirection(boolean isReceiveMsg) {
        if (isReceiveMsg == this.isReceiveMsg) {
            return;
        }
        this.isReceiveMsg = isReceiveMsg;
        switchLayout();
    }

    private void switchLayout() {
        // In the header-less case the bubble and container stretch to full width, the content is
        // centered, and all header and indicator views are hidden; the method returns before any
        // margins are set.
        if (hideHeaders()) {
            //隐藏头像，内容居中显示
            if (llBubble != null) {
                ViewGroup.LayoutParams lp = llBubble.getLayoutParams();
                lp.width = (ViewGroup.LayoutParams.MATCH_PARENT);
                llBubble.setLayoutParams(lp);
            }
            if (container != null) {
                ViewGroup.LayoutParams llLp = container.getLayoutParams();
                llLp.width = (ViewGroup.LayoutParams.MATCH_PARENT);
                container.setLayoutParams(llLp);
                container.setGravity(Gravity.CENTER);
            }
            imgPeerHeader.setVisibility(View.GONE);
            txtPeerName.setVisibility(View.GONE);
            imgMyHeader.setVisibility(View.GONE);
            tvRead.setVisibility(View.GONE);
            ivResend.setVisibility(View.GONE);
            return;
        }

        if (llBubble != null) {
            ViewGroup.LayoutParams lp = llBubble.getLayoutParams();
            // Margins are set only when the params support them, but the width is forced to
            // MATCH_PARENT either way.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                // For a received message, left is 0 and right is 53dp, so the bubble hugs the left
                // edge; for a sent message, left is 15dp and right is 0.
                if (isReceiveMsg) {
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin = 0;
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin = rightMargin;
                } else {
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin = leftMargin;
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin = 0;
                }
            }
            lp.width = (ViewGroup.LayoutParams.MATCH_PARENT);
            llBubble.setLayoutParams(lp);
        }
        if (isReceiveMsg) {
            llBubble.setGravity(Gravity.LEFT);
            imgPeerHeader.setVisibility(View.VISIBLE);   //接收的消息需要对方的头像
            txtPeerName.setVisibility(View.GONE);//默认不显示对方信息
            imgMyHeader.setVisibility(View.GONE);  // 接收的消息不需要自己头像
            tvRead.setVisibility(View.GONE);
            contentView.setBackground(context.getResources().getDrawable(R.drawable.bg_white));
        } else {
            llBubble.setGravity(Gravity.RIGHT);
            imgPeerHeader.setVisibility(View.GONE);
            txtPeerName.setVisibility(View.GONE);
            imgMyHeader.setVisibility(View.VISIBLE);
            if (msg == null) {
                tvRead.setVisibility(View.GONE);
            } else {
                // onBindViewHolder sets tvRead visibility again for sent messages, so this value
                // holds only until the next bind.
                tvRead.setVisibility(msg.getStatus() == 3 ? View.VISIBLE : View.GONE);
            }
            contentView.setBackground(context.getResources().getDrawable(R.drawable.bg_white));
        }
    }

    public boolean hideHeaders(){ return false; }

    /**
     * Returns the peer avatar whenever the own avatar is not visible, even if the peer avatar is
     * hidden too, as in header-less rows.
     */
    public ImageView getHeaderImageView() {
        return imgMyHeader.getVisibility() == View.VISIBLE ? imgMyHeader : imgPeerHeader;
    }

    /**
     * Final so that subclasses cannot skip the shared binding; their convert is always called at
     * the end.
     */
    final public void onBindViewHolder(Msg msg, int position) {
        this.msg = msg;
        if (msg.isShowTime()) {
            // The creation value is divided by one million before formatting; for example,
            // 1,700,000,000,000,000,000 becomes 1,700,000,000,000.
            tvTime.setText(TimeConverter.getTimeConverter().convert(msg.getCreated() / 1000000L));
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }
        // A message counts as received when its sender uid differs from the client uid; equals is
        // called on the client uid, so that uid must not be null.
        setMsgDirection(msg != null && !ITMessageClient.getUid().equals(msg.getFrom_uid()));

        if (isReceiveMsg) {
            tvRead.setVisibility(View.GONE);
            ivResend.setVisibility(View.GONE);

            if (imgPeerHeader == null) {
                return;
            }

            // String.valueOf turns a missing tag into "null", so a fresh holder loads the avatar
            // on its first bind; after that, a recycled holder reloads only when the seller csid
            // or uid changes.
            String tagCsId = String.valueOf(imgPeerHeader.getTag(R.id.csId));
            String tagUid = String.valueOf(imgPeerHeader.getTag(R.id.uid));
            if (!tagCsId.equals(msg.getFrom_csid()) || !tagUid.equals(msg.getFrom_uid())) {
                IMImageLoader.getInstance().getSellerHeader(imgPeerHeader, msg.getFrom_csid(), msg.getFrom_uid());
                imgPeerHeader.setTag(R.id.csId, msg.getFrom_csid());
                imgPeerHeader.setTag(R.id.uid, msg.getFrom_uid());
            }

        } else {

            // A failed send shows the resend button in place of the read label.
            if (Msg.isFail(msg)){
                tvRead.setVisibility(View.GONE);
                ivResend.setVisibility(View.VISIBLE);
            }
            else {
                ivResend.setVisibility(View.GONE);
                // In a header-less row the label stays hidden, but its text and color are still
                // set.
                if (!hideHeaders()) tvRead.setVisibility(View.VISIBLE);
                if (msg.isRead()) {
                    // ARGB colors: gray for read, a red tone for unread.
                    tvRead.setTextColor(0xff999999);
                    tvRead.setText("已读");
                } else {
                    tvRead.setTextColor(0xffff0e48);
                    tvRead.setText("未读");
                }
            }

            if (imgMyHeader == null) {
                return;
            }
            // The own avatar is cached by sender uid only; getMyHeader takes no id, so the uid tag
            // just suppresses repeated loads.
            String tagUid = String.valueOf(imgMyHeader.getTag(R.id.uid));
            if (!tagUid.equals(msg.getFrom_uid())) {
                IMImageLoader.getInstance().getMyHeader(imgMyHeader);
                imgMyHeader.setTag(R.id.uid, msg.getFrom_uid());
            }
        }

        // Called last, so a subclass can override any visibility set above.
        convert(msg, position);
    }


    /**
     * Separate instances are attached to the row, the content, both avatars and the resend button.
     * The content view is matched by identity because its id comes from the subclass layout. With
     * no listener set, clicks do nothing.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (msgItemClickListener != null) {
                if (v.getId() == R.id.ll_root) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item
                    // is being removed or the layout is pending.
                    msgItemClickListener.onItemClick(msg, v, getAdapterPosition(), getItemId());
                } else if (v.getId() == R.id.iv_icon || v.getId() == R.id.iv_peer_icon) {
                    msgItemClickListener.onUserAvatarClick(msg, getAdapterPosition(), getItemId());
                } else if (v == contentView) {
                    msgItemClickListener.onBubbleClick(msg, getAdapterPosition(), getItemId());
                } else if (v.getId() == R.id.iv_resend) {
                    // The button is hidden before the callback fires; it shows again only when a
                    // later bind finds the message still failed.
                    v.setVisibility(View.GONE);
                    msgItemClickListener.onResendClick(msg);
                }
            }
        }
    }

    class MyLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Only the content bubble is wired for long clicks, and only when a listener is set.
            if (msgItemClickListener != null && v == contentView) {
                msgItemClickListener.onBubbleLongClick(msg, getAdapterPosition(), getItemId());
                return true;
            }
            // An unhandled long click is not consumed, so a click on the bubble may still follow
            // on release.
            return false;
        }
    }
}
