/*
 * Looks up the four views in the activity's decor view, or in a supplied root view, and assigns
 * them to the matching activity fields; a missing view or a view of the wrong type fails the
 * lookup. unbind clears those fields and can succeed only once.
 */
package com.brimevex.mall.business.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;

public class SharePosterActivity_ViewBinding implements Unbinder {
    private SharePosterActivity target;

    @UiThread
    public SharePosterActivity_ViewBinding(SharePosterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SharePosterActivity_ViewBinding(SharePosterActivity target, View source) {
        this.target = target;

        target.share_cancel = Utils.findRequiredViewAsType(source, AppResources.ViewIds.share_cancel, "field 'share_cancel'", TextView.class);
        target.shareCoinText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.share_coin_text, "field 'shareCoinText'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, AppResources.ViewIds.vp_pager, "field 'viewPager'", ViewPager.class);
        target.shareCommpatLy = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sharelayout, "field 'shareCommpatLy'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePosterActivity target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.share_cancel = null;
        target.shareCoinText = null;
        target.viewPager = null;
        target.shareCommpatLy = null;
    }
}
