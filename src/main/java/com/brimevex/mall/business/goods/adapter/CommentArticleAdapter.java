/*
 * Binds a horizontal row of comment images from a list of media entries and opens a full-screen
 * picture pager when an image is tapped. setDatas stores the list, rebuilds detailsPics from the
 * entries whose URL is non-empty, then redraws the row. Because empty URLs are left out of
 * detailsPics, a row position does not always equal a pager position, so picIndex converts one
 * into the other on each click.
 */
package com.brimevex.mall.business.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.response.CommentArticleResponse;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.evvetro.pictureviewer.activity.ImagePagerActivity;
import com.evvetro.pictureviewer.utils.PictureConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the small images of a comment article and opens the picture viewer on click.
 */

public class CommentArticleAdapter extends RecyclerView.Adapter<CommentArticleAdapter.HorizontalHolder> {

    private Context mContext;
    /**
     * Backs both the row count and the image bound at each position, including entries whose URL
     * is empty.
     */
    private List<CommentArticleResponse.Items.Article.Medias> mediasList;
    /**
     * Only the non-empty URLs, in list order; this is the list the pager pages through.
     */
    private ArrayList<String> detailsPics = new ArrayList<>();

    public CommentArticleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Call this before the list is shown: getItemCount stays 0 while mediasList is null.
     */
    public void setDatas(List<CommentArticleResponse.Items.Article.Medias> mediasList){
        this.mediasList = mediasList;
        initPics(mediasList);
        notifyDataSetChanged();
    }

    private void initPics(List<CommentArticleResponse.Items.Article.Medias> mediasList){
        // A null or empty list returns here before clear(), so detailsPics is rebuilt only when
        // the new list has entries.
        if (CollectionUtils.isEmpty(mediasList)){
            return;
        }

        detailsPics.clear();
        for (CommentArticleResponse.Items.Article.Medias  detailsPic: mediasList) {
            if (!TextUtils.isEmpty(detailsPic.getUrl()))
                detailsPics.add(detailsPic.getUrl());

        }
    }

    /**
     * Counts the non-empty URLs before position to find that row's slot in detailsPics. For URLs
     * "a", "", "b" and position 2, one URL is counted, so the result is 1, which is "b" in
     * detailsPics ["a", "b"].
     */
    private int picIndex(int position) {
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (!TextUtils.isEmpty(mediasList.get(i).getUrl())) {
                index++;
            }
        }
        return index;
    }

    @Override
    public HorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LoadingUtils.inflate2(AppResources.LayoutRes2.goods_details_comment_article, parent);
       return new HorizontalHolder(view);
    }

    @Override
    public void onBindViewHolder(HorizontalHolder holder, final int position) {
        // Guards rows bound before setDatas has supplied a list.
        if (mediasList !=null){
            // Entries with an empty URL still get a row and are passed to the loader unchanged.
            ImageLoader.getInstance().display(mediasList.get(position).getUrl(), holder.goods_details_comment_article_icon);
            holder.goods_details_comment_article_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer opens over detailsPics at the clicked row's picture, with a page
                    // number and download enabled.
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(detailsPics)
                            .setPosition(picIndex(position))
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setPlacrHolder(AppResources.DrawableRes3.ic_default_h)
                            .build();

                    ImagePagerActivity.a(mContext, config);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mediasList==null ? 0 : mediasList.size();
    }

    static class HorizontalHolder extends RecyclerView.ViewHolder {

        @BindView(2131427830)
        LinearLayout goods_details_comment_article_layout;
        @BindView(2131427828)
        ImageView goods_details_comment_article_icon;
        public HorizontalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
