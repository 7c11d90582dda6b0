/*
 * apply() stores the runs, starts one Glide load per distinct picture URL, recolours the
 * background layout and asks the list to redraw. The decoration added at index 0 then paints every
 * run in drawSkins, before the items are drawn. Pictures arrive asynchronously into the bitmaps
 * map, and each arrival invalidates the list. For non-repeating pictures, each visible item's
 * distance below its run's top is kept in runOffsets, so the picture can still be placed after the
 * run's first item scrolls away. attachRecyclerView must come before apply, because loadBitmap
 * skips all loads while no list is attached.
 */
package com.brimevex.mall.view.skin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brimevex.mall.business.common.response.HomeSkin;
import com.brimevex.mall.business.home.adapter.HomePageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paints the skinned runs of the home list: behind the items of each run, its colour, and its
 * picture from the top of the run (full width, height from the ratio) or tiled down the run. The
 * background behind the whole list takes the colour of a run that starts the list.
 */
public class ListSkinHelper implements SkinCallback {

    private final List<SkinRange> ranges = new ArrayList<>();
    /**
     * Maps a URL to its loaded bitmap. A null value means the load is in flight, and the key keeps
     * the URL from being requested again, across apply calls too.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    /**
     * Maps an adapter position to that item's distance below the top of its run, in px. Filled
     * while the run's first item is visible and cleared by apply.
     */
    private final Map<Integer, Integer> runOffsets = new HashMap<>();
    private HomePageAdapter adapter;
    private RecyclerView recyclerView;
    private ScrollableBgLayout background;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();

    private final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            drawSkins(canvas, parent);
        }
    };

    @Override
    public void apply(List<SkinRange> newRanges) {
        ranges.clear();
        // Old offsets belong to the previous runs and would place pictures against the wrong run
        // tops.
        runOffsets.clear();
        if (newRanges != null) {
            ranges.addAll(newRanges);
        }
        if (adapter != null) {
            // The flag passed to the adapter is true whenever any run exists, even one with a null
            // skin.
            adapter.setHaveSkin(!ranges.isEmpty());
        }
        for (SkinRange range : ranges) {
            if (range.skin != null) {
                loadBitmap(range.skin.img);
            }
        }
        updateBackground();
        if (recyclerView != null) {
            // Makes the decoration repaint with the new runs.
            recyclerView.invalidateItemDecorations();
        }
    }

    public void attachAdapter(HomePageAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setHaveSkin(!ranges.isEmpty());
        }
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        // Attaching the same list again is ignored, so the decoration is never added twice.
        if (this.recyclerView == recyclerView) return;
        if (this.recyclerView != null) {
            this.recyclerView.removeItemDecoration(decoration);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            // Index 0 puts this decoration first in the list's draw order, beneath any decorations
            // added later.
            recyclerView.addItemDecoration(decoration, 0);
        }
    }

    public void attachBackground(ScrollableBgLayout background) {
        this.background = background;
        updateBackground();
    }

    private void updateBackground() {
        if (background == null) return;
        Integer color = null;
        for (SkinRange range : ranges) {
            // Only a run starting at position 0 colours the background, and the first such run
            // wins. An empty or unparseable colour clears the background.
            if (range.start == 0 && range.skin != null) {
                color = parseColor(range.skin.color);
                break;
            }
        }
        background.setBackground(color == null ? null : new ColorDrawable(color));
    }

    private void loadBitmap(final String url) {
        // Skips empty URLs, URLs already requested or loaded, and calls made while no list is
        // attached, since Glide needs the list's context.
        if (TextUtils.isEmpty(url) || bitmaps.containsKey(url) || recyclerView == null) return;
        bitmaps.put(url, null);
        Glide.with(recyclerView.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                bitmaps.put(url, resource);
                if (recyclerView != null) {
                    // A plain invalidate is enough here, because only onDraw has to run again and
                    // the item offsets are unchanged.
                    recyclerView.invalidate();
                }
            }
        });
    }

    private void drawSkins(Canvas canvas, RecyclerView parent) {
        if (ranges.isEmpty()) return;
        int width = parent.getWidth();
        for (SkinRange range : ranges) {
            if (range.skin == null) continue;
            // Vertical extent of the run's visible items; the run's top when its first item shows.
            int top = Integer.MAX_VALUE;
            int bottom = Integer.MIN_VALUE;
            boolean firstShown = false;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION || !range.contains(position)) continue;
                top = Math.min(top, child.getTop());
                bottom = Math.max(bottom, child.getBottom());
                if (position == range.start) firstShown = true;
            }
            // No item of this run is on screen, so top and bottom still hold their starting
            // values.
            if (top >= bottom) continue;
            Integer color = parseColor(range.skin.color);
            if (color != null) {
                paint.setColor(color);
                canvas.drawRect(0, top, width, bottom, paint);
            }
            Bitmap bitmap = TextUtils.isEmpty(range.skin.img) ? null : bitmaps.get(range.skin.img);
            if (bitmap == null || bitmap.isRecycled()) continue;
            // At full width the picture keeps its proportions; for example, width 1080 with ratio
            // 2.5 gives a height of 432 px.
            float imageHeight = width / ratioOf(range.skin, bitmap);
            int save = canvas.save();
            // The clip keeps the picture inside the run's visible rows.
            canvas.clipRect(new Rect(0, top, width, bottom));
            if (range.skin.repeat) {
                // Tiles start at the run's top edge when it shows, else just above the screen.
                float start = firstShown ? top : top - imageHeight;
                // For example, with imageHeight 400, top 100, bottom 900 and the first item shown,
                // tiles start at 100 and 500, and the loop stops at 900.
                for (float y = start; y < bottom; y += imageHeight) {
                    dst.set(0, y, width, y + imageHeight);
                    canvas.drawBitmap(bitmap, null, dst, paint);
                }
            } else {
                // When the first item is off screen, the run's top is rebuilt from a stored
                // offset. If none is stored, because the run was never seen from its start,
                // nothing is drawn.
                Integer runTop = firstShown ? Integer.valueOf(top) : storedRunTop(parent, range);
                if (runTop != null) {
                    // Refreshes the offsets of every visible item of the run, so items scrolled in
                    // later can still recover the run's top.
                    storeRunOffsets(parent, range, runTop);
                    dst.set(0, runTop, width, runTop + imageHeight);
                    canvas.drawBitmap(bitmap, null, dst, paint);
                }
            }
            canvas.restoreToCount(save);
        }
    }

    private void storeRunOffsets(RecyclerView parent, SkinRange range, int runTop) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && range.contains(position)) {
                runOffsets.put(position, child.getTop() - runTop);
            }
        }
    }

    private Integer storedRunTop(RecyclerView parent, SkinRange range) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && range.contains(position)
                    && runOffsets.containsKey(position)) {
                // For example, an item stored 300 px below the run top that now sits at -50 puts
                // the run top at -350.
                return child.getTop() - runOffsets.get(position);
            }
        }
        return null;
    }

    private static float ratioOf(HomeSkin skin, Bitmap bitmap) {
        try {
            // The ratio is width over height. A null, unparseable, zero, negative or NaN value
            // falls back to the bitmap's own proportions.
            float ratio = Float.parseFloat(skin.ratio);
            if (ratio > 0) return ratio;
        } catch (Exception ignored) {
        }
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) return null;
        try {
            // Color.parseColor throws on unknown formats. Returning null then skips the fill or
            // the background colour.
            return Color.parseColor(color);
        } catch (Exception e) {
            return null;
        }
    }
}
