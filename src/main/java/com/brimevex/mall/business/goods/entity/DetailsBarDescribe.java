package com.brimevex.mall.business.goods.entity;

import java.util.List;

/**
 * Content of an activity bar. start and end are unix times in seconds.
 */
public class DetailsBarDescribe {
    private String text;
    private String title;
    private long start;
    private long end;
    private int remain;
    private List<String> avatars;
    /**
     * Non-zero selects a skinned bar drawn over bg_img.
     */
    public int skin;
    public String bg_img;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Stock left in the activity.
     */
    public int getRemain() {
        return remain;
    }

    public List<String> getAvatars() {
        return avatars;
    }
}
