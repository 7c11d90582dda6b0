/*
 * Connects an AssessActivity's view fields to widgets in an inflated layout, and later releases
 * them. The constructor looks up each widget by its id under source, checks its type and stores it
 * in the matching activity field. unbind sets every one of those fields back to null. One binder
 * serves one binding: unbind runs once after construction, and a second call fails.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.RatingBar;

public class AssessActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It becomes null after unbind, and that null is how a repeated unbind is
     * detected.
     */
    private AssessActivity activity;

    /**
     * Must run on the main thread because it touches views. Each lookup is required: if an id is
     * absent under source, or the widget is not of the given class, ButterKnife's Utils throws an
     * IllegalStateException naming the field from the quoted string. So a layout missing any of
     * these ids fails here rather than later through a null field.
     */
    @UiThread
    public AssessActivity_ViewBinding(AssessActivity activity, View source) {
        // Kept so that unbind can reach the same activity afterwards.
        this.activity = activity;
        activity.recyclerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.submit = Utils.findRequiredViewAsType(source, AppResources.ViewIds.submit, "field 'submit'", Button.class);
        activity.rating = Utils.findRequiredViewAsType(source, AppResources.ViewIds.rating, "field 'rating'", RatingBar.class);
        activity.rating2 = Utils.findRequiredViewAsType(source, AppResources.ViewIds.rating2, "field 'rating2'", RatingBar.class);
        activity.rating3 = Utils.findRequiredViewAsType(source, AppResources.ViewIds.rating3, "field 'rating3'", RatingBar.class);
        activity.editContent = Utils.findRequiredViewAsType(source, AppResources.ViewIds.editContent, "field 'editContent'", EditText.class);
        activity.goodsIcon = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goodsIcon, "field 'goodsIcon'", ImageView.class);
        activity.goodsName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.goodsName, "field 'goodsName'", TextView.class);
        // The id and the field can be named differently, as take_img_coin_view goes into
        // takeImgCoinView. The quoted description uses the field name and only feeds the error
        // message.
        activity.takeImgCoinView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.take_img_coin_view, "field 'takeImgCoinView'", TextView.class);
        activity.takeTextCoinView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.take_text_coin_view, "field 'takeTextCoinView'", TextView.class);
        activity.takeImgTipCoinView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.take_img_coin_tip_view, "field 'takeImgTipCoinView'", TextView.class);
        activity.seekBariew = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sb_view, "field 'seekBariew'", SeekBar.class);
        activity.addPhotoTipsLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.add_photo_tips_layout, "field 'addPhotoTipsLayout'", FrameLayout.class);
        activity.seekbarLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.seekbar_layout, "field 'seekbarLayout'", LinearLayout.class);
        activity.imgLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.assess_img_rl, "field 'imgLayout'", RelativeLayout.class);
        activity.textLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.assess_text_rl, "field 'textLayout'", RelativeLayout.class);
        activity.memberFlagView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.view_tb, "field 'memberFlagView'", ImageView.class);
        activity.assessTextRuleView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.take_text_rule_view, "field 'assessTextRuleView'", TextView.class);
        activity.assessImgRuleView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.take_img_rule_view, "field 'assessImgRuleView'", TextView.class);
    }

    /**
     * Subclasses overriding unbind must call this one. Clearing the fields lets the widgets be
     * collected while the activity object lives on, and any later read of a field gives null.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Reading into a local lets the method check and then clear the shared reference before it
        // touches any field. A second call finds null and throws instead of running twice.
        AssessActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so the binder stops holding the activity even though the
        // nulling still follows.
        this.activity = null;

        activity.recyclerView = null;
        activity.submit = null;
        activity.rating = null;
        activity.rating2 = null;
        activity.rating3 = null;
        activity.editContent = null;
        activity.goodsIcon = null;
        activity.goodsName = null;
        activity.takeImgCoinView = null;
        activity.takeTextCoinView = null;
        activity.takeImgTipCoinView = null;
        activity.seekBariew = null;
        activity.addPhotoTipsLayout = null;
        activity.seekbarLayout = null;
        activity.imgLayout = null;
        activity.textLayout = null;
        activity.memberFlagView = null;
        activity.assessTextRuleView = null;
        activity.assessImgRuleView = null;
    }
}
