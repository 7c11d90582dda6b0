/*
 * Grid adapter for the image and video thumbnails of one review. The constructor copies the
 * review's media list, optionally capped at maxCount, and hands it to the base adapter. Each cell
 * is a square ItemImageView with a play icon for videos. A tap opens the full-screen viewer over
 * the review's allMedias, at an index built from the review's position and per-review image
 * counts, then notifies the optional ImageItemClick. Each bind also notifies the optional
 * ReportListener with the cell position. The setters must be called before cells bind or are
 * tapped to take effect.
 */
package com.brimevex.mall.business.comment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.view.ItemImageView;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.evvetro.pictureviewer.activity.ImagePagerActivity;
import com.evvetro.pictureviewer.other.MediaEntity;
import com.evvetro.pictureviewer.utils.PictureConfig;

import java.util.ArrayList;

/**
 * 评论图片列表
 */
public class GoodsImageAdapter extends BaseRecycleAdapter {
    private int width;
    /**
     * Read once when the class loads, from the application context.
     */
    private static int screenWidth = DisplayUtils.getScreenWidth(MainApp.getContext());

    private GoodsCommentListResponse.Item item;
    private ArrayList<GoodsCommentListResponse.Medias> mData;
    private ArrayList<MediaEntity> mAllData;
    private ReportListener reportListener;
    /**
     * Set for follow-up reviews; the viewer index then starts after the count of the parent
     * review's own media.
     */
    private boolean isAppends;

    /**
     * When false, taps skip the full-screen viewer and only reach imageItemClick.
     */
    private boolean isAllowItemShowBigImage = true;//是否允许item显示大图

    private ImageItemClick imageItemClick;

    public void setAllowItemShowBigImage(boolean allowItemShowBigImage) {
        isAllowItemShowBigImage = allowItemShowBigImage;
    }

    public void setImageItemClick(ImageItemClick imageItemClick) {
        this.imageItemClick = imageItemClick;
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setAppends(boolean appends) {
        isAppends = appends;
    }

    /**
     * 图片点击监听
     */
    public interface ImageItemClick {
        void onImageItemClick(View v, int itemPosition);
    }

    /**
     * 图片上报 pos
     */
    public interface ReportListener {
        void onReportPos(int itemPosition);
    }

    public GoodsImageAdapter(GoodsCommentListResponse.Item item, int spanCount) {
        this(item, spanCount, 0);
    }

    /**
     * A null item or an empty media list leaves the adapter without data; a null item also leaves
     * the item field null, so taps return early. With maxCount 4 and six media, only the first
     * four are shown; maxCount 0 or less means no cap.
     */
    public GoodsImageAdapter(GoodsCommentListResponse.Item item, int spanCount, int maxCount) {
        width = screenWidth / spanCount - (spanCount - 1) * DisplayUtils.dpToPx(MainApp.getContext(), 5.0F);
        if (null == item) {
            return;
        }
        this.item = item;
        if (CollectionUtils.isEmpty(item.medias)) {
            return;
        }
        mData = new ArrayList<>();
        mData.addAll(item.medias);
        if (maxCount > 0 && null != mData && mData.size() > maxCount) {
            setData(mData.subList(0, maxCount));
        } else {
            setData(mData);
        }
        if (!CollectionUtils.isEmpty(item.allMedias)) {
            mAllData = new ArrayList<>();
            mAllData.addAll(item.allMedias);
        }
    }

    @Override
    protected ViewProvider newView(ViewGroup parent, int type) {
        return ItemImageView.inflate(parent);
    }

    @Override
    protected BaseBinder newController(int type) {
        return new BaseBinder<ItemImageView, GoodsCommentListResponse.Medias>() {
            @Override
            public void bind(ItemImageView itemImageview, GoodsCommentListResponse.Medias medias) {
                if (itemImageview == null) {
                    return;
                }
                if (null == medias) {
                    return;
                }
                // The height is copied from the width set in the layout, making each cell square.
                // This only applies when the image sits in a RelativeLayout.
                if (itemImageview.getImageView().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemImageview.getImageView().getLayoutParams();
                    //强制宽高一致
                    params.height = params.width;
                }
                if (!TextUtils.isEmpty(medias.video_url)) {
                    //视频
                    itemImageview.setPlayIconVisible(true);
                } else {
                    //非视频
                    itemImageview.setPlayIconVisible(false);
                }

                ImageLoader.getInstance().displayWithPlaceholder(medias.img_url,
                        itemImageview.getImageView(), AppResources.DrawableRes3.icon_default);
            }
        };
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (null != reportListener) {
            reportListener.onReportPos(position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == item) {
                    return;
                }
                // Index into allMedias for the viewer. Example: a follow-up whose parent has 3
                // medias, with item.position 2, itemImgs [3, 4, ...] and a tap on cell 1, gives 3
                // + 1 + 3 + 4 = 11. If itemImgs is empty the tapped cell is not added, so the
                // viewer opens at the offset alone.
                int mediaPosition = 0;
                if (isAppends) {
                    //追评评论
                    if (!CollectionUtils.isEmpty(item.medias)) {
                        mediaPosition = item.medias.size();
                    }
                }
                if (isAllowItemShowBigImage) {
                    //允许item 展示大图
                    if (!CollectionUtils.isEmpty(item.itemImgs)) {
                        mediaPosition = mediaPosition + position;
                        // Adds the image counts of every earlier review, so item.position must not
                        // exceed the size of itemImgs.
                        for (int i = 0; i < item.position; i++) {
                            mediaPosition = mediaPosition + item.itemImgs.get(i);
                        }
                    }
                    //显示大图界面
                    PictureConfig pictureConfig = new PictureConfig.Builder()
                            .setMediaListData(item.allMedias)
                            .setPosition(mediaPosition)
                            .setIsShowNumber(true)
                            .needDownload(true)
                            .setText(item.allItemText)
                            .setSpecs(item.allItemSpecs)
                            .setPlacrHolder(AppResources.DrawableRes3.icon_default)
                            .build();
                    ImagePagerActivity.start(v.getContext(), pictureConfig);
                }

                // Runs after the viewer is started, and also when the viewer is disabled.
                if (null != imageItemClick) {
                    imageItemClick.onImageItemClick(v, position);
                }
            }
        });
    }
}
