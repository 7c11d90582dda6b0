/*
 * Renders an auto-reply message whose content is JSON with a title and a questions array, building
 * the panel rows in code rather than from a layout. Each question row has a thin divider above it.
 * Tapping a row sends its question as the buyer and, 800 ms later through a static main-looper
 * handler, its answer as the seller.
 */
package com.brinotia.imui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.imui.R;
import com.brinotia.innotechchat.data.Msg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoReplyViewHolder extends BaseViewHolder {
    private LinearLayout questionPanel;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public AutoReplyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        questionPanel = (LinearLayout) findViewFromContentViewById(R.id.questionPanel);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_auto_reply;
    }

    @Override
    public void convert(Msg msg, int position) {
        // A null message or empty content clears the panel and returns, so nothing from an earlier
        // binding stays in this holder.
        if (msg == null || TextUtils.isEmpty(msg.getContent())) {
            questionPanel.removeAllViews();
            return;
        }

        setUpAutoReplyPanel(msg.getContent());
    }

    /**
     * The panel is cleared before parsing, so rebinding replaces rows instead of appending. A
     * JSONException is caught here and keeps only the rows added before it; for example, content
     * that is not a JSON object leaves the panel empty.
     */
    private void setUpAutoReplyPanel(String content) {
        try {
            questionPanel.removeAllViews();

            JSONObject jsonObj = new JSONObject(content);

            TextView title = new TextView(context);
            // optString gives a missing title as empty text rather than throwing.
            title.setText(jsonObj.optString("title"));
            title.setTextColor(Color.parseColor("#202020"));
            title.setTextSize(14);
            LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tParams.bottomMargin = dip2px(context, 10);
            questionPanel.addView(title, tParams);

            // A missing or non-array questions value gives a size of 0, so only the title is
            // shown.
            JSONArray questionArray = jsonObj.optJSONArray("questions");
            int size = questionArray == null ? 0 : questionArray.length();

            for (int i = 0; i < size; i++) {
                JSONObject questionObj = questionArray.getJSONObject(i);

                if (questionObj == null) continue;

                final String question = questionObj.optString("question");
                final String answer = questionObj.optString("answer");

                // Divider: a 2 px tall view in light gray, added before every question row.
                View view = new View(context);
                view.setBackgroundColor(Color.parseColor("#f8f8f8"));

                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, 2);
                questionPanel.addView(view, lineParams);

                TextView questionView = new TextView(context);
                questionView.setText(question);
                questionView.setTextSize(14);
                questionView.setTextColor(Color.parseColor("#4093E3"));

                int padding = dip2px(context, 10);
                questionView.setPadding(padding, padding, padding, padding);

                questionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The message is captured at click time, so the delayed answer goes to the
                        // same sender as the question even if the holder is rebound within the 800
                        // ms.
                        final Msg clicked = msg;
                        sendQuestion(question);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendAnswer(clicked, answer);
                            }
                        }, 800);
                    }
                });

                LinearLayout.LayoutParams qParam = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                questionPanel.addView(questionView, qParam);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendAnswer(Msg msg, String answer) {
        BrinotiaIMManager.getInstance().sellerSay(0, answer, msg.getFrom_uid
                (), msg.getFrom_csid());
    }

    private void sendQuestion(String oneQuestion) {
        BrinotiaIMManager.getInstance().buyerSay(0, oneQuestion, msg
                .getFrom_uid(), msg.getFrom_csid());
    }

    /**
     * Converts dp to px, rounding to the nearest pixel. At density 1.75, 10 dp gives 10 * 1.75 +
     * 0.5 = 18.0, which is 18; at density 3.0, 10 dp gives 30.5, which truncates to 30.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
