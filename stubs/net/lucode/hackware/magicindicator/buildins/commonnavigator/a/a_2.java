// Stand-in for MagicIndicator: CommonNavigatorAdapter under the shrunk name some callers use.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public abstract class a_2 extends CommonNavigatorAdapter {
    @Override
    public abstract d getTitleView(Context context, int index);

    @Override
    public abstract c getIndicator(Context context);
}
