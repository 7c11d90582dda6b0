/*
 * Custom view for a Tangram title cell: it inflates a layout with a title text and a background
 * image, then styles both from the cell's JSON once the cell is bound. init runs from every
 * constructor, so both child views are resolved before the framework calls the lifecycle hooks.
 * cellInited makes the whole view clickable through the cell and keeps the cell. postBindView
 * reads data.conf for the title, text color, font size and an optional background image.
 */
package com.brimevex.mall.business.my.cell;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.util.ImageLoader;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

public class CellTextView extends FrameLayout implements ITangramViewLifeCycle {

    private TextView textView;

    private ImageView imageView;
    private BaseCell cell;

    public CellTextView(Context context) {
        super(context);
        init();
    }

    public CellTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CellTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        View view = inflate(getContext() , AppResources.LayoutIds.my_tangram_title , this);
        textView = (TextView) view.findViewById(AppResources.ViewIds.title);
        imageView = (ImageView) view.findViewById(AppResources.ViewIds.image_view);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        // A missing data or conf object, or a color string that Color.parseColor cannot read,
        // throws here and is only logged, so the view keeps its previous text and style.
        try{
            JSONObject dataObj = cell.extras.optJSONObject("data");
            JSONObject conf = dataObj.optJSONObject("conf");

            textView.setText(conf.optString("title"));
            textView.setTextColor(Color.parseColor(conf.optString("text_color")));
            textView.setTextSize(conf.optInt("font_size"));

            if(!TextUtils.isEmpty(conf.optString("bg"))) {
                // When bg is empty no load is started and the image view keeps whatever it showed
                // before.
                ImageLoader.getInstance().loadImage(conf.optString("bg"), imageView, AppResources.DrawableIds.icon_daren_help);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
