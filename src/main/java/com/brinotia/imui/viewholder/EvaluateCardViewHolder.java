/*
 * Renders a rating card from the message content JSON in an EvaluateView. Before parsing, it drops
 * a string label_id from evaluate_result, writes the cleaned JSON back into the message, and reads
 * "auto" from ext. When the user submits, the callback builds an update that targets
 * "content.evaluate_result.<field>" paths for this message id and sends it through
 * BrinotiaIMManager. Each bind with content also sends an impression report.
 */
package com.brinotia.imui.viewholder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.imui.R;
import com.brinotia.innotechchat.data.Msg;
import com.brimevex.mall.im.evaluate.EvaluateCallback;
import com.brimevex.mall.im.evaluate.EvaluateCardInfo;
import com.brimevex.mall.im.evaluate.EvaluateSubmit;
import com.brimevex.mall.im.evaluate.EvaluateView;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class EvaluateCardViewHolder extends BaseViewHolder {
    private final static String TAG = "EvaluateCardViewHolder";
    private final static boolean debug = false;
    private EvaluateView evaluateView;
    /**
     * Hides the base class msg and is set only in convert after its checks pass, so a submit
     * before any card has been bound is ignored.
     */
    private Msg msg;
    /**
     * One callback per holder reads msg when it fires, so after recycling, a submit applies to
     * whichever message is currently bound.
     */
    private EvaluateCallback callback = new EvaluateCallback() {
        @Override
        public void onSuccess(boolean success, EvaluateSubmit submit) {
            if (msg == null) return;
            try {
                String changeMessageId = "" + msg.getMsg_id();
                JSONObject postMessage = new JSONObject();
                postMessage.put("change_message_id", changeMessageId);//消息id
                JSONObject changeList = new JSONObject();
                postMessage.put("change_list", changeList);//要修改的地方
                // Set before serializing so that the flag is part of the update.
                submit.is_evaluate = true;
                JSONObject evaluateResult = new JSONObject(JsonUtils.toJson(submit));
                Iterator<String> iterator = evaluateResult.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // For example, the is_evaluate field becomes
                    // "content.evaluate_result.is_evaluate": true in change_list.
                    changeList.put("content.evaluate_result." + key, evaluateResult.opt(key));
                }
                String updateMsgContent = String.valueOf(postMessage);
                // Any exception while building the JSON is swallowed, and then no update is sent.
                BrinotiaIMManager.getInstance().sendUpdateMsg(msg, updateMsgContent);
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onError(String errorMsg) {
        }

        @Override
        public void onCancel() {
        }
    };

    public EvaluateCardViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        evaluateView = findViewFromContentViewById(R.id.evaluateView);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_evaluate;
    }

    @Override
    public void convert(Msg msg, int position) {
        // Only the content view is hidden, so the time label and indicators stay visible; it is
        // shown again below only when the card parses.
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            contentView.setVisibility(View.GONE);
            return;
        }
        if (evaluateView == null) {
            return;
        }
        this.msg = msg;
        String auto = "";
        try {
            JSONObject msgContentJson = new JSONObject(msg.getContent());
            JSONObject evaluate_result = msgContentJson.optJSONObject("evaluate_result");
            if (evaluate_result != null) {
                // Only a label_id that is a String is removed; values of any other type reach the
                // parser unchanged.
                Object o = evaluate_result.opt("label_id");
                if (o instanceof String) {
                    evaluate_result.remove("label_id");
                }
            }
            // Written back before ext is parsed, so a bad or missing ext still keeps the cleaned
            // content on the Msg for later binds.
            msg.setContent(String.valueOf(msgContentJson));
            JSONObject extJson = new JSONObject(msg.getExt());
            auto = extJson.optString("auto");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When this yields null, the view keeps its previous card and visibility.
        EvaluateCardInfo evaluateCardInfo = JsonUtils.parseJsonSafely(msg.getContent(), EvaluateCardInfo.class);
        if (evaluateCardInfo != null) {
            contentView.setVisibility(View.VISIBLE);
            evaluateView.setMsg(msg);
            if (evaluateCardInfo.evaluate_data != null) {
                String sid = BrinotiaIMManager.getInstance().getPeerUIdByMsg(msg);
                evaluateCardInfo.mall_id = BrinotiaIMManager.getInstance().getPeerCsIdByMsg(msg);
                evaluateCardInfo.sid = sid;
                evaluateCardInfo.showContactButton = true;
                // Uses the same one-million scaling as the base time label.
                evaluateCardInfo.msgTimeStampOfEvaCard = msg.getCreated() / 1000000;
                evaluateCardInfo.auto = auto;
            }
            evaluateCardInfo.extJson = msg.getExt();
            evaluateView.setCardInfo(evaluateCardInfo);
            evaluateView.setEvaluateCallback(callback);
        }
        // Sent on every bind that has content, even when the card failed to parse.
        ReportDataUtils.builder()
                .withAction("im.card.imp")
                .setItemId("" + msg.getMsg_id())
                .setActionType("104")
                .setExtraInfo("" + msg.getCreated() / 1000000)
                .setExtra(auto)
                .withPageContext(ipvPage)
                .send();
    }
}
