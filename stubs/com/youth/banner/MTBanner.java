// Stand-in for the app's banner fork in youth banner: the same Banner, with a ratio-sized ViewPager and the dot row
// reachable by callers.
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

    public boolean isAutoPlaying() {
        return isPlaying();
    }

    @Override
    public MTBanner setImages(List<?> images) {
        super.setImages(images);
        return this;
    }

    @Override
    public MTBanner setImageLoader(com.youth.banner.b.ImageLoader loader) {
        super.setImageLoader(loader);
        return this;
    }

    public MTBanner setOnBannerClickListener(final OnBannerClickListener listener) {
        setOnBannerClickListener(new com.youth.banner.a.OnBannerClickListener() {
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
