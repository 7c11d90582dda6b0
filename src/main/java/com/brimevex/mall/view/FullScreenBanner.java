/*
 * Shows a product's media full screen in a pager whose pages are an optional video player followed
 * by one page per image URL, along with tabs, an image counter, prices and buy and add-to-cart
 * buttons. Callers call setImageList, then setVideoPlayerView, then show with a start position,
 * the goods data and the activity, and later call hide. pageViews is shared with the inner
 * BannerPagerAdapter, which takes its page count and views from it. Page changes update the tab
 * highlight, counter and description bar, pause or resume the video, report impressions through
 * the activity and pass the position to an attached Banner. Button clicks are reported and then
 * forwarded to OnBannerClickListener.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylelix.videoplayer.VideoPlayerView;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.evvetro.pictureviewer.other.ImageViewAttacher;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class FullScreenBanner extends FrameLayout {

    private Context context;

    private ImageView closeButton;
    private RelativeLayout bannerTitleBar;
    private TextView goodsTitle;
    private FullBannerViewPager bannerViewPager;

    private OnPageSelectedListener pageSelectedListener;
    private RelativeLayout goodsDscLayout;
    private TextView priceMinView;
    private TextView primePriceView;
    private TextView buyGoodsView;
    private TextView addToChatView;
    private TextView videoTab;
    private TextView imageTab;
    private View videoBottomBar;
    private View imageBottomBar;
    private TextView imageIndexView;

    private BannerPagerAdapter pagerAdapter;
    /**
     * Holds a copy of the image URLs. Index i here is pager page i, or page i + 1 when the video
     * player sits at page 0.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Pages in pager order. The adapter reads its count and views straight from this list, so each
     * change must be followed by notifyDataSetChanged once an adapter exists.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Set from imageUrls.size() on each non-empty load and used as the total in the "n/total"
     * counter.
     */
    private int imageCount;
    private FrameLayout imageTitleLayout;

    private VideoPlayerView videoPlayer;


    private OnBannerClickListener bannerClickListener;
    private Banner banner;

    /**
     * Set only by show. While it is null, click and impression reports are skipped but the click
     * callbacks still run.
     */
    private GoodsDetailsActivity goodsDetailsActivity;


    public FullScreenBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public FullScreenBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * removeAllViews comes before the inflate with attachToRoot true, so the inflated layout
     * becomes this view's only child. The returned view is this FrameLayout, so every findViewById
     * searches that layout.
     */
    private void initView(Context context) {
        this.removeAllViews();
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.layout_fullscreen_banner, this, true);
        goodsDscLayout = view.findViewById(AppResources.IdRes2.layout_goods_dsc);
        bannerTitleBar = view.findViewById(AppResources.IdRes2.banner_title_bar);
        goodsTitle = view.findViewById(AppResources.IdRes2.goods_title);
        priceMinView = view.findViewById(AppResources.IdRes2.tv_price_min);
        primePriceView = view.findViewById(AppResources.IdRes2.tv_prime_price);
        buyGoodsView = view.findViewById(AppResources.IdRes2.tv_buy_goods);
        addToChatView = view.findViewById(AppResources.IdRes2.tv_addtochat);
        videoTab = view.findViewById(AppResources.IdRes2.tv_video);
        imageTab = view.findViewById(AppResources.IdRes2.tv_image);
        imageTitleLayout = view.findViewById(AppResources.IdRes2.layout_image_title);
        closeButton = view.findViewById(AppResources.IdRes2.im_close);
        videoBottomBar = view.findViewById(AppResources.IdRes2.video_bottom_bar);
        imageBottomBar = view.findViewById(AppResources.IdRes2.image_bottom_bar);
        bannerViewPager = view.findViewById(AppResources.IdRes2.banner_viewpager);
        imageIndexView = view.findViewById(AppResources.IdRes2.image_index);

        // Without a click listener the tap does nothing, not even the report. With one, the report
        // is sent only when show has already stored the activity.
        addToChatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerClickListener != null) {
                    if (goodsDetailsActivity != null) {
                        ReportDataUtils.reportClick("product_image_browser_addShopCartButton_click",
                                "1", null, goodsDetailsActivity, null, null);
                    }
                    bannerClickListener.onAddtoCart();
                }
            }
        });

        buyGoodsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerClickListener != null) {
                    if (goodsDetailsActivity != null) {
                        ReportDataUtils.reportClick("product_image_browser_buyButton_click",
                                "1", null, goodsDetailsActivity, null, null);
                    }
                    bannerClickListener.onBuyNow();
                }
            }
        });


        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerClickListener != null) {
                    bannerClickListener.onClose();
                }
            }
        });

        // Ignored when no player has been set. Page 0 is the player because setVideoPlayerView
        // inserts it at index 0.
        videoTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    switchTab(true);
                    bannerViewPager.setCurrentItem(0);
                    if (goodsDetailsActivity != null) {
                        ReportDataUtils.reportClick("media_browser_tab_click",
                                "1", null, goodsDetailsActivity, "tab.1", null);
                    }
                }
            }
        });

        // Needs at least one image URL. With a video it jumps to page 1, the first image. Without
        // one, the pager stays on its current page and only the tab highlight changes.
        imageTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CollectionUtils.isEmpty(imageUrls)) {
                    switchTab(false);
                    if (videoPlayer != null) {
                        bannerViewPager.setCurrentItem(1);
                    }
                    if (goodsDetailsActivity != null) {
                        ReportDataUtils.reportClick("media_browser_tab_click",
                                "1", null, goodsDetailsActivity, "tab.2", null);
                    }
                }
            }
        });
        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page type is judged by the view's class and not by its index, so this works
                // whether or not a video occupies page 0. The position comes from the pager and
                // indexes pageViews directly.
                if (!CollectionUtils.isEmpty(pageViews) && pageViews.get(position) != null) {
                    if (pageViews.get(position) instanceof ImageView) {
                        // Only a video that is playing gets the recover flag, so a video the user
                        // paused stays paused when they swipe back to it.
                        if (videoPlayer != null && videoPlayer.isPlaying()) {
                            videoPlayer.setNeedRecover(true);
                            videoPlayer.pause();
                        }
                        switchTab(false);
                        imageIndexView.setVisibility(VISIBLE);
                        // Passes the 1-based page number, and updateIndex removes the video
                        // offset.
                        updateIndex(position + 1);
                        reportImageImpression(position);
                        setGoodsDscVisible(true);
                    } else if (pageViews.get(position) instanceof VideoPlayerView) {
                        if (videoPlayer != null) {
                            if(videoPlayer.getIsNeedRecover()){
                                videoPlayer.start();
                                videoPlayer.setNeedRecover(false);
                            }
                            reportVideoImpression();
                        }
                        switchTab(true);
                        imageIndexView.setVisibility(GONE);
                        setGoodsDscVisible(false);
                    }
                }
                // Passes the raw pager position, including the video offset, so the attached
                // Banner moves in step with the full-screen pager.
                if (banner != null)
                    banner.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Reports the video page impression, with the normalized getUrl264() value of the player as
     * the resource id. Nothing is sent before show has stored the activity.
     */
    private void reportVideoImpression() {
        if (goodsDetailsActivity != null && videoPlayer != null) {
            ResImp resImp = new ResImp();
            resImp.posId = "media_fullScreen_display";
            resImp.resId = PageReportHelper.normalizeUri(videoPlayer.getUrl264());
            goodsDetailsActivity.reportResImp(resImp);
        }
    }

    private void reportImageImpression(int index) {
        int pos;
        // Converts the pager position to an image index by removing the video page. For example,
        // with a video, position 3 gives pos 2 and posId suffix "3". Position 0 gives -1 and fails
        // the bounds check, so no report is sent.
        pos = videoPlayer == null ? index : index - 1;
        if(pos>=0 && pos<imageUrls.size() && goodsDetailsActivity != null){
            ResImp resImp = new ResImp();
            resImp.posId = "product_image_fullScreen_display_."+(pos + 1);
            resImp.resId = PageReportHelper.normalizeUri(imageUrls.get(pos));
            goodsDetailsActivity.reportResImp(resImp);
        }
    }

    /**
     * loadImages clears pageViews, which also drops a player added earlier, so call this before
     * setVideoPlayerView. The entries are copied, so the caller's list is left as it is. An empty
     * list leaves pageViews and imageCount as they were.
     */
    public void setImageList(List<String> list) {
        imageUrls.clear();
        imageUrls.addAll(list);
        loadImages();
    }

    /**
     * The selected tab is white and shows its underline. The other tab turns grey, and its
     * underline goes INVISIBLE rather than GONE, so the tab row keeps its layout.
     */
    private void switchTab(boolean isVideo) {
        if (isVideo) {
            videoTab.setTextColor(Color.WHITE);
            videoBottomBar.setVisibility(VISIBLE);

            imageTab.setTextColor(0xff999999);
            imageBottomBar.setVisibility(INVISIBLE);
        } else {
            videoTab.setTextColor(0xff999999);
            videoBottomBar.setVisibility(INVISIBLE);

            imageTab.setTextColor(Color.WHITE);
            imageBottomBar.setVisibility(VISIBLE);
        }

    }

    /**
     * Takes a 1-based page number and subtracts the video page. For example, with a video and 5
     * images, page 3 (position 2) shows "2/5". Without a video it shows "3/5".
     */
    private void updateIndex(int index) {
        if(videoPlayer != null){
            index --;
        }
        imageIndexView.setText(index + "/" + imageCount);
    }


    /**
     * Builds one zoomable, FIT_CENTER ImageView per URL. The bitmaps load asynchronously and fill
     * in later, so the pages exist before their images arrive.
     */
    private void loadImages() {
        if (!CollectionUtils.isEmpty(imageUrls)) {
            pageViews.clear();
            imageCount = imageUrls.size();
            for (int i = 0; i < imageCount; i++) {
                final ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final ImageViewAttacher zoomHelper = new ImageViewAttacher(imageView);
                String url = imageUrls.get(i);
                // An empty URL still adds a blank page, which keeps page indices aligned with
                // imageUrls and imageCount.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().loadBitmap(url, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                            // The zoom attacher is updated after the bitmap is set, so it works on
                            // the loaded image rather than the empty view.
                            zoomHelper.update();
                        }
                    });
                }
                pageViews.add(imageView);

                // ViewPager requires notifyDataSetChanged whenever getCount changes. The adapter
                // is null before the first show, so an early load needs no notification.
                if (null != pagerAdapter) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Inserts the player at page 0 and shifts every image page up by one. A later setImageList
     * would clear it again, so call this after the images are set.
     */
    public void setVideoPlayerView(VideoPlayerView videoPlayerView) {
        this.videoPlayer = videoPlayerView;
        pageViews.add(0, videoPlayer);
        // While the video is in full-screen mode, pager swiping is turned off and the title bar is
        // hidden, so a swipe cannot leave the video. Leaving full-screen mode turns both back on.
        videoPlayer.setScreenOrientationListener(new VideoPlayerView.ScreenOrientationListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                if (null != bannerViewPager) {
                    if (isFullScreen) {
                        bannerViewPager.setIsScroll(false);
                        bannerTitleBar.setVisibility(GONE);
                    } else {
                        bannerViewPager.setIsScroll(true);
                        bannerTitleBar.setVisibility(VISIBLE);
                    }
                }

            }
        });
        if (null != pagerAdapter) pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing without an activity, because the activity is the reporting context. Otherwise
     * it attaches the adapter, moves to the start page and sets up the page chrome and goods info
     * before making the view visible.
     */
    public void show(int position, GoodsDetailsEntity goodsDetailsEntity, GoodsDetailsActivity activity) {
        if (activity == null) {
            return;
        }
        this.goodsDetailsActivity = activity;
        // The adapter is kept between shows and rebuilt only after hide has dropped it. Passing it
        // to setAdapter again makes the pager recreate its pages.
        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter();
        }
        bannerViewPager.setAdapter(pagerAdapter);
        bannerViewPager.setCurrentItem(position);

        //没有视频 不显示 顶部tab
        if (videoPlayer == null || imageUrls.size() == 0) {
            bannerTitleBar.setVisibility(GONE);
        } else {
            bannerTitleBar.setVisibility(VISIBLE);
        }

        updateIndex(position + 1);
        // The tab, counter and description state for the start page is set here directly, because
        // the page-change listener may not fire for the page the pager starts on. The position
        // must be a valid index into pageViews.
        if (!CollectionUtils.isEmpty(pageViews)) {
            View view = pageViews.get(position);
            if (view instanceof VideoPlayerView) {
                setGoodsDscVisible(false);
                imageIndexView.setVisibility(GONE);
                switchTab(true);
            } else {
                setGoodsDscVisible(true);
                imageIndexView.setVisibility(VISIBLE);
                switchTab(false);
            }
        }
        updatePrice(goodsDetailsEntity);
        updateButtons(goodsDetailsEntity);
        this.setVisibility(VISIBLE);
    }


    /**
     * The switch sets the title and button visibility from GoodsDetailHelper.getButtonType. -1
     * hides both buttons, 0 shows only buy, and 1 shows both. Any other value leaves the buttons
     * as they were.
     */
    private void updateButtons(GoodsDetailsEntity goodsDetailsEntity) {
        goodsTitle.setText(goodsDetailsEntity.getGoods_name());
        switch (GoodsDetailHelper.getButtonType(goodsDetailsEntity)) {
            case -1:
                buyGoodsView.setVisibility(GONE);
                addToChatView.setVisibility(GONE);
                break;
            case 0:
                buyGoodsView.setVisibility(VISIBLE);
                addToChatView.setVisibility(GONE);
                break;
            case 1:
                buyGoodsView.setVisibility(VISIBLE);
                addToChatView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Only the first money type is passed to PriceHelper. An empty or null array gives an empty
     * list.
     */
    private void updatePrice(GoodsDetailsEntity goodsDetailEntity) {
        ArrayList<Integer> moneyTypeList = new ArrayList<>();
        if (null != goodsDetailEntity.getMoney_types() && goodsDetailEntity.getMoney_types().length > 0) {
            moneyTypeList.add(goodsDetailEntity.getMoney_types()[0]);
        }
        // Shows a single price when there is no prime minimum price (0) or when the first money
        // type is 2 or above. Otherwise it shows both the minimum price and a second, prefixed
        // price built from prime_min_price.
        if (0 == goodsDetailEntity.getPrime_min_price() || (null != goodsDetailEntity.getMoney_types()
                && goodsDetailEntity.getMoney_types().length > 0
                && goodsDetailEntity.getMoney_types()[0] >= 2)) {
            // INVISIBLE keeps the minimum price's space in the layout, so the single price stays
            // in the same place.
            priceMinView.setVisibility(View.INVISIBLE);
            CharSequence rawString = PriceHelper.getInstance().getSpannableString(context, moneyTypeList,
                    goodsDetailEntity.getMin_price(), goodsDetailEntity.getMin_normal_coin(), goodsDetailEntity.getMin_normal_diamond(), 0, 16);
            primePriceView.setVisibility(View.VISIBLE);
            primePriceView.setText(rawString);
        } else {
            CharSequence priceMinString = PriceHelper.getInstance().getSpannableString(context, moneyTypeList,
                    goodsDetailEntity.getMin_price(), goodsDetailEntity.getMin_normal_coin(), goodsDetailEntity.getMin_normal_diamond(), 0, 13);
            CharSequence primePriceString = PriceHelper.getInstance().getSpannableString(context, moneyTypeList,
                    goodsDetailEntity.getPrime_min_price(), goodsDetailEntity.getMin_normal_coin(), goodsDetailEntity.getMin_normal_diamond(), 0, 16);

            priceMinView.setVisibility(View.VISIBLE);
            primePriceView.setVisibility(View.VISIBLE);

            priceMinView.setText(priceMinString);
            // Joining with a String gives plain text. The first four characters then get an
            // absolute size of 11sp converted to pixels, while the rest takes the TextView's own
            // styling.
            String appendStr = "会员价" + primePriceString;
            SpannableString rawString = new SpannableString(appendStr);

            int _9sp = DisplayUtils.spToPx(context, 11);
            rawString.setSpan(new AbsoluteSizeSpan(_9sp), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            primePriceView.setText(rawString);
        }
    }

    /**
     * Dropping the adapter makes the next show build a new one. Exiting full-screen mode undoes
     * the enterFullScreen call that the adapter made when it created the video page.
     */
    public void hide() {
        pagerAdapter = null;
        this.setVisibility(GONE);
        if (null != videoPlayer) {
            videoPlayer.exitFullScreen();
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public void setOnPageSelected(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    private void setGoodsDscVisible(boolean isShow) {
        if (isShow) {
            goodsDscLayout.setVisibility(VISIBLE);
        } else {
            goodsDscLayout.setVisibility(GONE);
        }
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }


    public interface OnBannerClickListener {
        void onClose();

        void onAddtoCart();

        void onBuyNow();
    }

    public interface OnPageSelectedListener {

    }

    /**
     * Serves pages straight from pageViews. The object it returns for each page is the view added
     * to the container, and destroyItem and isViewFromObject rely on that.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            // The player is not added itself. It is told the pager container is its parent,
            // switched to full-screen mode, and its getContainer() view is added to fill the page
            // and returned.
            if (view instanceof VideoPlayerView) {
                VideoPlayerView playerView = (VideoPlayerView) view;
                playerView.setBannerParent(container);
                playerView.enterFullScreen();
                view = playerView.getContainer();
                container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                // A page view can still be attached to a parent from an earlier pass, and addView
                // throws IllegalStateException for a view that already has a parent, so it is
                // detached first. If the parent is not a ViewGroup, the cast fails and the
                // exception is caught, leaving parent null.
                ViewGroup parent = null;
                try {
                    parent = (ViewGroup) view.getParent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != parent) {
                    parent.removeView(view);
                }
                container.addView(view);
            }

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes whatever instantiateItem returned, which for the video page is the player's
            // container view.
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }


}
