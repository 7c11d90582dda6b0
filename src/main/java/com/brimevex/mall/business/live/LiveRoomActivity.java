/*
 * Runs one live room screen. onCreate reads the extras, fills the host card, seeds the chat list
 * with a fixed notice and hides the input row. It then either shows the ended state or hands the
 * stream to the player controller. onResume starts playback only when a stream URL is present,
 * while onPause always pauses. A single onClick method routes every control by view id. The
 * OnCardListener callbacks, for which this activity is passed to the shopping bag dialog, update
 * the bag count and open a goods detail page.
 */
package com.brimevex.mall.business.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.videoplayer.AliPlayerView;
import com.brimevex.mall.R;
import com.brimevex.mall.activity.BaseActivity;
import com.brimevex.mall.business.live.adapter.LiveMessageAdapter;
import com.brimevex.mall.business.live.dialog.LiveShoppingBoxDialog;
import com.brimevex.mall.business.live.model.LiveGoodsEntity;
import com.brimevex.mall.business.live.model.LivePopEntity;
import com.brimevex.mall.business.live.model.MessageBean;
import com.brimevex.mall.business.live.view.ClickLikeView;
import com.brimevex.mall.business.live.view.LiveViewerCountView;
import com.brimevex.mall.business.live.view.MtPopWindow;
import com.brimevex.mall.business.live.view.PlayerController;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.KeyboardHelper;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.RatioImageView;
import com.solrato.base.router.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A live room: the host's stream played full screen under the room's controls. The top shows the
 * host (live_nick_tv) and a close button; the bottom the chat lines, an entry to say something,
 * likes (hearts float up and the count grows), sharing, the "more" menu and the shopping bag with
 * its goods count. Leaving with "back" keeps the stream playing in a small window.
 * <p>
 * Extras: live_id, video_url (the stream), nickname and avatar of the host, viewer_count,
 * share_link (sent when sharing) and float_image / float_link (the picture floating above the
 * bag and where it leads).
 */
public class LiveRoomActivity extends BaseActivity implements OnCardListener {

    /**
     * Intent extra keys read in onCreate and share; viewer_count is read as a long defaulting to
     * 0, the rest as strings.
     */
    public static final String EXTRA_LIVE_ID = "live_id";
    public static final String EXTRA_VIDEO_URL = "video_url";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String EXTRA_VIEWER_COUNT = "viewer_count";
    public static final String EXTRA_SHARE_LINK = "share_link";
    public static final String EXTRA_FLOAT_IMAGE = "float_image";
    public static final String EXTRA_FLOAT_LINK = "float_link";

    TextView liveShoppingBagTv;
    ImageView liveClickLikeIv;
    ImageView liveShareIv;
    TextView liveTalkTv;
    TextView liveBackTv;
    ClickLikeView likeView;
    ImageView liveMoreIv;
    FrameLayout liveRightCloseLayout;
    TextView clickLikeCountTv;
    FrameLayout clickLikeContainer;
    ImageView floatResourceView;
    LiveViewerCountView liveCountView;
    RelativeLayout floatContainer;
    RelativeLayout liveCurrentTalkGoods;
    RecyclerView liveUserMessageRv;
    RelativeLayout liveMessageParentView;
    AliPlayerView livePlayer;
    FrameLayout liveTopCoverLayout;
    EditText editText;
    TextView liveSendTv;
    LinearLayout liveInputLl;
    TextView pageStatusView;
    TextView errorTipView;
    PlayerController playerController;
    RecyclerView horGoodsListView;
    RatioImageView bagIconView;

    private String liveId;
    private String videoUrl;
    /**
     * Counts only the likes tapped on this screen; it starts at 0 and is not saved, so the count
     * text starts empty.
     */
    private int likeCount;
    private LiveMessageAdapter messageAdapter;
    /**
     * Created on the first open of the bag and reused after that; later opens refresh its data
     * instead of rebuilding it.
     */
    private LiveShoppingBoxDialog shoppingBoxDialog;
    /**
     * Built on the first tap of the more icon, then reused with the same entry list.
     */
    private MtPopWindow moreWindow;
    /**
     * One fixed report entry with no second value; the list is immutable, so entries cannot be
     * added at run time.
     */
    private final List<LivePopEntity> moreEntries = Collections.singletonList(new LivePopEntity("举报", null));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        // Binding has to come before any view field is touched below.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Both may be null; videoUrl decides, in startStream and onResume, whether anything plays.
        liveId = intent.getStringExtra(EXTRA_LIVE_ID);
        videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);

        liveCountView.setNick(intent.getStringExtra(EXTRA_NICKNAME));
        liveCountView.setAvatar(intent.getStringExtra(EXTRA_AVATAR));
        liveCountView.setViewerCount(intent.getLongExtra(EXTRA_VIEWER_COUNT, 0));

        messageAdapter = new LiveMessageAdapter(R.layout.item_live_message);
        messageAdapter.setIpvPage(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest lines at the bottom next to the input, as in a
        // chat.
        manager.setStackFromEnd(true);
        liveUserMessageRv.setLayoutManager(manager);
        liveUserMessageRv.setAdapter(messageAdapter);
        // An empty list is set first, so addMessage has a backing list to append the notice to.
        messageAdapter.setNewData(new ArrayList<MessageBean>());
        addMessage(new MessageBean("公告", "欢迎来到直播间，请文明发言", false));
        // A click on any child view of a chat line opens the same share sheet as the share icon;
        // the position is ignored.
        messageAdapter.setOnItemChildClickListener((adapter, view, position) -> share());

        // The input row stays hidden until the talk entry is tapped.
        liveInputLl.setVisibility(View.GONE);
        clickLikeCountTv.setText("");
        setupFloatResource(intent.getStringExtra(EXTRA_FLOAT_IMAGE), intent.getStringExtra(EXTRA_FLOAT_LINK));
        startStream();
    }

    private void startStream() {
        // An empty or null URL means the room has ended: the status text says so and the player
        // gets no source, which is also why onResume skips playback.
        if (TextUtils.isEmpty(videoUrl)) {
            pageStatusView.setVisibility(View.VISIBLE);
            pageStatusView.setText("直播已结束");
            return;
        }
        pageStatusView.setVisibility(View.GONE);
        errorTipView.setVisibility(View.GONE);
        livePlayer.setDataSource(videoUrl, "");
        playerController.setPlayerView(livePlayer);
    }

    private void setupFloatResource(String image, final String link) {
        // With no image, the floating picture is hidden and no link is kept. Otherwise the link is
        // stored as the view's tag, which onClick reads back on a tap.
        if (TextUtils.isEmpty(image)) {
            floatResourceView.setVisibility(View.GONE);
            return;
        }
        floatResourceView.setVisibility(View.VISIBLE);
        com.brimevex.mall.utils.ImageLoader.getInstance().display(image, floatResourceView);
        floatResourceView.setTag(link);
    }

    private void addMessage(MessageBean message) {
        messageAdapter.addData(message);
        // Scrolling to the last index keeps each new line in view; with a single line this is
        // position 0.
        liveUserMessageRv.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    /**
     * The handler of every clickable view of the room (bound by the view binding).
     */
    public void onClick(View view) {
        int id = view.getId();
        // The bag's text and its icon both open the same dialog.
        if (id == R.id.live_shopping_bag_tv || id == R.id.live_shopping_bag_ic) {
            openShoppingBox();
        } else if (id == R.id.live_click_like_iv) {
            // Each tap adds one. After three taps the count text reads 3, and the like view adds
            // one floating heart per tap.
            likeCount++;
            likeView.addLike();
            clickLikeCountTv.setText(String.valueOf(likeCount));
        } else if (id == R.id.live_share_iv) {
            share();
        } else if (id == R.id.live_talk_tv) {
            liveInputLl.setVisibility(View.VISIBLE);
            editText.requestFocus();
            KeyboardHelper.getInstance().showKeyboard(this, editText);
        } else if (id == R.id.live_send_tv) {
            sendMessage();
        } else if (id == R.id.live_top_click) {
            hideInput();
        } else if (id == R.id.live_more_iv) {
            showMore(view);
        } else if (id == R.id.live_float_resource_iv) {
            Object link = view.getTag();
            // Only a non-empty string tag navigates, so a tap with no link set does nothing.
            if (link instanceof String && !TextUtils.isEmpty((String) link)) {
                Router2.forUrl((String) link).navigateFrom(this);
            }
        } else if (id == R.id.live_back_tv) {
            // The player and room id go to the helper before finish, while this screen still holds
            // the player.
            FloatVideoWindowHelper.showFloatVideoWindow(this, livePlayer, liveId);
            finish();
        } else if (id == R.id.live_close_page_iv) {
            finish();
        }
    }

    private void openShoppingBox() {
        // The first open creates the dialog with this activity as context and listener and gives
        // it the room id; later opens only refresh its data before it is shown.
        if (shoppingBoxDialog == null) {
            shoppingBoxDialog = new LiveShoppingBoxDialog(this, this, this);
            shoppingBoxDialog.setLiveId(liveId);
        } else {
            shoppingBoxDialog.refreshData();
        }
        shoppingBoxDialog.show();
    }

    private void sendMessage() {
        // The trimmed text is checked, so input made only of spaces shows the toast and nothing is
        // added.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils2.showShortToast("请输入内容");
            return;
        }
        com.brimevex.mall.entity.UserProfile profile = UserInfoModel.getInstance().getUserProfile();
        // The sender name falls back to a fixed placeholder when there is no profile, no profile
        // data or an empty nickname.
        String nick = profile != null && profile.getData() != null && !TextUtils.isEmpty(profile.getData().getNickname())
                ? profile.getData().getNickname() : "我";
        addMessage(new MessageBean(nick, text, false));
        editText.setText("");
        hideInput();
    }

    private void hideInput() {
        // This guard means a tap on the top area while the input is already hidden does nothing.
        if (liveInputLl.getVisibility() == View.VISIBLE) {
            KeyboardHelper.getInstance().hideKeyboard(this, editText);
            liveInputLl.setVisibility(View.GONE);
        }
    }

    private void showMore(View anchor) {
        if (moreWindow == null) {
            moreWindow = new MtPopWindow(this, this);
            moreWindow.setData(moreEntries);
            // Tapping any entry only shows a confirmation toast.
            moreWindow.setOnItemClickListener(position -> ToastUtils2.showShortToast("举报成功，我们会尽快处理"));
        }
        moreWindow.show(anchor);
    }

    private void share() {
        String link = getIntent().getStringExtra(EXTRA_SHARE_LINK);
        String nick = getIntent().getStringExtra(EXTRA_NICKNAME);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Each part is added only when present: the nickname with a live suffix, then a space and
        // the link. With neither, the text is empty.
        send.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(nick) ? "" : nick + "正在直播") + (TextUtils.isEmpty(link) ? "" : " " + link));
        startActivity(Intent.createChooser(send, "分享直播"));
    }

    @Override
    public void onTakeCount(int total) {
        // Puts the goods count reported through OnCardListener on the bag text.
        liveShoppingBagTv.setText(String.valueOf(total));
    }

    @Override
    public void onClick(LiveGoodsEntity goods, String posId) {
        // The bag opens the goods page itself.
    }

    @Override
    public void onChildLookReplay(int position, LiveGoodsEntity goods) {
        // A null goods is ignored; otherwise the detail route is built with its pos_id and tdata
        // and is given the goods id.
        if (goods == null) {
            return;
        }
        Router.getInstance()
                .build("/app_support/goodsdetail", this, goods.pos_id, goods.tdata)
                .withString("goods_id", goods.goods_id)
                .navigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only when a stream was set up, because with no URL the controller never
        // received the player.
        if (!TextUtils.isEmpty(videoUrl)) {
            playerController.startPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing happens every time, even when nothing was started.
        playerController.pausePlay();
    }

    @Override
    protected void onDestroy() {
        // A showing dialog is dismissed before the activity goes, so it is not left attached to a
        // finished window.
        if (shoppingBoxDialog != null && shoppingBoxDialog.isShowing()) {
            shoppingBoxDialog.dismiss();
        }
        livePlayer.release();
        super.onDestroy();
    }
}
