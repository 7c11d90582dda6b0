package com.brimevex.mall.im.evaluate;

import java.io.Serializable;

/**
 * The content of an evaluation card message: its title, the evaluation options (evaluate_data)
 * and, once evaluated, the result. The chat fills in the session, shop, time, ext and auto flag
 * of the message.
 */
public class EvaluateCardInfo implements Serializable {
    public String title;
    public EvaluateInfo evaluate_data;
    public EvaluateSubmit evaluate_result;

    public String mall_id;
    public String sid;
    public boolean showContactButton;
    public long msgTimeStampOfEvaCard;
    public String auto;
    public String extJson;

    public boolean isEvaluated() {
        return evaluate_result != null && evaluate_result.is_evaluate;
    }
}
