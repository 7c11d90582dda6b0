package com.brimevex.mall.view.skin;

import com.brimevex.mall.business.common.response.HomeSkin;

/**
 * A run of list items [start, end] painted with one skin; end -1 runs to the end of the list.
 */
public class SkinRange {
    public final int start;
    public final int end;
    public HomeSkin skin;

    public SkinRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(int position) {
        return position >= start && (end < 0 || position <= end);
    }
}
