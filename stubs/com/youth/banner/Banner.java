// Stand-in for youth banner: a ViewPager of pages (images loaded by its ImageLoader, a video view, or given views)
// that turns to the next page every few seconds, shows dots or "n/total", and reports page taps and changes.
// Callers use the library's names, and one shrunk name (documented).
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    static final int STYLE_NONE = 0;
    static final int STYLE_NUMBER = 2;
    static final int GRAVITY_LEFT = 5;
    static final int GRAVITY_RIGHT = 7;

    final BannerViewPager viewPager;
    final LinearLayout indicator;
    private final TextView numberIndicator;
    private final FrameLayout extraLayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> items = new ArrayList<>();
    private List<View> viewList;
    private com.youth.banner.b.ImageLoader imageLoader;
    private com.youth.banner.a.OnBannerClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private com.youth.banner.a.OnPageSelectedListener pageSelectedListener;
    private View videoView;
    private View imageExtraView;
    private View videoExtraView;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean playing;
    private int style = 1;
    private int resId;
    private int imageW;
    private int imageH;

    /**
     * The youth banner library lays out two extra pages so that the last page slides on to the
     * first, and it pauses auto-play while the banner is touched. Here the move from the last page
     * back to page 0 is an unanimated jump, and touches do not pause or restart the timer.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (playing && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, viewPager.getCurrentItem() + 1 < count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        extraLayer = new FrameLayout(context);
        addView(extraLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        indicator = new LinearLayout(context);
        LayoutParams indicatorLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorLp.setMargins(margin, margin, margin, margin);
        addView(indicator, indicatorLp);
        numberIndicator = new TextView(context);
        numberIndicator.setTextColor(0xffffffff);
        numberIndicator.setBackgroundColor(0x66000000);
        numberIndicator.setPadding(margin, margin / 4, margin, margin / 4);
        LayoutParams numberLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        numberLp.setMargins(margin, margin, margin, margin);
        addView(numberIndicator, numberLp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
                if (pageSelectedListener != null) {
                    pageSelectedListener.OnPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    // ---- options ----

    public void setResId(int placeholderResId) {
        resId = placeholderResId;
    }

    public void setImageW(int width) {
        imageW = width;
    }

    public void setImageH(int height) {
        imageH = height;
    }

    public void setDelayTime(int ms) {
        delayTime = ms;
    }

    /** 0 none, 2 "n/total", otherwise dots */
    public void setBannerStyle(int bannerStyle) {
        // In the youth banner library, styles 3 to 5 also show page titles. Here any style other
        // than 0 or 2 shows plain dots, and no titles are shown.
        style = bannerStyle;
    }

    /** 5 left, 6 centre, 7 right */
    public void setIndicatorGravity(int gravity) {
        int horizontal = gravity == GRAVITY_LEFT ? Gravity.LEFT : gravity == GRAVITY_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        ((LayoutParams) numberIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        requestLayout();
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    /** Lifts the page indicator by marginDp (when show is true), e.g. above a bar drawn over the banner. */
    public Banner a(boolean show, int marginDp) {
        if (show) {
            int px = (int) (marginDp * getResources().getDisplayMetrics().density);
            ((LayoutParams) indicator.getLayoutParams()).bottomMargin = px;
            ((LayoutParams) numberIndicator.getLayoutParams()).bottomMargin = px;
            requestLayout();
        }
        return this;
    }

    public Banner setImages(List<?> images) {
        items = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setImageLoader(com.youth.banner.b.ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setOnBannerClickListener(com.youth.banner.a.OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** Views shown over image pages and over the video page. */
    public void setExtraViews(View imageExtra, View videoExtra, RelativeLayout.LayoutParams params) {
        extraLayer.removeAllViews();
        imageExtraView = imageExtra;
        videoExtraView = videoExtra;
        for (View v : new View[]{imageExtra, videoExtra}) {
            if (v != null) {
                LayoutParams lp = new LayoutParams(params.width, params.height, Gravity.BOTTOM | Gravity.LEFT);
                lp.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
                extraLayer.addView(v, lp);
            }
        }
        showExtra(viewPager.getCurrentItem());
    }

    public void setVideoView(View view) {
        videoView = view;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnPageSelectedListener(com.youth.banner.a.OnPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    // ---- pages ----

    /** Shows these pages (URLs or BannerData) from the first and starts playing. */
    public Banner update(List<?> images) {
        items = images == null ? new ArrayList<>() : new ArrayList<>(images);
        viewList = null;
        return start();
    }

    /** Shows these views as the pages. */
    public void setViewList(List<View> views) {
        viewList = views;
        start();
    }

    int getCount() {
        return viewList != null ? viewList.size() : items.size();
    }

    public Banner start() {
        viewPager.setAdapter(new PagesAdapter());
        viewPager.setCurrentItem(0, false);
        showIndicator(0);
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        playing = getCount() > 1;
        if (playing) {
            handler.postDelayed(task, delayTime);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(task);
    }

    /** stopAutoPlay */
    public void stop() {
        stopAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(task);
    }

    private void showIndicator(int position) {
        int count = getCount();
        indicator.removeAllViews();
        indicator.setVisibility(style == STYLE_NONE || style == STYLE_NUMBER || count < 2 ? GONE : VISIBLE);
        numberIndicator.setVisibility(style == STYLE_NUMBER && count > 0 ? VISIBLE : GONE);
        numberIndicator.setText((position + 1) + "/" + count);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // The library draws its dots from drawable resources, sized by layout attributes. Here
        // each dot is a plain 6dp square: opaque white when selected and translucent white
        // otherwise.
        for (int i = 0; i < count && indicator.getVisibility() == VISIBLE; i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(i == position ? 0xffffffff : 0x88ffffff);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
        }
        showExtra(position);
    }

    private void showExtra(int position) {
        boolean video = position < items.size() && items.get(position) instanceof BannerData
                && ((BannerData) items.get(position)).type == 1;
        if (imageExtraView != null) {
            imageExtraView.setVisibility(video ? GONE : VISIBLE);
        }
        if (videoExtraView != null) {
            videoExtraView.setVisibility(video ? VISIBLE : GONE);
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Banner.this.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page;
            Object item = viewList != null ? null : items.get(position);
            if (viewList != null) {
                page = viewList.get(position);
            } else if (item instanceof BannerData && ((BannerData) item).type == 1 && videoView != null) {
                page = videoView;
            } else {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (resId != 0) {
                    image.setImageResource(resId);
                }
                Object path = item instanceof BannerData ? ((BannerData) item).url : item;
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), path, image, imageH, imageW, null);
                }
                page = image;
            }
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
