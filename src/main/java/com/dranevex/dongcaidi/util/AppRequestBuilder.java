/*
 * Extends Glide's request builder with setters that change this request's options and return the
 * same builder, so calls can be chained. Each setter first makes sure requestOptions is a
 * GlideRequestOptions. It either uses the mutable options when they already have that type, or
 * copies the current options into a new GlideRequestOptions. It then applies one option and stores
 * the result back in requestOptions. The overridden apply, load and clone methods only narrow the
 * return type, so a chain keeps access to these setters after calling them.
 */
package com.dranevex.dongcaidi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * TranscodeType is the resource type the request delivers, such as Bitmap, Drawable or File;
 * AppRequestManager.as creates the instances through the package-private constructor.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  AppRequestBuilder(Glide glide,
      RequestManager requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * These overrides only cast, relying on the superclass returning this same builder, so they
   * change the static type and nothing else.
   */
  @Override
  public AppRequestBuilder<TranscodeType> apply(RequestOptions options) {
    return (AppRequestBuilder<TranscodeType>) super.apply(options);
  }

  @Override
  public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
    return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  @Override
  public AppRequestBuilder<TranscodeType> load(Object model) {
    return (AppRequestBuilder<TranscodeType>) super.load(model);
  }

  @Override
  public AppRequestBuilder<TranscodeType> load(String string) {
    return (AppRequestBuilder<TranscodeType>) super.load(string);
  }

  @Override
  public AppRequestBuilder<TranscodeType> clone() {
    return (AppRequestBuilder<TranscodeType>) super.clone();
  }

  public AppRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
    // Both branches assign requestOptions, so the change is kept even when getMutableOptions
    // returned an instance other than the one held in the field.
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions)getMutableOptions()).skipMemoryCache(skipMemoryCache);
    } else {
      // Copies every option already set onto a new GlideRequestOptions before adding this one, so
      // earlier settings are not lost and later setters can take the first branch.
      requestOptions = new GlideRequestOptions().apply(requestOptions).skipMemoryCache(skipMemoryCache);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setPriority(Priority priority) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions)getMutableOptions()).priority(priority);
    } else {
      requestOptions = new GlideRequestOptions().apply(requestOptions).priority(priority);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setPlaceholder(Drawable placeholderDrawable) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions)getMutableOptions()).placeholder(placeholderDrawable);
    } else {
      requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(placeholderDrawable);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setPlaceholderResId(int placeholderId) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions)getMutableOptions()).placeholder(placeholderId);
    } else {
      requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(placeholderId);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setErrorResId(int errorResId) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions)getMutableOptions()).error(errorResId);
    } else {
      requestOptions = new GlideRequestOptions().apply(requestOptions).error(errorResId);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setTransformation(Transformation<Bitmap> transformation) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions)getMutableOptions()).transform(transformation);
    } else {
      requestOptions = new GlideRequestOptions().apply(requestOptions).transform(transformation);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setTransformations(Transformation<Bitmap>... transformations) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions)getMutableOptions()).transforms(transformations);
    } else {
      requestOptions = new GlideRequestOptions().apply(requestOptions).transforms(transformations);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setCenterCrop() {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions)getMutableOptions()).centerCrop();
    } else {
      requestOptions = new GlideRequestOptions().apply(requestOptions).centerCrop();
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setFitCenter() {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions)getMutableOptions()).fitCenter();
    } else {
      requestOptions = new GlideRequestOptions().apply(requestOptions).fitCenter();
    }
    return this;
  }
}
