/*
 * Builds the card in code as a vertical white rounded box with a title line and one full-width
 * action button. setCardInfo stores the card data and calls refresh, which sets the title and the
 * button's text, colors and enabled state from whether a result exists. Tapping the button runs
 * openSheet, which copies session fields from the card into its evaluate_data, shows the dialog,
 * and on success stores the submission as the card's result and refreshes. setMsg should come
 * before a tap, because the timestamp fallback reads the message.
 */
package com.brimevex.mall.im.evaluate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.innotechchat.data.Msg;

/**
 * The evaluation card in a chat: its title and either a button that opens the evaluation sheet
 * or, once evaluated, the result ("问题已解决" / "问题未解决"). A submitted evaluation updates the
 * card at once and is passed on to the callback.
 */
public class EvaluateView extends LinearLayout {

    private final TextView titleView;
    private final TextView actionView;

    private Msg msg;
    private EvaluateCardInfo cardInfo;
    private EvaluateCallback evaluateCallback;

    public EvaluateView(Context context) {
        this(context, null);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted with the screen density; for example, 12 dp becomes
        // 36 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        setOrientation(VERTICAL);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(36 * density));
        lp.topMargin = pad;
        addView(actionView, lp);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSheet();
            }
        });
    }

    /**
     * The message the card belongs to.
     */
    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public void setEvaluateCallback(EvaluateCallback evaluateCallback) {
        this.evaluateCallback = evaluateCallback;
    }

    public void setCardInfo(EvaluateCardInfo cardInfo) {
        this.cardInfo = cardInfo;
        refresh();
    }

    private void refresh() {
        // Without card data the views keep whatever they last showed.
        if (cardInfo == null) {
            return;
        }
        titleView.setText(TextUtils.isEmpty(cardInfo.title) ? "请问本次服务是否解决了您的问题？" : cardInfo.title);
        float density = getResources().getDisplayMetrics().density;
        // A fresh background drawable is made on each refresh, so the fixed 18 dp radius pairs
        // with the color of the current state.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(18 * density);
        if (cardInfo.isEvaluated()) {
            // Any state other than 1 counts as unsolved, including -1 and 0.
            actionView.setText(cardInfo.evaluate_result.solution_state == 1 ? "问题已解决" : "问题未解决");
            actionView.setTextColor(0xFF999999);
            bg.setColor(0xFFF4F4F4);
            actionView.setEnabled(false);
        } else {
            actionView.setText("去评价");
            actionView.setTextColor(Color.WHITE);
            bg.setColor(0xFFFF0E48);
            // Without evaluation options there is nothing for the sheet to show, so the button
            // stays disabled.
            actionView.setEnabled(cardInfo.evaluate_data != null);
        }
        actionView.setBackground(bg);
    }

    private void openSheet() {
        // The checks run again even though refresh disables the button, since the dialog needs a
        // FragmentActivity's fragment manager and unevaluated data with options.
        if (cardInfo == null || cardInfo.evaluate_data == null || cardInfo.isEvaluated()
                || !(getContext() instanceof FragmentActivity)) {
            return;
        }
        EvaluateInfo info = cardInfo.evaluate_data;
        // These writes change the card's own evaluate_data object, so the sheet sees the card's
        // session, shop and contact flag.
        info.mall_id = cardInfo.mall_id;
        info.sid = cardInfo.sid;
        info.showContactButton = cardInfo.showContactButton;
        // The card's time, or the message's creation time (nanoseconds to milliseconds).
        info.msgTimeStamp = cardInfo.msgTimeStampOfEvaCard != 0 || msg == null ? cardInfo.msgTimeStampOfEvaCard : msg.getCreated() / 1000000;
        info.extJson = cardInfo.extJson;
        new EvaluateDialog().showNow(((FragmentActivity) getContext()).getSupportFragmentManager(), info, new EvaluateCallback() {
            @Override
            public void onSuccess(boolean contact, EvaluateSubmit submit) {
                // Setting the flag before storing the result makes isEvaluated true, so refresh
                // shows the result and disables the button.
                submit.is_evaluate = true;
                cardInfo.evaluate_result = submit;
                refresh();
                if (evaluateCallback != null) {
                    evaluateCallback.onSuccess(contact, submit);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (evaluateCallback != null) {
                    evaluateCallback.onError(errorMsg);
                }
            }

            @Override
            public void onCancel() {
                if (evaluateCallback != null) {
                    evaluateCallback.onCancel();
                }
            }
        });
    }
}
