/*
 * Narrows the return type of a set of Glide RequestOptions setters. Each override here calls the
 * same base method with the same arguments and changes nothing else, so Glide applies the options
 * exactly as RequestOptions would. Because every result is typed as GlideRequestOptions, a chain
 * such as centerCrop().placeholder(res).error(res) can be held in a GlideRequestOptions variable
 * without a cast at the call site.
 */
package com.dranevex.dongcaidi.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options whose chained calls keep returning this class.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  /**
   * Each override calls the same base method and casts, so chained calls keep the
   * GlideRequestOptions type; the cast holds because the base call returns this object or its copy.
   */
  @Override
  public GlideRequestOptions clone() {
    // Cloneable together with the narrowed return type lets callers copy a configured set of
    // options and keep adjusting the copy as this class.
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions sizeMultiplier(float value) {
    return (GlideRequestOptions) super.sizeMultiplier(value);
  }

  @Override
  public GlideRequestOptions placeholder(int value) {
    return (GlideRequestOptions) super.placeholder(value);
  }

  @Override
  public GlideRequestOptions override(int first, int second) {
    return (GlideRequestOptions) super.override(first, second);
  }

  @Override
  public GlideRequestOptions placeholder(Drawable drawable) {
    return (GlideRequestOptions) super.placeholder(drawable);
  }

  @Override
  public GlideRequestOptions downsample(DownsampleStrategy option) {
    return (GlideRequestOptions) super.downsample(option);
  }

  /**
   * The shared type parameter T means set only accepts a value whose type matches the option's
   * type.
   */
  @Override
  public <T> GlideRequestOptions set(Option<T> option, T value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  @Override
  public GlideRequestOptions transform(Transformation<Bitmap> option) {
    return (GlideRequestOptions) super.transform(option);
  }

  @Override
  public GlideRequestOptions apply(RequestOptions options) {
    return (GlideRequestOptions) super.apply(options);
  }

  @Override
  public GlideRequestOptions priority(Priority option) {
    return (GlideRequestOptions) super.priority(option);
  }

  @Override
  public GlideRequestOptions skipMemoryCache(boolean flag) {
    return (GlideRequestOptions) super.skipMemoryCache(flag);
  }

  @SafeVarargs
  @Override
  public final GlideRequestOptions transforms(Transformation<Bitmap>... items) {
    return (GlideRequestOptions) super.transforms(items);
  }

  @Override
  public GlideRequestOptions error(int value) {
    return (GlideRequestOptions) super.error(value);
  }

  @Override
  public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy option) {
    return (GlideRequestOptions) super.diskCacheStrategy(option);
  }

  @Override
  public GlideRequestOptions signature(Key option) {
    return (GlideRequestOptions) super.signature(option);
  }

  @Override
  public GlideRequestOptions decode(Class<?> type) {
    return (GlideRequestOptions) super.decode(type);
  }

  @Override
  public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }

  @Override
  public GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.fitCenter();
  }

  @Override
  public GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.centerInside();
  }

  @Override
  public GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.circleCrop();
  }

  @Override
  public GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.dontTransform();
  }

  @Override
  public GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  @Override
  public GlideRequestOptions disallowHardwareConfig() {
    return (GlideRequestOptions) super.disallowHardwareConfig();
  }
}
