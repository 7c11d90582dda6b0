package com.brimevex.mall.business.live.model;

import java.io.Serializable;

/**
 * A goods of a live room's shopping bag: its number in the bag (rank), picture, name, live price
 * (min_price) and crossed-out price, selling point, whether it is hot, and whether the host is
 * explaining it now (explain_status 10) or did earlier (1, a replay can be watched).
 */
public class LiveGoodsEntity implements Serializable {
    public String goods_id;
    public String goods_name;
    public String thumb_url;
    public double min_price;
    public double original_price;
    public String selling_text;
    public boolean is_hot;
    public int rank;
    public int explain_status;
    public String tdata;
    /**
     * Set on the client: the position id for reports.
     */
    public String pos_id;
}
