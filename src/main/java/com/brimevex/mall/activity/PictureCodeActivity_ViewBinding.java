/*
 * Binds the picture-code screen's image, refresh control, code input and error label into
 * PictureCodeActivity fields, and sends clicks on the refresh and delete controls to its
 * clickRefresh and clickDel methods. The constructor does every lookup at once. unbind reverses
 * this by nulling the fields and detaching both listeners, and it works only once per binding.
 */
package com.brimevex.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimevex.mall.app.R;
import com.brimevex.mall.view.PictureCodeInputView;

public class PictureCodeActivity_ViewBinding implements Unbinder {
  private PictureCodeActivity mTarget;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View mRefreshView;
  private View mDelView;

  @UiThread
  public PictureCodeActivity_ViewBinding(final PictureCodeActivity target, View source) {
    this.mTarget = target;

    target.mPictureCodeIv = Utils.findRequiredViewAsType(source, R.id.picture_code_iv, "field 'mPictureCodeIv'", ImageView.class);
    // One lookup feeds both the field and the click handler, so the description names both for the
    // error raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.picture_code_refresh, "field 'mPictureCodeRefresh' and method 'clickRefresh'");
    target.mPictureCodeRefresh = Utils.castView(view, R.id.picture_code_refresh, "field 'mPictureCodeRefresh'", ImageView.class);
    mRefreshView = view;
    // A debouncing listener ignores taps that follow too closely, so a quick double tap calls
    // clickRefresh once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRefresh(v);
      }
    });
    target.mPictureCodeView = Utils.findRequiredViewAsType(source, R.id.picture_code_view, "field 'mPictureCodeView'", PictureCodeInputView.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);

    // The delete control has no activity field; it is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.input_del, "method 'clickDel'");
    mDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureCodeActivity target = this.mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing anything else makes a second unbind throw above.
    this.mTarget = null;

    target.mPictureCodeIv = null;
    target.mPictureCodeRefresh = null;
    target.mPictureCodeView = null;
    target.mErrorTv = null;

    mRefreshView.setOnClickListener(null);
    this.mRefreshView = null;
    mDelView.setOnClickListener(null);
    this.mDelView = null;
  }
}
