/*
 * Shows a two-page intro pager with a circle indicator. onCreate inflates the layout, binds the
 * views and attaches an adapter that creates the page-0 and page-1 fragments on demand. It then
 * links a two-circle navigator to the pager, so swipes move the highlighted circle and circle taps
 * move the pager. The flow ends from the second page, whose button opens the main page and
 * finishes this activity.
 */
package com.brimevex.mall.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.guide.fragment.GuideOneFragment;
import com.brimevex.mall.guide.fragment.GuideTwoFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

/**
 * 引导页
 */
@SuppressWarnings("deprecation")
public class GuideActivity extends FragmentActivity {
    @BindView(R2.id.mView_indicator)
    MagicIndicator magicIndicator;
    @BindView(R2.id.mView_pager)
    ViewPager mViewPager;

    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // setContentView; calling it after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_guide);
        // Binding must follow setContentView so that the bound ids already exist in the view tree.
        ButterKnife.bind(this);

        initFragments();
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A position outside 0 and 1 returns null; getCount keeps the pager's positions
                // inside that range.
                Fragment f = null;
                switch (position) {
                    case 0:
                        f = new GuideOneFragment();
                        break;
                    case 1:
                        f = new GuideTwoFragment();
                        break;
                }
                return f;
            }

            @Override
            public int getCount() {
                // Must match the cases in getItem and the circle count below; raising it alone
                // would make getItem return null for the new position.
                return 2;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);

        CircleNavigator commonNavigator = new CircleNavigator(this);
        // Kept equal to the adapter's page count so that each circle maps to exactly one page.
        commonNavigator.setCircleCount(2);
        commonNavigator.setNormalCircleColor(getResources().getColor(AppResources.ColorRes.
                indicator_pre));
        commonNavigator.setSelectedCircleColor(getResources().getColor(AppResources.ColorRes.
                app_main_color));
        commonNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the highlighted
        // circle follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }


    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new GuideOneFragment());
        fragments.add(new GuideTwoFragment());
    }


}
