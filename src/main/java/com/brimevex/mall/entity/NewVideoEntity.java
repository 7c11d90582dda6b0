package com.brimevex.mall.entity;

import java.io.Serializable;

/**
 * The video of a goods in lists; cards show its length when it is above 0.
 */
public class NewVideoEntity implements Serializable {

    /** Length of the video in seconds. */
    public int duration_seconds;
}
