/*
 * Binds LiveRoomActivity's views into its fields and sends their clicks to target.onClick, under
 * the Unbinder contract. The constructor looks each view up by id in source and casts it to the
 * field's type. Clickable views also get a DebouncingOnClickListener and are kept in a view field
 * so unbind can detach it. unbind nulls every bound field of target, clears each stored listener,
 * and may run only once.
 */
package com.brimevex.mall.business.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelix.videoplayer.AliPlayerView;
import com.brimevex.mall.R;
import com.brimevex.mall.business.live.view.ClickLikeView;
import com.brimevex.mall.business.live.view.LiveViewerCountView;
import com.brimevex.mall.business.live.view.PlayerController;
import com.brimevex.mall.view.RatioImageView;

public class LiveRoomActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private LiveRoomActivity target;

  /**
   * Each clickable view is held in one of these fields only so unbind can remove its listener;
   * every field is written once, in the constructor.
   */
  private View view7f090403;

  private View view7f0903eb;

  private View view7f090401;

  private View view7f090409;

  private View view7f0903e7;

  private View view7f0903f8;

  private View view7f0903f0;

  private View view7f090400;

  private View view7f090402;

  private View view7f0903ec;

  private View view7f09040a;

  /**
   * Binds against the activity's decor view, so every id is looked up in the whole window.
   */
  @UiThread
  public LiveRoomActivity_ViewBinding(LiveRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in this order. The first missing id or wrong view type throws from the Utils call
   * and stops binding, leaving the fields and listeners already bound in place.
   */
  @UiThread
  public LiveRoomActivity_ViewBinding(final LiveRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view is not a
    // TextView; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.live_shopping_bag_tv, "field 'liveShoppingBagTv' and method 'onClick'");
    target.liveShoppingBagTv = Utils.castView(view, R.id.live_shopping_bag_tv, "field 'liveShoppingBagTv'", TextView.class);
    view7f090403 = view;
    // The debouncing listener filters rapid repeat clicks and passes the clicked view to
    // target.onClick; every clickable view below shares that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_click_like_iv, "field 'liveClickLikeIv' and method 'onClick'");
    target.liveClickLikeIv = Utils.castView(view, R.id.live_click_like_iv, "field 'liveClickLikeIv'", ImageView.class);
    view7f0903eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_share_iv, "field 'liveShareIv' and method 'onClick'");
    target.liveShareIv = Utils.castView(view, R.id.live_share_iv, "field 'liveShareIv'", ImageView.class);
    view7f090401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_talk_tv, "field 'liveTalkTv' and method 'onClick'");
    target.liveTalkTv = Utils.castView(view, R.id.live_talk_tv, "field 'liveTalkTv'", TextView.class);
    view7f090409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_back_tv, "field 'liveBackTv' and method 'onClick'");
    target.liveBackTv = Utils.castView(view, R.id.live_back_tv, "field 'liveBackTv'", TextView.class);
    view7f0903e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without a click handler use findRequiredViewAsType, which finds and casts in one call
    // and keeps no view reference for unbind.
    target.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", ClickLikeView.class);
    view = Utils.findRequiredView(source, R.id.live_more_iv, "field 'liveMoreIv' and method 'onClick'");
    target.liveMoreIv = Utils.castView(view, R.id.live_more_iv, "field 'liveMoreIv'", ImageView.class);
    view7f0903f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next group of containers and text views is bound only for reading and updating; none of
    // them gets a listener.
    target.liveRightCloseLayout = Utils.findRequiredViewAsType(source, R.id.live_right_close_fl, "field 'liveRightCloseLayout'", FrameLayout.class);
    target.clickLikeCountTv = Utils.findRequiredViewAsType(source, R.id.live_click_like_count_tv, "field 'clickLikeCountTv'", TextView.class);
    target.clickLikeContainer = Utils.findRequiredViewAsType(source, R.id.live_click_like_fl, "field 'clickLikeContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.live_float_resource_iv, "field 'floatResourceView' and method 'onClick'");
    target.floatResourceView = Utils.castView(view, R.id.live_float_resource_iv, "field 'floatResourceView'", ImageView.class);
    view7f0903f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // liveCountView is cast to LiveViewerCountView, so a view of another class at live_nick_tv
    // fails binding here.
    target.liveCountView = Utils.findRequiredViewAsType(source, R.id.live_nick_tv, "field 'liveCountView'", LiveViewerCountView.class);
    target.floatContainer = Utils.findRequiredViewAsType(source, R.id.float_container, "field 'floatContainer'", RelativeLayout.class);
    target.liveCurrentTalkGoods = Utils.findRequiredViewAsType(source, R.id.live_current_talk_goods, "field 'liveCurrentTalkGoods'", RelativeLayout.class);
    target.liveUserMessageRv = Utils.findRequiredViewAsType(source, R.id.live_user_message_rv, "field 'liveUserMessageRv'", RecyclerView.class);
    target.liveMessageParentView = Utils.findRequiredViewAsType(source, R.id.live_message_rl, "field 'liveMessageParentView'", RelativeLayout.class);
    // livePlayer is bound as the player view type; a layout entry of another class fails the cast
    // here.
    target.livePlayer = Utils.findRequiredViewAsType(source, R.id.live_player, "field 'livePlayer'", AliPlayerView.class);
    target.liveTopCoverLayout = Utils.findRequiredViewAsType(source, R.id.live_top_cover_fl, "field 'liveTopCoverLayout'", FrameLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.live_input_et, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.live_send_tv, "field 'liveSendTv' and method 'onClick'");
    target.liveSendTv = Utils.castView(view, R.id.live_send_tv, "field 'liveSendTv'", TextView.class);
    view7f090400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining field-only views bind before bagIconView; their order only decides which
    // failure is reported first.
    target.liveInputLl = Utils.findRequiredViewAsType(source, R.id.live_input_ll, "field 'liveInputLl'", LinearLayout.class);
    target.pageStatusView = Utils.findRequiredViewAsType(source, R.id.page_status_tv, "field 'pageStatusView'", TextView.class);
    target.errorTipView = Utils.findRequiredViewAsType(source, R.id.live_error_tip_tv, "field 'errorTipView'", TextView.class);
    target.playerController = Utils.findRequiredViewAsType(source, R.id.player_controller, "field 'playerController'", PlayerController.class);
    target.horGoodsListView = Utils.findRequiredViewAsType(source, R.id.hor_goods_list_view, "field 'horGoodsListView'", RecyclerView.class);
    // bagIconView is cast to RatioImageView, so the layout must use that class for this id.
    view = Utils.findRequiredView(source, R.id.live_shopping_bag_ic, "field 'bagIconView' and method 'onClick'");
    target.bagIconView = Utils.castView(view, R.id.live_shopping_bag_ic, "field 'bagIconView'", RatioImageView.class);
    view7f090402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This binding and the next have click handlers but no field, so only the view reference kept
    // for unbind holds them.
    view = Utils.findRequiredView(source, R.id.live_close_page_iv, "method 'onClick'");
    view7f0903ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last binding; after it, the activity's click handling is fully wired.
    view = Utils.findRequiredView(source, R.id.live_top_click, "method 'onClick'");
    view7f09040a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRoomActivity target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so this binder no longer references the activity.
    this.target = null;

    // Each field set in the constructor is nulled, including those without click handlers, so none
    // of them keeps a view after unbind.
    target.liveShoppingBagTv = null;
    target.liveClickLikeIv = null;
    target.liveShareIv = null;
    target.liveTalkTv = null;
    target.liveBackTv = null;
    target.likeView = null;
    target.liveMoreIv = null;
    target.liveRightCloseLayout = null;
    target.clickLikeCountTv = null;
    target.clickLikeContainer = null;
    target.floatResourceView = null;
    target.liveCountView = null;
    target.floatContainer = null;
    target.liveCurrentTalkGoods = null;
    target.liveUserMessageRv = null;
    target.liveMessageParentView = null;
    target.livePlayer = null;
    target.liveTopCoverLayout = null;
    target.editText = null;
    target.liveSendTv = null;
    target.liveInputLl = null;
    target.pageStatusView = null;
    target.errorTipView = null;
    target.playerController = null;
    target.horGoodsListView = null;
    target.bagIconView = null;

    // Listeners are removed before each reference is dropped; each listener captures target, so a
    // view outliving the activity would otherwise keep it reachable.
    view7f090403.setOnClickListener(null);
    view7f090403 = null;
    view7f0903eb.setOnClickListener(null);
    view7f0903eb = null;
    view7f090401.setOnClickListener(null);
    view7f090401 = null;
    view7f090409.setOnClickListener(null);
    view7f090409 = null;
    view7f0903e7.setOnClickListener(null);
    view7f0903e7 = null;
    view7f0903f8.setOnClickListener(null);
    view7f0903f8 = null;
    view7f0903f0.setOnClickListener(null);
    view7f0903f0 = null;
    view7f090400.setOnClickListener(null);
    view7f090400 = null;
    view7f090402.setOnClickListener(null);
    view7f090402 = null;
    view7f0903ec.setOnClickListener(null);
    view7f0903ec = null;
    view7f09040a.setOnClickListener(null);
    view7f09040a = null;
  }
}
