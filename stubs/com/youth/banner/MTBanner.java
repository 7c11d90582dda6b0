// Stand-in for the app's banner fork in youth banner: the same Banner, with its own shrunk names for the options
// (below), a ratio-sized ViewPager and the dot row reachable by callers.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.view.BannerViewPager;

import java.util.List;

public class MTBanner extends Banner {
    public MTBanner(Context context) {
        super(context);
    }

    public MTBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setDelayTime (ms between pages) */
    @Override
    public void a(int delayTime) {
        setDelayTime(delayTime);
    }

    /** setIndicatorGravity (5 left, 6 centre, 7 right) */
    @Override
    public void b(int gravity) {
        setIndicatorGravity(gravity);
    }

    /** setBannerStyle (0 none, 2 "n/total", otherwise dots) */
    public void c(int bannerStyle) {
        setBannerStyle(bannerStyle);
    }

    /** startAutoPlay */
    public void b() {
        startAutoPlay();
    }

    /** stopAutoPlay */
    public void c() {
        stopAutoPlay();
    }

    public boolean isAutoPlaying() {
        return isPlaying();
    }

    public MTBanner setImages(List<?> images) {
        a(images);
        return this;
    }

    public MTBanner setImageLoader(com.youth.banner.b.ImageLoader loader) {
        a(loader);
        return this;
    }

    public MTBanner setOnBannerClickListener(final OnBannerClickListener listener) {
        a(new com.youth.banner.a.OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                listener.OnBannerClick(position);
            }
        });
        return this;
    }

    public BannerViewPager getViewPager() {
        return viewPager;
    }

    public View getLayoutIndicator() {
        return indicator;
    }
}
