/*
 * Holds one advertisement's title, subtitle, logo, mark and link.
 */
package com.brimevex.mall.im.model;

import java.io.Serializable;

public class ImAdverEntity implements Serializable {
    public String title;
    public String subtitle;
    public String logo;
    public String mark;
    public String link;
}
