// Stand-in for MagicIndicator: ColorTransitionPagerTitleView under another shrunk name some callers use.
package net.lucode.hackware.magicindicator.b.a.d;

import android.content.Context;

public class a_2 extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView {
    public a_2(Context context) {
        super(context);
    }
}
