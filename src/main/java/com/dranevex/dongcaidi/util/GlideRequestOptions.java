package com.dranevex.dongcaidi.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Glide request options whose chained calls keep returning this class.
 */
public final class GlideRequestOptions extends com.bumptech.glide.f.g implements Cloneable {

  /**
   * Each base override forwards to a final method below. That method calls the same base method
   * and casts, so chained calls keep the GlideRequestOptions type.
   */
  @Override
  public com.bumptech.glide.f.g a() {
    return copy();
  }

  @Override
  public com.bumptech.glide.f.g a(float value) {
    return with(value);
  }

  /**
   * a(int) maps to firstValue and b(int) to secondValue. The names follow the letter, since both
   * base methods take one int.
   */
  @Override
  public com.bumptech.glide.f.g a(int value) {
    return firstValue(value);
  }

  @Override
  public com.bumptech.glide.f.g a(int first, int second) {
    return with(first, second);
  }

  @Override
  public com.bumptech.glide.f.g a(Drawable drawable) {
    return with(drawable);
  }

  @Override
  public com.bumptech.glide.f.g a(com.bumptech.glide.c.d.a.k option) {
    return with(option);
  }

  @Override
  public com.bumptech.glide.f.g a(com.bumptech.glide.c.j option, Object value) {
    return with(option, value);
  }

  @Override
  public com.bumptech.glide.f.g a(com.bumptech.glide.c.n option) {
    return with(option);
  }

  @Override
  public com.bumptech.glide.f.g a(com.bumptech.glide.f.g options) {
    return with(options);
  }

  @Override
  public com.bumptech.glide.f.g a(com.bumptech.glide.i option) {
    return with(option);
  }

  /**
   * a, b and c(boolean) map to firstFlag, secondFlag and thirdFlag in that order. The names follow
   * the letter order, not what the flag does.
   */
  @Override
  public com.bumptech.glide.f.g a(boolean flag) {
    return firstFlag(flag);
  }

  @Override
  public com.bumptech.glide.f.g a(com.bumptech.glide.c.n[] items) {
    return with(items);
  }

  @Override
  public com.bumptech.glide.f.g b(int value) {
    return secondValue(value);
  }

  @Override
  public com.bumptech.glide.f.g b(com.bumptech.glide.c.b.i option) {
    return with(option);
  }

  @Override
  public com.bumptech.glide.f.g b(com.bumptech.glide.c.h option) {
    return with(option);
  }

  @Override
  public com.bumptech.glide.f.g b(Class type) {
    return with(type);
  }

  @Override
  public com.bumptech.glide.f.g b(boolean flag) {
    return secondFlag(flag);
  }

  @Override
  public com.bumptech.glide.f.g c(boolean flag) {
    return thirdFlag(flag);
  }

  /**
   * clone and a() both return copy(), so they give the same result.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  /**
   * d through j map to firstPreset through seventhPreset in letter order.
   */
  @Override
  public com.bumptech.glide.f.g d() {
    return firstPreset();
  }

  @Override
  public com.bumptech.glide.f.g e() {
    return secondPreset();
  }

  @Override
  public com.bumptech.glide.f.g f() {
    return thirdPreset();
  }

  @Override
  public com.bumptech.glide.f.g g() {
    return fourthPreset();
  }

  @Override
  public com.bumptech.glide.f.g h() {
    return fifthPreset();
  }

  @Override
  public com.bumptech.glide.f.g i() {
    return sixthPreset();
  }

  @Override
  public com.bumptech.glide.f.g j() {
    return seventhPreset();
  }

  /**
   * Every cast below holds only if the base call returns a GlideRequestOptions. Any other object
   * throws ClassCastException here.
   */
  public final GlideRequestOptions with(float value) {
    return (GlideRequestOptions) super.a(value);
  }

  public final GlideRequestOptions firstFlag(boolean flag) {
    return (GlideRequestOptions) super.a(flag);
  }

  public final GlideRequestOptions secondFlag(boolean flag) {
    return (GlideRequestOptions) super.b(flag);
  }

  public final GlideRequestOptions with(com.bumptech.glide.c.b.i option) {
    return (GlideRequestOptions) super.b(option);
  }

  public final GlideRequestOptions with(com.bumptech.glide.i option) {
    return (GlideRequestOptions) super.a(option);
  }

  public final GlideRequestOptions with(Drawable drawable) {
    return (GlideRequestOptions) super.a(drawable);
  }

  public final GlideRequestOptions firstValue(int value) {
    return (GlideRequestOptions) super.a(value);
  }

  public final GlideRequestOptions secondValue(int value) {
    return (GlideRequestOptions) super.b(value);
  }

  public final GlideRequestOptions thirdFlag(boolean flag) {
    return (GlideRequestOptions) super.c(flag);
  }

  public final GlideRequestOptions with(int first, int second) {
    return (GlideRequestOptions) super.a(first, second);
  }

  public final GlideRequestOptions with(com.bumptech.glide.c.h option) {
    return (GlideRequestOptions) super.b(option);
  }

  public final GlideRequestOptions copy() {
    return (GlideRequestOptions) super.a();
  }

  /**
   * The generic signature ties value to the option's type. The a(j, Object) override passes any
   * Object through unchecked.
   */
  public final <T> GlideRequestOptions with(com.bumptech.glide.c.j<T> option, T value) {
    return (GlideRequestOptions) super.a(option, value);
  }

  public final GlideRequestOptions with(Class<?> type) {
    return (GlideRequestOptions) super.b(type);
  }

  public final GlideRequestOptions with(com.bumptech.glide.c.d.a.k option) {
    return (GlideRequestOptions) super.a(option);
  }

  public final GlideRequestOptions firstPreset() {
    return (GlideRequestOptions) super.d();
  }

  public final GlideRequestOptions secondPreset() {
    return (GlideRequestOptions) super.e();
  }

  public final GlideRequestOptions thirdPreset() {
    return (GlideRequestOptions) super.f();
  }

  /**
   * The raw n arguments from the overrides reach this overload and the varargs one through
   * unchecked conversion.
   */
  public final GlideRequestOptions with(com.bumptech.glide.c.n<Bitmap> option) {
    return (GlideRequestOptions) super.a(option);
  }

  @SafeVarargs
  public final GlideRequestOptions with(com.bumptech.glide.c.n<Bitmap>... items) {
    return (GlideRequestOptions) super.a(items);
  }

  public final GlideRequestOptions fourthPreset() {
    return (GlideRequestOptions) super.g();
  }

  public final GlideRequestOptions fifthPreset() {
    return (GlideRequestOptions) super.h();
  }

  public final GlideRequestOptions with(com.bumptech.glide.f.g options) {
    return (GlideRequestOptions) super.a(options);
  }

  public final GlideRequestOptions sixthPreset() {
    return (GlideRequestOptions) super.i();
  }

  public final GlideRequestOptions seventhPreset() {
    return (GlideRequestOptions) super.j();
  }
}
