/*
 * Tangram image cell that stretches its picture to fill the view and sizes itself by a ratio from
 * the cell data. postBindView reads data.conf.url and style.ratio, loads the image through
 * Tangram's image helper, and makes the view clickable through the cell.
 */
package com.brimevex.mall.business.my.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;
import com.tmall.wireless.tangram.util.ImageUtils;

/**
 * icon 组件, 可以实现单个icon显示,
 */

public class SimpleImgView extends RatioImageView {

    public SimpleImgView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public SimpleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public SimpleImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @CellRender
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @CellRender
    public void postBindView(BaseCell cell) {
        String url = cell.extras.optJSONObject("data").optJSONObject("conf").optString("url");
        int ratio = cell.extras.optJSONObject("style").optInt("ratio");
        // A missing ratio, which optInt returns as 0, or any negative one falls back to 1.
        if (ratio <= 0) ratio = 1;
        setRatio(ratio);
        // A numeric aspect ratio on the cell style overrides the ratio taken from the JSON.
        if (cell.style != null && !Float.isNaN(cell.style.aspectRatio)) {
            setRatio(cell.style.aspectRatio, 2);
        }
        ImageUtils.doLoadImageUrl(this, url);
        setOnClickListener(cell);
    }

    @CellRender
    public void postUnBindView(BaseCell cell) {

    }
}
