/*
 * Builds one order-list fragment per tab for a ViewPager. The titles array fixes both the page
 * count and each page's title. Each position is turned into an order status code before its
 * fragment is created, and the reporter set beforehand is handed to that fragment.
 */
package com.brimevex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brimevex.mall.frgt.OrderlistFragment;
import com.report.PVContainer;
import com.report.PageReporter;
import com.report.ReportFragment;

/**
 * 订单列表 页面 pagerAdapter
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
    
    /**
     * Five titles give five pages, and getItem's switch covers positions 0 to 4 to match.
     */
    private String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
    
    private FragmentManager fragmentManager;
    //监测
    private PageReporter reportContainer;
    
    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }
    
    /**
     * Must be called before pages are created for the reporter to reach them, because getItem
     * reads the field only when it builds a fragment.
     */
    public void setReportContainer(PageReporter reportContainer) {
        this.reportContainer = reportContainer;
    }
    
    @Override
    public Fragment getItem(int position) {
        // Positions map to status codes unevenly: position 0 gives 0, 1 gives 1, 2 gives 4, 3
        // gives 5 and 4 gives 6; any other position keeps the default 0.
        int status = 0;
        switch (position) {
            case 0:
                status = 0;
                break;
            case 1:
                status = 1;
                break;
            case 2:
                status = 4;
                break;
            case 3:
                status = 5;
                break;
            case 4:
                status = 6;
                break;
        }
        OrderlistFragment orderlistFragment = OrderlistFragment.newInstance(status,reportContainer);
        // When the reporter is also a PVContainer, the new fragment is bound to it, and the cast
        // requires OrderlistFragment to be a ReportFragment.
        if (reportContainer instanceof PVContainer) {
            ((ReportFragment)orderlistFragment).bindPVContainer((PVContainer) reportContainer);
        }
        return orderlistFragment;
    }
    
    @Override
    public int getCount() {
        return titles.length;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 4 throws ArrayIndexOutOfBoundsException, so callers must stay
        // below getCount.
        return titles[position];
    }
    
}
