/*
 * Keeps the non-empty URLs from a JSON array and binds each one to a square, center-cropped
 * thumbnail through BrinotiaIMImageLoader. A tap opens ImagePagerActivity at the tapped index over
 * a copy of the whole list. setImgUrls replaces the list and refreshes every row.
 */
package com.brinotia.imui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinotia.im.util.BrinotiaIMImageLoader;
import com.evvetro.pictureviewer.activity.ImagePagerActivity;
import com.evvetro.pictureviewer.utils.PictureConfig;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of the images attached to a feedback card; a tap opens them full screen.
 */
public class SuggestionImgAdapter extends RecyclerView.Adapter<SuggestionImgAdapter.ImgHolder> {

    private final List<String> imgUrls = new ArrayList<>();

    public void setImgUrls(JSONArray urls) {
        imgUrls.clear();
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i);
                // Blank entries are dropped, so adapter positions count only usable URLs.
                if (url != null && url.length() > 0) imgUrls.add(url);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The width fills the grid cell; SquareImageView overrides the WRAP_CONTENT height by
        // measuring its height with the width spec.
        ImageView imageView = new SquareImageView(parent);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ImgHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImgHolder holder, int position) {
        BrinotiaIMImageLoader.loadImage(imgUrls.get(position), holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, because rows can
                // move after binding; a negative value means the holder is no longer in the
                // adapter, so the tap is ignored.
                int index = holder.getAdapterPosition();
                if (index < 0) return;
                // The viewer gets its own copy, so a later setImgUrls does not change the list it
                // pages through.
                ImagePagerActivity.start(v.getContext(), new PictureConfig.Builder()
                        .setListData(new ArrayList<>(imgUrls))
                        .setPosition(index)
                        .setIsShowNumber(true)
                        .build());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgUrls.size();
    }

    static class ImgHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImgHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }

    /**
     * As tall as it is wide, so the grid cells are squares.
     */
    private static class SquareImageView extends ImageView {
        SquareImageView(ViewGroup parent) {
            super(parent.getContext());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec for both dimensions makes the view measure as tall as the
            // width it is given.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
