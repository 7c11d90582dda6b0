/*
 * Renders an auto-reply card from the message content JSON: optional prompt text followed by a
 * list of tappable questions, all built into questionPanel at bind time. Tapping a type 1 question
 * sends its title as a buyer message, then posts its reply as a seller message 800ms later.
 * Tapping a type 2 question opens its link through Router2. Empty content, a parse failure, or an
 * empty action list hides the whole card.
 */
package com.brinotia.imui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.imui.R;
import com.brinotia.innotechchat.data.Msg;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.JsonUtils;

import java.util.List;

public class OrderAutoReplyViewHolder extends BaseViewHolder {
  /**
   * A static handler on the main looper, shared by every instance; it carries the delayed answers.
   */
  private static Handler H = new Handler(Looper.getMainLooper());
  private static final int TYPE_REPLY_ANSWER = 1;
  private static final int TYPE_JUMP = 2;
  private LinearLayout questionPanel;

  public OrderAutoReplyViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  @Override
  public void initContentView() {
    questionPanel = findViewFromContentViewById(R.id.questionPanel);
  }

  @Override
  public int getContentView() {
    return R.layout.msg_order_auto_reply;
  }

  @Override
  public void convert(Msg msg, int position) {
    if (msg == null || TextUtils.isEmpty(msg.getContent())) {
      contentView.setVisibility(View.GONE);
      return;
    }
      // Parse errors thrown from setUpAutoReplyPanel hide the card instead of leaving it half
      // built.
      try {
        contentView.setVisibility(View.VISIBLE);
        OrderAutoReplyBean data = JsonUtils.parseJsonSafely(msg.getContent(), OrderAutoReplyBean.class);
        setUpAutoReplyPanel(data);
      } catch (Exception e) {
        contentView.setVisibility(View.GONE);
      }
  }

  private void setUpAutoReplyPanel(OrderAutoReplyBean orderAutoReply) {
    // The panel is cleared first because the holder is reused; otherwise rows from earlier binds
    // would pile up.
    questionPanel.removeAllViews();
    if (orderAutoReply == null || CollectionUtils.isEmpty(orderAutoReply.actions)) {
      contentView.setVisibility(View.GONE);
      return;
    }

    if (!TextUtils.isEmpty(orderAutoReply.text)) {
      TextView textView = new TextView(context);
      textView.setText(orderAutoReply.text);
      textView.setTextColor(Color.parseColor("#202020"));
      textView.setTextSize(14);
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.bottomMargin = dip2px(context, 10);
      questionPanel.addView(textView, params);
    }

    for (Action action : orderAutoReply.actions) {
      // An action is skipped when it has no title, or when it has neither reply nor link.
      if (action == null || TextUtils.isEmpty(action.title)) {
        continue;
      }
      // The values are copied into locals so the click lambda keeps this action's data.
      int type = action.type;
      String title = action.title;
      String reply = action.reply;
      String link = action.link;
      if (TextUtils.isEmpty(reply) && TextUtils.isEmpty(link)) {
        continue;
      }
      View split = new View(context);
      split.setBackgroundColor(Color.parseColor("#f8f8f8"));
      // A separator 2px high goes above each question.
      LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(-2, 2);
      questionPanel.addView(split, params0);
      TextView questionText = new TextView(context);
      questionText.setText(title);
      questionText.setTextSize(14);
      questionText.setTextColor(Color.parseColor("#4093E3"));
      int padding = dip2px(context, 10);
      questionText.setPadding(padding, padding, padding, padding);
      questionText.setOnClickListener(v -> {
        if (type == TYPE_REPLY_ANSWER) {
          sendQuestion(title);
          // The answer is posted 800ms after the question, so it arrives after it.
          H.postDelayed(() -> sendAnswer(reply), 800);
        } else if (type == TYPE_JUMP) {
          Router2.forUrl(link).setPage(ipvPage).openUri();
        }
      });
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      questionPanel.addView(questionText, params);
    }
  }

  private void sendAnswer(String answer) {
    // Addresses the reply using the from_uid and from_csid of the holder's msg field; the leading
    // 0 is passed through unchanged.
    BrinotiaIMManager.getInstance().sellerSay(0, answer, msg.getFrom_uid(), msg.getFrom_csid());
  }

  private void sendQuestion(String question) {
    BrinotiaIMManager.getInstance().buyerSay(0, question, msg.getFrom_uid(), msg.getFrom_csid());
  }

  private int dip2px(Context context, float paramFloat) {
    float f = context.getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel, for example 10dp at density 2.0 gives 0.5 + 20 = 20.5, cast to
    // 20.
    return (int) (0.5F + paramFloat * f);
  }

  private static class Action {
    //type:1回复文本  2 跳转
    public int type;
    public String title;
    public String reply;
    public String link;
  }

  private static class OrderAutoReplyBean {
    public String text;
    public List<Action> actions;
  }
}
