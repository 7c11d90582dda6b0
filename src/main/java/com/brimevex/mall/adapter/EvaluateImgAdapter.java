/*
 * Builds each review-media cell in code and shows one EvaluateMediaEntity per cell. createCell
 * stacks, from bottom to top, the image, the add tile, the play mark and the delete mark in a
 * FrameLayout. convert then chooses which of these show for the item's mediaType and loads the
 * picture.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.R;
import com.brimevex.mall.entity.EvaluateMediaEntity;
import com.brimevex.mall.utils.ImageLoader;

import java.util.List;

/**
 * The square cells of a review's pictures and video: a picture (mediaType 0) or a video with a
 * play mark (1), both with a delete mark (child "close"), and the "add picture" (2) and "add video"
 * (3) tiles. A tap on a cell's image is the child click "imageview".
 */
public class EvaluateImgAdapter extends BaseQuickAdapter<EvaluateMediaEntity, BaseViewHolder> {

    /**
     * Tags, not ids, mark the add tile and play mark so convert can find them with
     * findViewWithTag; the two values only need to differ.
     */
    private static final int TAG_ADD = 1;
    private static final int TAG_PLAY = 2;

    public EvaluateImgAdapter(List<EvaluateMediaEntity> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Overriding this makes every holder wrap a createCell view; super(data) names no layout
        // to inflate.
        return createBaseViewHolder(createCell(parent.getContext()));
    }

    private static View createCell(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cell is 78 dp square: at density 2.0 that is round(156.0) = 156 px. The delete mark
        // is scaled the same way at 18 dp.
        int size = Math.round(78 * density);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));

        ImageView image = new ImageView(context);
        image.setId(R.id.imageview);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView add = new TextView(context);
        add.setTag(TAG_ADD);
        add.setGravity(Gravity.CENTER);
        add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        add.setTextColor(0xFF999999);
        // The tile lies over the image but consumes no touches, so a tap on an add tile falls
        // through to the image below and reaches the owner as an imageview child click.
        add.setClickable(false);
        GradientDrawable dashed = new GradientDrawable();
        dashed.setColor(0xFFF8F8F8);
        // Stroke width is density rounded and at least 1 px, dashed 4 dp on and 3 dp off; at
        // density 1.5 that is 2 px wide, with 6 px dashes and 4.5 px gaps.
        dashed.setStroke(Math.max(1, Math.round(density)), 0xFFCCCCCC, 4 * density, 3 * density);
        add.setBackground(dashed);
        cell.addView(add, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView play = new TextView(context);
        play.setTag(TAG_PLAY);
        play.setText("▶");
        play.setTextColor(Color.WHITE);
        play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cell.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(context);
        close.setId(R.id.close);
        close.setText("×");
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0x99000000);
        close.setBackground(round);
        int closeSize = Math.round(18 * density);
        cell.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        return cell;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateMediaEntity item) {
        View cell = helper.itemView;
        ImageView image = cell.findViewById(R.id.imageview);
        TextView add = cell.findViewWithTag(TAG_ADD);
        View play = cell.findViewWithTag(TAG_PLAY);
        View close = cell.findViewById(R.id.close);
        // Types 2 and 3 are add tiles; any other value, unknown ones included, is shown as media
        // with a delete mark, and only type 1 also gets a play mark.
        boolean addTile = item.mediaType == 2 || item.mediaType == 3;
        add.setVisibility(addTile ? View.VISIBLE : View.GONE);
        add.setText(item.mediaType == 3 ? "+\n添加视频" : "+\n添加图片");
        close.setVisibility(addTile ? View.GONE : View.VISIBLE);
        play.setVisibility(item.mediaType == 1 ? View.VISIBLE : View.GONE);
        if (addTile) {
            // Cells are recycled, so without this a tile would sit over the last picture this cell
            // showed.
            image.setImageDrawable(null);
        } else {
            // A video with a snapshot_url shows that snapshot; a video without one, and every
            // picture, shows path. For example, type 1 with snapshot_url null loads path.
            String source = item.mediaType == 1 && item.snapshot_url != null ? item.snapshot_url : item.path;
            ImageLoader.getInstance().displayFileOrUrl(source, image);
        }
        // Registered on each bind, so taps on the image, add tiles included, and on the delete
        // mark reach the owner with that view's id.
        helper.addOnClickListener(R.id.imageview, R.id.close);
    }
}
