package com.brimevex.mall.business.home.entity;

import java.io.Serializable;

/**
 * An icon button beside the home search bar and the page it opens.
 */
public class SearchBarResEntity implements Serializable {
    public String icon;
    public String link;
    /**
     * Set by the page for reports.
     */
    public String posId;
}
