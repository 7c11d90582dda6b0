// Stand-in for MagicIndicator: ViewPagerHelper under the shrunk name some callers use.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class d {
    /** bind */
    public static void a(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
