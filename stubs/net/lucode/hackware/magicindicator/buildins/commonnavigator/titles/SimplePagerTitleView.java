// Stand-in for MagicIndicator's SimplePagerTitleView: a title text that takes the selected colour when its page
// is selected and the normal colour otherwise.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int selectedColor;
    protected int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        onLeaveSettled(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        onEnterSettled(index, totalCount);
    }

    /** A plain title does not change while the pager moves. */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /** The page of this title is now selected. */
    public void onLeaveSettled(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    /** The page of this title is no longer selected. */
    public void onEnterSettled(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
