/*
 * Shows a full-screen pager of images and videos. The static start method packs the caption, spec
 * and SKU string lists, the start index and the media list into Intent extras, and sets static
 * options on ImageDetailFragment and on this class. onCreate reads the extras back and builds a
 * MediaPagerAdapter that makes one image or video fragment per entry. It keeps the page indicator
 * and the three text views in step with the selected page. Fragments report taps through
 * onPhotoTap, which toggles the text area and the close layout. The three close views and the back
 * key run playExitAnimation, which finishes the activity only when that animation ends;
 * isDoubleClick throttles them through one shared timestamp.
 */
package com.evvetro.pictureviewer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.solrato.anim.AnimationFactory;
import com.evvetro.pictureviewer.R;
import com.evvetro.pictureviewer.other.ImageDetailFragment;
import com.evvetro.pictureviewer.other.MediaEntity;
import com.evvetro.pictureviewer.other.VideoDetailFragment;
import com.evvetro.pictureviewer.utils.PictureConfig;
import com.evvetro.pictureviewer.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏幕图片查看器
 *
 */
public class ImagePagerActivity extends FragmentActivity implements ImageDetailFragment.OnPhotoTapListener {
    /**
     * Holds one fragment per MediaEntity; its current item is the value onSaveInstanceState
     * stores.
     */
    private HackyViewPager viewPager;
    private int currentIndex;                           // 当前显示图片的位置
    private ArrayList<String> imageTexts;               // 各个图片的描述信息
    private ArrayList<String> imageSpecs;               // 各个图片的规格描述信息
    private ArrayList<String> skuSpecs;                 // 各个图片的属性SKU信息
    private TextView captionView, specsView, skuSpecView, indicatorView;     // 显示图片描述\规格描述\属性描述\页数指示器
    private ImmersionBar immersionBar;
    private ScrollView scrollView;
    private RelativeLayout closeLayout;

    /**
     * 是否显示关闭按钮及页数指示器
     */
    private static boolean showCloseButton = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题模式[必须放到setContentView或super.setContentView之前]
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_pager);
        // Must run after setContentView, because it animates the first child of
        // android.R.id.content, which exists only once the layout is set.
        playEnterAnimation();
        // This returns true here, but it is protected so a subclass can override it to skip the
        // transparent status bar setup; immersionBar then stays null.
        if (isImmersionEnabled()) {
            initImmersionBar();
        }

        // Falls back to page 0 when the extra is absent.
        currentIndex = getIntent().getIntExtra("image_index", 0);
        // After recreation, the saved page wins over the intent's image_index, before the captions
        // below are filled. The key must match onSaveInstanceState.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("STATE_POSITION", currentIndex);
        }
        // Each list is read by page position, parallel to the media list. A null or empty list
        // hides its view, and a list shorter than the media list leaves the text unchanged on
        // later pages.
        imageTexts = getIntent().getStringArrayListExtra("image_test");
        imageSpecs = getIntent().getStringArrayListExtra("image_specs");
        skuSpecs = getIntent().getStringArrayListExtra("image_sku_specs");
        ArrayList<MediaEntity> urls = new ArrayList<>();
        // A missing extra makes the cast yield null, which the adapter counts as zero pages; if
        // the cast throws, urls keeps the empty list created above.
        try {
            urls = (ArrayList<MediaEntity>) getIntent().getSerializableExtra("extra_medias");
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        captionView = (TextView) findViewById(R.id.text);
        specsView = (TextView) findViewById(R.id.specs);
        skuSpecView = (TextView) findViewById(R.id.sku_spec);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        closeLayout = (RelativeLayout) findViewById(R.id.layout_close);

        // 如果有文字描述
        if (imageTexts == null || imageTexts.size() == 0) {
            captionView.setVisibility(View.GONE);
        } else {
            captionView.setVisibility(View.VISIBLE);
            // The bounds check leaves the view visible with its layout text. For example,
            // currentIndex 3 with two captions shows no caption from the list.
            if (currentIndex < imageTexts.size()) {
                captionView.setText(imageTexts.get(currentIndex));
            }
        }
        // 如果有规格描述
        if (imageSpecs == null || imageSpecs.size() == 0) {
            specsView.setVisibility(View.GONE);
        } else {
            specsView.setVisibility(View.VISIBLE);
            if (currentIndex < imageSpecs.size()) {
                specsView.setText(imageSpecs.get(currentIndex));
            }
        }

        // SKU属性描述
        if (skuSpecs == null || skuSpecs.size() == 0) {
            skuSpecView.setVisibility(View.GONE);
        } else {
            skuSpecView.setVisibility(View.VISIBLE);
            if (currentIndex < skuSpecs.size()) {
                skuSpecView.setText(skuSpecs.get(currentIndex));
            }
        }

        // 描述信息都没有时隐藏下半部分
        if ((imageTexts == null || imageTexts.size() == 0)
                && (imageSpecs == null || imageSpecs.size() == 0)
                && (skuSpecs == null || skuSpecs.size() == 0)) {
            // The whole bottom ScrollView is hidden only when all three lists are empty; with any
            // one of them present, the empty views were already set to GONE above.
            scrollView.setVisibility(View.GONE);
        }

        MediaPagerAdapter adapter = new MediaPagerAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(adapter);

        // 更新下标
        indicatorView = (TextView) findViewById(R.id.indicator);
        // The three close views share a 350 ms window, so a second tap within 350 ms of the last
        // accepted tap is ignored and the exit animation starts once.
        findViewById(R.id.layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick(350)) {
                    playExitAnimation();
                }
            }
        });
        findViewById(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick(350)) {
                    playExitAnimation();
                }
            }
        });
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDoubleClick(350)) {
                    playExitAnimation();
                }
            }
        });
        // The indicator first reads page 1 whatever currentIndex is. The setCurrentItem call at
        // the end fires onPageSelected for a non-zero index, which rewrites it.
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorView.setText(text);
        // 更新下标和图片描述
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so for the first of five pages the format string
                // receives 1 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, viewPager.getAdapter().getCount());
                indicatorView.setText(text);
                // A position beyond a list's size leaves the previous page's text in place.
                if (imageTexts != null && imageTexts.size() > 0) {
                    if (position < imageTexts.size()) {
                        captionView.setText(imageTexts.get(position));
                    }
                }
                if (imageSpecs != null && imageSpecs.size() > 0) {
                    if (position < imageSpecs.size()) {
                        specsView.setText(imageSpecs.get(position));
                    }
                }
                if (skuSpecs != null && skuSpecs.size() > 0) {
                    if (position < skuSpecs.size()) {
                        skuSpecView.setText(skuSpecs.get(position));
                    }
                } else {
                    // Unlike the caption and spec views, the SKU view is blanked when there is no
                    // SKU list.
                    skuSpecView.setText("");
                }
            }

        });
        viewPager.setCurrentItem(currentIndex);
        // At start only the indicator follows showCloseButton. closeLayout keeps its layout
        // visibility and is toggled by onPhotoTap only while showCloseButton is true.
        indicatorView.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
    }

    protected boolean isImmersionEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        // Sets a transparent status bar with light icons and lets content draw beneath it, since
        // fitsSystemWindows is false.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false)
                .statusBarColor(R.color.completely_transparent)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads, so a recreated activity reopens on this page.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    /**
     * 单击屏幕时，切换描述信息和关闭按钮的显示
     */
    @Override
    public void onPhotoTap() {
        // 文字描述和规格描述都有时才切换
        if ((imageTexts != null && imageTexts.size() > 0)
                && (imageSpecs != null && imageSpecs.size() > 0)) {
            // With captions but no specs, the bottom area stays as onCreate left it, and a tap
            // only toggles closeLayout.
            toggleVisibility(scrollView);
        }
        if (showCloseButton) {
            toggleVisibility(closeLayout);
        }
    }

    /**
     * 切换view的可见性
     */
    private void toggleVisibility(View view) {
        int visibility = view.getVisibility();
        // Only VISIBLE and GONE are swapped, so a view that is INVISIBLE is left unchanged.
        switch (visibility) {
            case View.VISIBLE:
                view.setVisibility(View.GONE);
                break;
            case View.GONE:
                view.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Forwards to start with the same arguments.
     */
    public static void a(Context context, PictureConfig config) { start(context, config); }

    public static void start(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
        // because there is no current task to launch into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("image_test", config.imageTexts);
        intent.putExtra("image_specs", config.imageSpecs);
        intent.putExtra("image_sku_specs", config.skuSpecs);
        intent.putExtra("image_index", config.index);
        intent.putExtra("extra_medias", config.medias);

        // These options live in static fields rather than in the Intent, so they hold for every
        // later viewer in the same process until the next start call changes them.
        ImageDetailFragment.maxSize = config.maxSize;
        ImageDetailFragment.longPressSaveEnabled = config.longPressSaveEnabled;
        showCloseButton = config.showCloseButton;

        context.startActivity(intent);

    }

    /**
     * 播放启动动画
     */
    public void playEnterAnimation() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setAnimation(AnimationFactory.enterAnimation());
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).startAnimation(AnimationFactory.enterAnimation());
    }

    /**
     * 播放退出动画
     */
    public void playExitAnimation() {
        // finish is called from onAnimationEnd, so the activity stays on screen until the exit
        // animation completes.
        Animation animation = AnimationFactory.exitAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setAnimation(animation);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // immersionBar is null when isImmersionEnabled returned false, hence the check.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * FragmentStatePagerAdapter may call getItem again for a page whose fragment it removed. Each
     * call builds a new fragment and attaches this activity as its tap listener again.
     */
    private class MediaPagerAdapter extends FragmentStatePagerAdapter {
        public List<MediaEntity> entities;

        public MediaPagerAdapter(FragmentManager fm, List<MediaEntity> medias) {
            super(fm);
            entities = medias;
        }

        @Override
        public int getCount() {
            // A null media list yields zero pages instead of an exception.
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Fragment getItem(int position) {
            MediaEntity entity = entities.get(position);
            // Type 0 builds an image page; any other value builds a video page that uses
            // snapshot_url as its cover.
            if (entity.type == 0) {
                ImageDetailFragment fragment = ImageDetailFragment.newInstance(entity.url);
                fragment.setTapListener(ImagePagerActivity.this);
                // With finishOnTap false, a tap on the image calls onPhotoTap here instead of
                // closing the activity.
                fragment.setFinishOnTap(false);
                return fragment;
            } else {
                VideoDetailFragment fragment = VideoDetailFragment.newInstance(entity.url, entity.snapshot_url);
                fragment.setTapListener(ImagePagerActivity.this);
                return fragment;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shares lastClickTime with the close views but uses a 400 ms window. A
        // throttled back press, and any other key, falls through to super.onKeyDown.
        if (!isDoubleClick(400)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    playExitAnimation();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private long lastClickTime; // 上次点击的时间

    /**
     * 判断是否快速点击
     */
    public boolean isDoubleClick(long purpose) {
        // Example with purpose 350: taps at 1000 and 1200 ms give castTime 200, so the second tap
        // counts as a double click and lastClickTime stays 1000; a tap at 1400 gives 400 and is
        // accepted. A castTime of 0 (same millisecond) or a negative one is never treated as a
        // double click.
        long time = System.currentTimeMillis();
        long castTime = time - lastClickTime;
        if (0 < castTime && castTime < purpose) {
            return true;
        }

        lastClickTime = time;
        return false;
    }
}
