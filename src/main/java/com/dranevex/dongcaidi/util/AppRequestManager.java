package com.dranevex.dongcaidi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

import java.io.File;

/**
 * Hands out AppRequestBuilder instances so the typed setters are available on every request built
 * here.
 */
public class AppRequestManager extends com.bumptech.glide.l {
  public AppRequestManager(e_2 glide,
      com.bumptech.glide.manager.h lifecycle, com.bumptech.glide.manager.l treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public com.bumptech.glide.k a(Class resourceClass) {
    return asType(resourceClass);
  }

  @Override
  public com.bumptech.glide.k a(Integer resourceId) {
    return loadResource(resourceId);
  }

  @Override
  public com.bumptech.glide.k a(String string) {
    return loadString(string);
  }

  @Override
  public com.bumptech.glide.k f() {
    return asBitmap();
  }

  @Override
  public com.bumptech.glide.k g() {
    return asDrawable();
  }

  @Override
  public com.bumptech.glide.k h() {
    return asFile();
  }

  /**
   * Builds the builder directly with this manager, so requests for any resource class come back as
   * AppRequestBuilder.
   */
  public <ResourceType> AppRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
    return new AppRequestBuilder<>(a, this, resourceClass, b);
  }

  public AppRequestBuilder<Bitmap> asBitmap() {
    return (AppRequestBuilder<Bitmap>) super.f();
  }

  public AppRequestBuilder<Drawable> asDrawable() {
    return (AppRequestBuilder<Drawable>) super.g();
  }

  @Override
  protected void a(com.bumptech.glide.f.g requestOptions) {
    if (requestOptions instanceof GlideRequestOptions) {
      super.a(requestOptions);
    } else {
      super.a(new GlideRequestOptions().b(requestOptions));
    }
  }


  public AppRequestBuilder<Drawable> loadString(String string) {
    return (AppRequestBuilder<Drawable>) super.a(string);
  }

  public AppRequestBuilder<Drawable> loadResource(Integer resourceId) {
    return (AppRequestBuilder<Drawable>) super.a(resourceId);
  }

  public AppRequestBuilder<File> asFile() {
    return (AppRequestBuilder<File>) super.h();
  }
}
