package com.brimevex.mall.im.evaluate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the evaluation sheet needs: the session (sid) and shop, the evaluation options with their
 * problem tags, whether a "contact the service" button may be offered, and the card's time and ext
 * to send back.
 */
public class EvaluateInfo implements Serializable {
    public String mall_id;
    public String sid;
    public List<EvaluateBean> evaluateBeans;
    public boolean showContactButton;
    public long msgTimeStamp;
    public String extJson;

    /**
     * The problem tags of all options, in order.
     */
    public List<Description> getDescriptions() {
        List<Description> descriptions = new ArrayList<>();
        if (evaluateBeans != null) {
            for (EvaluateBean bean : evaluateBeans) {
                if (bean != null && bean.descriptions != null) {
                    descriptions.addAll(bean.descriptions);
                }
            }
        }
        return descriptions;
    }

    /**
     * One evaluation option (e.g. "not solved") and the problem tags offered with it.
     */
    public static class EvaluateBean implements Serializable {
        public int id;
        public String value;
        public List<Description> descriptions;
    }

    public static class Description implements Serializable {
        public String id;
        public String value;
    }
}
