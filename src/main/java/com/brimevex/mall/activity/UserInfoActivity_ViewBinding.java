/*
 * Binds the views of a user-info screen into fields of a UserInfoActivity and routes debounced
 * taps on the avatar row to its clickAvatar method. The constructor looks up each view by id under
 * the source view and casts it. It keeps the avatar row in a field so that unbind can remove the
 * listener later. unbind clears all of these references and may run only once after construction,
 * because a second call throws.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.view.RoundImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity activity;
  private View            avatarLayout;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.activity = target;
    // Each lookup throws at bind time if the id is absent under source or is of another type, so a
    // layout missing any of these views fails here rather than later.
    target.nickname = Utils.findRequiredViewAsType(source, AppResources.ViewIds.nickNameTextView, "field 'nickname'",
        TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.avatar, "field 'avatar'",
        RoundImageView.class);
    target.sex = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sexTextView, "field 'sex'",
        TextView.class);
    target.phone = Utils.findRequiredViewAsType(source,AppResources.ViewIds.tv_phone,"field 'phone'",
        TextView.class);
    target.addr = Utils.findRequiredViewAsType(source, AppResources.ViewIds.addrTextView, "field 'addr'",
        TextView.class);
    target.birth = Utils.findRequiredViewAsType(source, AppResources.ViewIds.birthTextView, "field 'birth'",
        TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, AppResources.ViewIds.signTextView, "field 'sign'",
        TextView.class);
    target.mTvBindNO = Utils.findRequiredViewAsType(source,AppResources.ViewIds.tv_bind_no,"field 'mTvBindNO'",
        TextView.class);
    target.sync = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sync, "field 'sync'",
        TextView.class);
    // source is reused to hold the avatar row, so this step must stay after every field lookup
    // that searches under the original root.
    source = Utils.findRequiredView(source, AppResources.ViewIds.avatar_layout, "method 'clickAvatar'");
    this.avatarLayout = source;
    // The debouncing listener ignores taps that arrive before it re-enables, so a quick double tap
    // runs clickAvatar once.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickAvatar(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.activity;
    // A null activity means unbind has already run, so a repeated call throws rather than failing
    // on the null avatarLayout below.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;
      target.nickname = null;
      target.avatar = null;
      target.sex = null;
      target.phone = null;
      target.addr = null;
      target.birth = null;
      target.sign = null;
      target.mTvBindNO = null;
      target.sync = null;
      // The anonymous listener captures target, so detaching it removes the last reference this
      // binding holds to the activity.
      this.avatarLayout.setOnClickListener(null);
      this.avatarLayout = null;
    }
  }
}
