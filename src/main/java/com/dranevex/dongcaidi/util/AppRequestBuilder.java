package com.dranevex.dongcaidi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

/**
 * Exposes named, chainable setters that return AppRequestBuilder; the single-letter overrides
 * below route to them so chained calls keep this type.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.k<TranscodeType> implements Cloneable {
  AppRequestBuilder(e_2 glide,
      com.bumptech.glide.l requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public com.bumptech.glide.k a(com.bumptech.glide.f.g options) {
    return applyOptions(options);
  }

  @Override
  public com.bumptech.glide.k a(Integer resourceId) {
    return loadInteger(resourceId);
  }

  @Override
  public com.bumptech.glide.k a(Object model) {
    return loadModel(model);
  }

  @Override
  public com.bumptech.glide.k a(String string) {
    return loadString(string);
  }

  @Override
  public com.bumptech.glide.k b() {
    return cloneRequest();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return cloneRequest();
  }

  /**
   * Every setter follows the same rule. Options that are already a GlideRequestOptions are updated
   * directly. Any other options are first passed into a new GlideRequestOptions so the setter can
   * be applied on that type. The result is stored back and this builder is returned for chaining.
   */
  public AppRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions)a()).e(skipMemoryCache);
    } else {
      b = new GlideRequestOptions().b(b).e(skipMemoryCache);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setPriority(com.bumptech.glide.i priority) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions)a()).b(priority);
    } else {
      b = new GlideRequestOptions().b(b).b(priority);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setPlaceholder(Drawable placeholderDrawable) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions)a()).b(placeholderDrawable);
    } else {
      b = new GlideRequestOptions().b(b).b(placeholderDrawable);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setPlaceholderResId(int placeholderId) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions)a()).c(placeholderId);
    } else {
      b = new GlideRequestOptions().b(b).c(placeholderId);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setErrorResId(int errorResId) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions)a()).d(errorResId);
    } else {
      b = new GlideRequestOptions().b(b).d(errorResId);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setTransformation(com.bumptech.glide.c.n<Bitmap> transformation) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions)a()).b(transformation);
    } else {
      b = new GlideRequestOptions().b(b).b(transformation);
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setTransformations(com.bumptech.glide.c.n<Bitmap>... transformations) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions)a()).b(transformations);
    } else {
      b = new GlideRequestOptions().b(b).b(transformations);
    }
    return this;
  }

  /**
   * Uses the same rule as the setters above: wrap non-GlideRequestOptions options before applying
   * the change.
   */
  public AppRequestBuilder<TranscodeType> setCenterCrop() {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions)a()).M();
    } else {
      b = new GlideRequestOptions().b(b).M();
    }
    return this;
  }

  public AppRequestBuilder<TranscodeType> setFitCenter() {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions)a()).N();
    } else {
      b = new GlideRequestOptions().b(b).N();
    }
    return this;
  }

  /**
   * The cast holds only while the superclass returns this same builder instance.
   */
  public AppRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.f.g options) {
    return (AppRequestBuilder<TranscodeType>) super.a(options);
  }

  public AppRequestBuilder<TranscodeType> loadModel(Object model) {
    return (AppRequestBuilder<TranscodeType>) super.a(model);
  }

  public AppRequestBuilder<TranscodeType> loadString(String string) {
    return (AppRequestBuilder<TranscodeType>) super.a(string);
  }

  public AppRequestBuilder<TranscodeType> loadInteger(Integer resourceId) {
    return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
  }

  /**
   * Returns the copy typed as AppRequestBuilder so chained setters stay available on it.
   */
  public AppRequestBuilder<TranscodeType> cloneRequest() {
    return (AppRequestBuilder<TranscodeType>) super.b();
  }
}
