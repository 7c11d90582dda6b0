/*
 * Extends Glide's RequestManager so that each builder-returning method is typed as
 * GlideRequestBuilder and each option setter returns GlideRequestManager. Chained calls therefore
 * keep the app's own types without casts at the call site. as is the single place that creates
 * builders. The other asX, load and download methods delegate to the superclass and narrow the
 * result. The casts hold because Glide's RequestManager creates these builders through as, which
 * is overridden here. setRequestOptions keeps the stored default options of the app's
 * GlideRequestOptions type.
 */
package com.obvelia.base.expand.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequestManager extends RequestManager {

  public GlideRequestManager(
      @NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Returns a new request builder to load data for the given {@link Class}.
   */
  @CheckResult
  @NonNull
  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // glide and context are the fields inherited from RequestManager, so each builder shares this
    // manager's Glide instance and context.
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }

  @NonNull
  @Override
  public synchronized GlideRequestManager applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // Glide merges these options into the current defaults and returns this manager, so the cast
    // only narrows the static type for chaining.
    return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  public synchronized GlideRequestManager setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // Unlike applyDefaultRequestOptions, this replaces the current defaults instead of merging
    // into them.
    return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  public GlideRequestManager addDefaultRequestListener(
      RequestListener<Object> requestListener) {
    // The listener joins the defaults that are applied to every request started from this manager.
    return (GlideRequestManager) super.addDefaultRequestListener(requestListener);
  }

  /**
   * Returns a request builder that defaults to loading {@link Bitmap}s.
   */
  @CheckResult
  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    // Glide builds this through as(Bitmap.class), so the runtime object is already a
    // GlideRequestBuilder.
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  /**
   * Returns a request builder that defaults to loading {@link GifDrawable}s.
   */
  @CheckResult
  @Override
  public GlideRequestBuilder<GifDrawable> asGif() {
    return (GlideRequestBuilder<GifDrawable>) super.asGif();
  }

  /**
   * Returns a request builder that defaults to loading {@link Drawable}s.
   */
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
    // Even a Bitmap model goes through the Drawable builder, so the loaded target type is
    // Drawable.
    return (GlideRequestBuilder<Drawable>) super.load(bitmap);
  }

  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<Drawable>) super.load(drawable);
  }

  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable String string) {
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  @CheckResult
  @SuppressWarnings("ConstantConditions")
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
    return (GlideRequestBuilder<Drawable>) super.load(uri);
  }

  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable File file) {
    return (GlideRequestBuilder<Drawable>) super.load(file);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(
      @RawRes @DrawableRes @Nullable Integer resourceId) {
    // The resource id is resolved through the context and may name a raw or drawable resource.
    return (GlideRequestBuilder<Drawable>) super.load(resourceId);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable URL url) {
    return (GlideRequestBuilder<Drawable>) super.load(url);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable byte[] model) {
    // The bytes are treated as encoded image data and decoded like any other model.
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
    // Glide picks the loader from the model's runtime class when the request runs.
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  @CheckResult
  @Override
  public GlideRequestBuilder<File> downloadOnly() {
    // Such a builder delivers the cached source File instead of a decoded image.
    return (GlideRequestBuilder<File>) super.downloadOnly();
  }

  @CheckResult
  @Override
  public GlideRequestBuilder<File> download(@Nullable Object model) {
    // Same as downloadOnly, with the model already set on the builder.
    return (GlideRequestBuilder<File>) super.download(model);
  }

  @CheckResult
  @Override
  public GlideRequestBuilder<File> asFile() {
    return (GlideRequestBuilder<File>) super.asFile();
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // Options that already have the app's type are stored as they are, so the stored defaults have
    // one type whichever setter is used.
    if (toSet instanceof GlideRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      // Plain options are wrapped in the app's own options type.
      super.setRequestOptions(new GlideRequestOptions().apply(toSet));
    }
  }
}
