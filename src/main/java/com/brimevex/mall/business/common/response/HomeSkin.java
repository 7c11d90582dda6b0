package com.brimevex.mall.business.common.response;

import java.io.Serializable;

/**
 * Skin of a run of bricks: a picture (width / height ratio as text) drawn from the top of the run,
 * or tiled down it when repeat is set, over a background colour. isStart and isEnd mark the bricks
 * that open and close the run.
 */
public class HomeSkin implements Serializable {
    public boolean isStart;
    public boolean isEnd;
    public boolean repeat;
    public String img;
    public String ratio;
    /**
     * Background colour, e.g. "#FF0E48".
     */
    public String color;

    /**
     * A copy, so one brick's skin can be given to a range without sharing the object.
     */
    public HomeSkin duplicate() {
        HomeSkin copy = new HomeSkin();
        copy.isStart = isStart;
        copy.isEnd = isEnd;
        copy.repeat = repeat;
        copy.img = img;
        copy.ratio = ratio;
        copy.color = color;
        return copy;
    }
}
