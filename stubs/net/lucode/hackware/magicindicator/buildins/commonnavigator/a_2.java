// Stand-in for MagicIndicator: CommonNavigator under the shrunk name some callers use.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;

public class a_2 extends CommonNavigator {
    public a_2(Context context) {
        super(context);
    }
}
