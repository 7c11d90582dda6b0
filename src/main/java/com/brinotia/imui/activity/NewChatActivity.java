/*
 * Shop chat screen built on the base chat screen. onCreate reads the mall, role and card extras,
 * creates a presenter for the server requests and wires the picker, album, camera and video
 * entries of the function panel. When the shop's online state arrives, an offline notice, a
 * greeting and the auto-reply menu may follow, and an official service chat also gets the official
 * auto-reply panel. Pictures and videos are listed first by listNew, uploaded, and then sent with
 * their url through sendListed, or marked failed. makeRow gives custom message types their row
 * holders.
 */
package com.brinotia.imui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.util.CustomMsgType;
import com.brinotia.im.util.IMErrorReporter;
import com.brinotia.imui.viewholder.AutoReplyOfficialViewHolder;
import com.brinotia.imui.viewholder.AutoReplyViewHolder;
import com.brinotia.imui.viewholder.BaseViewHolder;
import com.brinotia.imui.viewholder.BusyViewHolder;
import com.brinotia.imui.viewholder.CouponViewHolder;
import com.brinotia.imui.viewholder.EvaluateCardViewHolder;
import com.brinotia.imui.viewholder.GoodsViewHolder;
import com.brinotia.imui.viewholder.OfflineViewHolder;
import com.brinotia.imui.viewholder.OrderAutoReplyViewHolder;
import com.brinotia.imui.viewholder.OrderConfirmViewHolder;
import com.brinotia.imui.viewholder.RefundViewHolder;
import com.brinotia.imui.viewholder.ReturnGoodsViewHolder;
import com.brinotia.imui.viewholder.SuggestionGoodsHolder;
import com.brinotia.imui.viewholder.SuggestionHolder;
import com.brinotia.imui.viewholder.SuggestionMallHolder;
import com.brinotia.imui.viewholder.TipGoodsViewHolder;
import com.brinotia.imui.viewholder.ViewHolderText;
import com.brinotia.innotechchat.ITMessageClient;
import com.brinotia.innotechchat.callback.OnLineCallback;
import com.brinotia.innotechchat.core.SessionUtil;
import com.brinotia.innotechchat.data.BaseResponse;
import com.brinotia.innotechchat.data.Msg;
import com.brinotia.innotechchat.data.MsgContentImage;
import com.brinotia.innotechchat.sdk.CsChatClient;
import com.brinotia.innotechchat.service.NetworkService;
import com.brinotia.innotechchat.service.Packet;
import com.brimevex.mall.entity.VideoEntity;
import com.brimevex.mall.im.dialog.imdialogfrgt.IMDialogFragment;
import com.brimevex.mall.im.utils.IntentBuilder;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.UploadApi;
import com.brimevex.mall.utils.VideoUtils;
import com.brimevex.mall.view.nested_recyclerview.NestedRecyclerUtils;
import com.norrotia.imagepicker.CaptureHelper;
import com.norrotia.imagepicker.SImagePicker;
import com.report.PageReportHelper;
import com.report.PageReporter;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The chat screen. It also holds the covers of videos still being uploaded, keyed by the client
 * id of their message, so their rows can show a cover before the upload gives a snapshot url.
 */
public class NewChatActivity extends BrinotiaBaseChatActivity {

    /**
     * Types of the goods card (as the tip goods card sends it) and of the order card.
     */
    private static final int MSG_GOODS = 5;
    /**
     * Order cards share the goods card holder in makeRow.
     */
    private static final int MSG_ORDER = 6;
    /**
     * Request code of the album picker. The camera result comes back under 1111 instead.
     */
    private static final int REQUEST_ALBUM = 101;

    /**
     * A video's cover is added when its upload starts and removed when the upload succeeds.
     */
    private final Map<String, Bitmap> videoCovers = new HashMap<>();
    private NewChatActivityPresenter presenter;
    private PageReporter ipvPage;
    private CaptureHelper captureHelper;
    private String csId;
    private String mallId;
    /**
     * Parsed from the role extra. It is 0 when the extra is missing or not a number.
     */
    private int toRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mallId = intent.getStringExtra(IntentBuilder.EXTRA_MALL_ID);
        // ipvPage is created before any row can be made, because makeRow attaches it to every
        // holder it builds.
        ipvPage = PageReportHelper.createPage("chat_shop", PageReportHelper.appendDeviceSuffix("chat_shop"), mallId);
        // Set before the base builds the list, which hands it to the adapter.
        setCustomChatRowProvider(this::makeRow);
        super.onCreate(savedInstanceState);
        // The mall id stands in for the csid when the conversation has no peer.
        csId = peer != null ? peer.getCsid() : mallId;
        try {
            // parseInt throws on null or non-numeric text; for example "abc" falls to the catch
            // and gives 0.
            toRole = Integer.parseInt(intent.getStringExtra(IntentBuilder.EXTRA_TO_ROLE));
        } catch (Exception e) {
            toRole = 0;
        }
        presenter = new NewChatActivityPresenter();
        presenter.setCsId(csId);
        presenter.setIpvPage(ipvPage);
        captureHelper = new CaptureHelper(this);

        menuHistory.setOnClickListener(v -> showPicker());
        // Up to 9 images, 3 per row, with no camera tile. The selection returns to
        // onActivityResult under REQUEST_ALBUM.
        menuAlbum.setOnClickListener(v -> SImagePicker.from(this).maxCount(9).rowCount(3).showCamera(false).pickMode(SImagePicker.MODE_IMAGE).forResult(REQUEST_ALBUM));
        menuTakePhoto.setOnClickListener(v -> captureHelper.capture());
        // VideoUpload lists the row when recording starts, and later sends it or marks it failed.
        menuVideo.setOnClickListener(v -> VideoUtils.recordAndUpload(this, ipvPage, new VideoUpload()));

        // The answer comes back through a callback. On error nothing is done, so no offline
        // notice, greeting or auto-reply menu appears.
        BrinotiaIMManager.getInstance().isOnline(csId, new OnLineCallback() {
            @Override
            public void onResult(boolean online) {
                onSaleOnline(online);
            }

            @Override
            public void onError(String msg) {
            }
        });
        if (intent.getBooleanExtra(IntentBuilder.EXTRA_IS_KEFU, false)) {
            // The fetched panel is turned back into JSON and said as a seller message of the
            // official auto-reply type, which makeRow draws with AutoReplyOfficialViewHolder.
            presenter.getOfficialAutoReplyConfig(ipvPage, config -> BrinotiaIMManager.getInstance()
                    .sellerSay(CustomMsgType.MSG_OFFICIAL_SERVICE_AUTO_REPLY, JsonUtils.toJson(config), mallId, csId));
        }
        sendCard(intent);
        String suggestionId = intent.getStringExtra(IntentBuilder.EXTRA_SUGGESTION_ID);
        if (!TextUtils.isEmpty(suggestionId)) {
            // No callback is passed, so nothing here waits for this request.
            presenter.getSuggestionDetail(ipvPage, suggestionId, null);
        }
        presenter.reportHistory(mallId, ipvPage.getPageInfo());
    }

    /**
     * The holder of a row the base list does not know, for its message type.
     */
    private BaseViewHolder makeRow(View itemView, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            // Goods and order cards share one holder.
            case MSG_GOODS:
            case MSG_ORDER:
                holder = new GoodsViewHolder(itemView);
                break;
            case CustomMsgType.MSG_ORDER_AUTO_REPLY:
                holder = new OrderAutoReplyViewHolder(itemView);
                break;
            case CustomMsgType.MSG_REFUND:
                holder = new RefundViewHolder(itemView);
                break;
            case CustomMsgType.MSG_ORDER_CONFIRM:
                holder = new OrderConfirmViewHolder(itemView);
                break;
            case CustomMsgType.MSG_GOODS_RETURN:
                holder = new ReturnGoodsViewHolder(itemView);
                break;
            case CustomMsgType.MSG_JUDGE_SERVICE_FROM_MALL:
                holder = new EvaluateCardViewHolder(itemView);
                break;
            case CustomMsgType.MSG_SUGGESTION_GOODS:
                holder = new SuggestionGoodsHolder(itemView);
                break;
            case CustomMsgType.MSG_SUGGESTION_MALL:
                holder = new SuggestionMallHolder(itemView);
                break;
            case CustomMsgType.MSG_SUGGESTION:
                holder = new SuggestionHolder(itemView);
                break;
            case CustomMsgType.AUTO_REPLY:
                holder = new AutoReplyViewHolder(itemView);
                break;
            case CustomMsgType.OFFLINE_TIP:
                holder = new OfflineViewHolder(itemView);
                break;
            case CustomMsgType.BUSY_TIP:
                holder = new BusyViewHolder(itemView);
                break;
            case CustomMsgType.TIP_GOODS:
                holder = new TipGoodsViewHolder(itemView);
                break;
            case CustomMsgType.COUPON:
                holder = new CouponViewHolder(itemView);
                break;
            case CustomMsgType.MSG_OFFICIAL_SERVICE_AUTO_REPLY:
                holder = new AutoReplyOfficialViewHolder(itemView);
                break;
            case CustomMsgType.MSG_UPDATE:
                // An update of another message is listed but takes no room.
                holder = new ViewHolderText(itemView);
                NestedRecyclerUtils.hide(holder);
                break;
            default:
                // Null means this provider has no holder for the type.
                return null;
        }
        // Every holder built here gets the page reporter before it is returned.
        return holder.setIpvPage(ipvPage);
    }

    /**
     * Offline: the notice row. Either way: the greeting when due, then the shop's auto reply.
     */
    private void onSaleOnline(boolean online) {
        if (!online) {
            // The offline notice is a local row added at the end of the list; it is not sent.
            Msg tip = BrinotiaIMManager.getInstance().createMsg();
            tip.setType(CustomMsgType.OFFLINE_TIP);
            tip.setTo_csid(csId);
            addMsgLast(tip);
        }
        // An empty greeting means none is due. A due greeting is said as a type-0 message from the
        // seller's side.
        String greet = presenter.checkSayGreet(online);
        if (!TextUtils.isEmpty(greet)) {
            BrinotiaIMManager.getInstance().sellerSay(0, greet, mallId, csId);
        }
        presenter.getAutoReplyMenu(online, mallId, null);
    }

    /**
     * The card of the order or goods the chat was opened from.
     */
    private void sendCard(Intent intent) {
        String price = intent.getStringExtra(IntentBuilder.EXTRA_PRICE_VALUE);
        String moneyType = intent.getStringExtra(IntentBuilder.EXTRA_MONEY_TYPE);
        String img = intent.getStringExtra(IntentBuilder.EXTRA_SHOP_IMG);
        String name = intent.getStringExtra(IntentBuilder.EXTRA_SHOP_NAME);
        String orderId = intent.getStringExtra(IntentBuilder.EXTRA_ORDER_ID);
        String goodsId = intent.getStringExtra(IntentBuilder.EXTRA_GOODS_ID);
        // The order id wins, so when both ids are present only the order card is sent.
        if (!TextUtils.isEmpty(orderId)) {
            // The order status is read from the literal "extra_order_status" key rather than an
            // IntentBuilder constant.
            send(presenter.getOrderMsg(MSG_ORDER, price, moneyType, orderId, img, name, intent.getStringExtra("extra_order_status"), toRole));
        } else if (!TextUtils.isEmpty(goodsId)) {
            sendGoods(goodsId, price, moneyType, img, name);
        }
    }

    private void sendGoods(String goodsId, String price, String moneyType, String img, String name) {
        // The goods card is built and sent only after the goods detail comes back, and the card
        // includes that detail.
        presenter.getGoodsDetail(goodsId, goods -> send(presenter.getGoodsMsg(MSG_GOODS, price, moneyType, goodsId, img, name, toRole, goods)));
    }

    private void send(Msg msg) {
        // The presenter may return null; nothing is sent then.
        if (msg != null) {
            BrinotiaIMManager.getInstance().sendMsgAndNotify(msg);
        }
    }

    /**
     * The picker of the user's orders at this shop and of the goods viewed lately; a pick is sent
     * as its card.
     */
    private void showPicker() {
        setFunctionPanelVisible(false);
        Bundle args = new Bundle();
        args.putString("imId", getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER));
        args.putString("mallId", mallId);
        // The shop's nickname is taken from the title text shown on screen.
        args.putString("mallNick", topCenterTV.getText().toString());
        args.putInt(IMDialogFragment.selectedTab, IMDialogFragment.TAB_HISTORY);
        IMDialogFragment picker = new IMDialogFragment();
        picker.setArguments(args);
        picker.setPage(ipvPage);
        picker.setOrderOnItemClickListener(order -> {
            if (order != null) {
                // The order's payment total and money type are passed as strings, the same form
                // the intent extras use for cards.
                send(presenter.getOrderMsg(MSG_ORDER, String.valueOf(order.payment_total), String.valueOf(order.payment_money_type),
                        order.id, order.goods_icon, order.goods_name, order.status_text, toRole));
            }
        });
        // Viewed goods are always sent with money type "0". PriceConverter therefore reads
        // min_normal_price as cents.
        picker.setHistoryOnItemClickListener(goods -> sendGoods(goods.goods_id, String.valueOf(goods.min_normal_price), "0",
                goods.thumb_url, goods.goods_name));
        picker.show(getSupportFragmentManager(), "im_picker");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and captures are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM && data != null) {
            List<String> paths = data.getStringArrayListExtra(SImagePicker.EXTRA_RESULT_SELECTION);
            if (paths != null) {
                // Each picked image becomes its own message, listed and uploaded independently of
                // the others.
                for (String path : paths) {
                    sendImage(path);
                }
            }
        } else if (requestCode == 1111 && captureHelper.getCapturedFile() != null) {
            sendImage(captureHelper.getCapturedFile().getAbsolutePath());
        }
    }

    /**
     * A row for a message of this type that is listed before its file is uploaded; sent by
     * {@link #sendListed} once it is.
     */
    private Msg listNew(int type, String ext) {
        Msg msg = BrinotiaIMManager.getInstance().createMsg();
        msg.setType(type);
        msg.setTo_csid(csId);
        msg.setExt(ext);
        // A random client id is set before the row is listed, so refresh, notifyHandler and the
        // video cover map can find this message later.
        msg.setClient_msg_id(Packet.generateRandomId());
        msg.setSession_id(SessionUtil.getSessionId(csId, ITMessageClient.getUid()));
        // The row shows immediately, before any upload starts.
        addMsgLast(msg);
        return msg;
    }

    private void sendListed(Msg msg) {
        // The already listed message, now carrying its url, is sent through the client's resend
        // call.
        CsChatClient.reSendMsg(msg, false);
    }

    private void showFailed(Msg msg) {
        // Status 4 marks a failed send, and refresh redraws the row with that status.
        msg.setStatus(4);
        messageAdapter.refresh(msg);
    }

    /**
     * Shows the picture from its file, uploads it and sends its url.
     */
    private void sendImage(String path) {
        // The ext holds {"local_url": path}, so the row can show the picture from disk while it
        // uploads.
        Msg msg = listNew(2, new Gson().toJson(Collections.singletonMap("local_url", path)));
        NetworkService.uploadFile(this, new File(path), 2, "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                IMErrorReporter.reportError(IMErrorReporter.ErrorType.UPLOAD_PIC_ERROR, e.getMessage());
                // Upload callbacks may run off the main thread, so each list change goes through
                // runOnUiThread.
                runOnUiThread(() -> showFailed(msg));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseResponse<MsgContentImage> answer = null;
                try {
                    // An unreadable or malformed body leaves answer null, which is then handled
                    // the same way as a missing url.
                    answer = new Gson().fromJson(response.body().string(), new TypeToken<BaseResponse<MsgContentImage>>() {
                    }.getType());
                } catch (Exception e) {
                    // no url
                }
                // Only err 0 with a result counts as success. Any other code, or a result without
                // a url, marks the row failed.
                MsgContentImage image = answer != null && answer.getErr() == 0 ? answer.getResult() : null;
                if (image == null || TextUtils.isEmpty(image.getUrl())) {
                    IMErrorReporter.reportError(IMErrorReporter.ErrorType.UPLOAD_PIC_URL_IS_EMPTY);
                    runOnUiThread(() -> showFailed(msg));
                    return;
                }
                // The content becomes the server's image object as JSON, url included, before the
                // message is sent.
                msg.setContent(new Gson().toJson(image));
                runOnUiThread(() -> sendListed(msg));
            }
        });
    }

    /**
     * A recorded video: listed with its cover while it uploads, sent with its url and snapshot.
     */
    private class VideoUpload implements UploadApi.UploadCallback<VideoEntity> {
        private Msg msg;

        @Override
        public void onStart(VideoEntity video) {
            // The row binds on the next layout, when its cover is held.
            msg = listNew(4, videoExt(video));
            // The cover is stored under the new row's client id, so getVideoCoverByMsgId can
            // return it while the upload runs.
            videoCovers.put(msg.getClient_msg_id(), video.bitmap);
        }

        @Override
        public void onLoading(long total, long progress) {
        }

        @Override
        public void onSuccess(VideoEntity video) {
            // The ext is replaced with the final url and snapshot, and the cover is dropped
            // because the snapshot url now serves as the cover.
            msg.setExt(videoExt(video));
            videoCovers.remove(msg.getClient_msg_id());
            sendListed(msg);
        }

        @Override
        public void onFailure(Throwable e) {
            // msg is still null when the upload fails before onStart, because then there is no row
            // to mark.
            if (msg != null) {
                showFailed(msg);
            }
        }

        private String videoExt(VideoEntity video) {
            Map<String, Object> ext = new HashMap<>();
            ext.put("url", video.url);
            ext.put("snapshot", video.snapshot_url);
            ext.put("duration", video.video_duration);
            // The ext takes the form {"video": {"url", "snapshot", "duration"}}.
            return new Gson().toJson(Collections.singletonMap("video", ext));
        }
    }

    /**
     * The cover of the video message with this client id, or null when none is held.
     */
    public Bitmap getVideoCoverByMsgId(String clientMsgId) {
        // A null id returns null at once without looking in the map.
        return clientMsgId == null ? null : videoCovers.get(clientMsgId);
    }
}
