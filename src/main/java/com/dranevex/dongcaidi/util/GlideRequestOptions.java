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
   * Each base override forwards to a final method below. That method calls the same base method
   * and casts, so chained calls keep the GlideRequestOptions type.
   */
  @Override
  public RequestOptions clone() {
    return copy();
  }

  @Override
  public RequestOptions sizeMultiplier(float value) {
    return with(value);
  }

  @Override
  public RequestOptions placeholder(int value) {
    return firstValue(value);
  }

  @Override
  public RequestOptions override(int first, int second) {
    return with(first, second);
  }

  @Override
  public RequestOptions placeholder(Drawable drawable) {
    return with(drawable);
  }

  @Override
  public RequestOptions downsample(DownsampleStrategy option) {
    return with(option);
  }

  @Override
  public <T> RequestOptions set(Option<T> option, T value) {
    return with(option, value);
  }

  @Override
  public RequestOptions transform(Transformation<Bitmap> option) {
    return with(option);
  }

  @Override
  public RequestOptions apply(RequestOptions options) {
    return with(options);
  }

  @Override
  public RequestOptions priority(Priority option) {
    return with(option);
  }

  @Override
  public RequestOptions skipMemoryCache(boolean flag) {
    return firstFlag(flag);
  }

  @Override
  public RequestOptions transforms(Transformation<Bitmap>... items) {
    return with(items);
  }

  @Override
  public RequestOptions error(int value) {
    return secondValue(value);
  }

  @Override
  public RequestOptions diskCacheStrategy(DiskCacheStrategy option) {
    return with(option);
  }

  @Override
  public RequestOptions signature(Key option) {
    return with(option);
  }

  @Override
  public RequestOptions decode(Class<?> type) {
    return with(type);
  }

  @Override
  public RequestOptions onlyRetrieveFromCache(boolean flag) {
    return secondFlag(flag);
  }

  @Override
  public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return thirdFlag(flag);
  }

  @Override
  public RequestOptions centerCrop() {
    return firstPreset();
  }

  @Override
  public RequestOptions fitCenter() {
    return secondPreset();
  }

  @Override
  public RequestOptions centerInside() {
    return thirdPreset();
  }

  @Override
  public RequestOptions circleCrop() {
    return fourthPreset();
  }

  @Override
  public RequestOptions dontTransform() {
    return fifthPreset();
  }

  @Override
  public RequestOptions dontAnimate() {
    return sixthPreset();
  }

  @Override
  public RequestOptions disallowHardwareConfig() {
    return seventhPreset();
  }

  /**
   * Every cast below holds only if the base call returns a GlideRequestOptions. Any other object
   * throws ClassCastException here.
   */
  public final GlideRequestOptions with(float value) {
    return (GlideRequestOptions) super.sizeMultiplier(value);
  }

  public final GlideRequestOptions firstFlag(boolean flag) {
    return (GlideRequestOptions) super.skipMemoryCache(flag);
  }

  public final GlideRequestOptions secondFlag(boolean flag) {
    return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  public final GlideRequestOptions with(DiskCacheStrategy option) {
    return (GlideRequestOptions) super.diskCacheStrategy(option);
  }

  public final GlideRequestOptions with(Priority option) {
    return (GlideRequestOptions) super.priority(option);
  }

  public final GlideRequestOptions with(Drawable drawable) {
    return (GlideRequestOptions) super.placeholder(drawable);
  }

  public final GlideRequestOptions firstValue(int value) {
    return (GlideRequestOptions) super.placeholder(value);
  }

  public final GlideRequestOptions secondValue(int value) {
    return (GlideRequestOptions) super.error(value);
  }

  public final GlideRequestOptions thirdFlag(boolean flag) {
    return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  public final GlideRequestOptions with(int first, int second) {
    return (GlideRequestOptions) super.override(first, second);
  }

  public final GlideRequestOptions with(Key option) {
    return (GlideRequestOptions) super.signature(option);
  }

  public final GlideRequestOptions copy() {
    return (GlideRequestOptions) super.clone();
  }

  public final <T> GlideRequestOptions with(Option<T> option, T value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  public final GlideRequestOptions with(Class<?> type) {
    return (GlideRequestOptions) super.decode(type);
  }

  public final GlideRequestOptions with(DownsampleStrategy option) {
    return (GlideRequestOptions) super.downsample(option);
  }

  public final GlideRequestOptions firstPreset() {
    return (GlideRequestOptions) super.centerCrop();
  }

  public final GlideRequestOptions secondPreset() {
    return (GlideRequestOptions) super.fitCenter();
  }

  public final GlideRequestOptions thirdPreset() {
    return (GlideRequestOptions) super.centerInside();
  }

  public final GlideRequestOptions with(Transformation<Bitmap> option) {
    return (GlideRequestOptions) super.transform(option);
  }

  @SafeVarargs
  public final GlideRequestOptions with(Transformation<Bitmap>... items) {
    return (GlideRequestOptions) super.transforms(items);
  }

  public final GlideRequestOptions fourthPreset() {
    return (GlideRequestOptions) super.circleCrop();
  }

  public final GlideRequestOptions fifthPreset() {
    return (GlideRequestOptions) super.dontTransform();
  }

  public final GlideRequestOptions with(RequestOptions options) {
    return (GlideRequestOptions) super.apply(options);
  }

  public final GlideRequestOptions sixthPreset() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  public final GlideRequestOptions seventhPreset() {
    return (GlideRequestOptions) super.disallowHardwareConfig();
  }
}
