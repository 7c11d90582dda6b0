package com.brimevex.mall.im.evaluate;

import java.io.Serializable;

/**
 * A chat service evaluation as sent to the server and kept in the evaluated card: the session
 * (sid) and shop, whether the problem was solved (solution_state 1 yes, -1 no), the chosen problem
 * tags (ids and texts, comma separated), the card's time and ext.
 */
public class EvaluateSubmit implements Serializable {
    public String sid;
    public String mall_id;
    public int solution_state;
    public int label_id;
    public String label_description_id;
    public String label_description_text;
    public long msg_evaluated_time_stamp;
    public String ext;
    /**
     * Set when the card has been evaluated.
     */
    public boolean is_evaluate;
}
