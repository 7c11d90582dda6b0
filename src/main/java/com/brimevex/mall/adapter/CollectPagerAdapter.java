/*
 * Supplies a two-page pager of collection lists, with goods on page 0 and shops on page 1, and
 * takes page titles from a fixed array.
 */
package com.brimevex.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brimevex.mall.frgt.CollectFragment;

public class CollectPagerAdapter extends FragmentPagerAdapter {

  private String[] titles = new String[]{"商品", "店铺"};
  private FragmentManager fragmentManager;

  public CollectPagerAdapter(FragmentManager fm) {
    super(fm);
    this.fragmentManager = fm;
  }

  @Override
  public Fragment getItem(int position) {
    // getCount returns 2, so any position other than 0 is page 1, which shows the shop list.
    if (position != 0) {
      return CollectFragment.newInstance(CollectFragment.CollectType.shop);
    }
    return CollectFragment.newInstance(CollectFragment.CollectType.goods);
  }

  @Override
  public int getCount() {
    return titles.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // The pager asks only for positions 0 to getCount()-1, so the index stays within titles.
    return titles[position];
  }
}
