/*
 * Plain holder of a floating billboard's text, images, link and timing, with no methods.
 */
package com.brimevex.mall.model.bean;

public class BillBoardFloat {
    public String subtitle;
    public String toast;
    public String title;
    public long deadline;
    public int ticktock;
    public long position;
    public String bg_url;
    public String link;
    public boolean on;
    /**
     * Defaults to -1 rather than 0 when never assigned.
     */
    public int click_type = -1;
    public String ticktock_bg_url;

}
