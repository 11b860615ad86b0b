package app.imageutil;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import e.c.a.p.s;

/**
 * Each chain method casts back to GlideRequestBuilder so a chain started here keeps this type to
 * the end. A cast throws ClassCastException if the superclass returns another type.
 */
public class GlideRequestBuilder<TranscodeType> extends e.c.a.j_2<TranscodeType> implements Cloneable {
   public GlideRequestBuilder(@NonNull e.c.a.c glide, @NonNull e.c.a.k_2 requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
      super(glide, requestManager, transcodeClass, context);
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> centerCrop() {
      // A new i_2 is created on every call, paired with m_2.c.
      return (GlideRequestBuilder)this.E(e.c.a.p.w.c.m_2.c, new e.c.a.p.w.c.i_2());
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> applyRequestOptions(@NonNull e.c.a.t.a<?> options) {
      return (GlideRequestBuilder)super.I_2(options);
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> dontTransition() {
      // Sets option b_3 to TRUE on this request.
      return (GlideRequestBuilder)this.y(e.c.a.p.w.g.i_2.b_3, Boolean.TRUE);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> u(@DrawableRes int resId) {
      return (GlideRequestBuilder)super.u(resId);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a k(@Nullable Drawable drawable) {
      return (GlideRequestBuilder)super.k(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a B(boolean value) {
      return (GlideRequestBuilder)super.B(value);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a C(@NonNull s transformation) {
      return (GlideRequestBuilder)this.D(transformation, true);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a G(boolean value) {
      return (GlideRequestBuilder)super.G(value);
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull e.c.a.p.u.k_2 strategy) {
      // g delegates here, so changing this method changes both entry points.
      return (GlideRequestBuilder)super.g(strategy);
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> transition(@Nullable e.c.a.t.e_2<TranscodeType> listener) {
      // H delegates here.
      return (GlideRequestBuilder)super.H(listener);
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> override(int width, int height) {
      // t delegates here.
      return (GlideRequestBuilder)super.t(width, height);
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
      // Same path as B; this name exists only for readable chains.
      return (GlideRequestBuilder)super.B(skip);
   }

   @Override
   @CheckResult
   public GlideRequestBuilder<TranscodeType> clone() {
      // d_4 returns this, so both cloning paths give a GlideRequestBuilder.
      return (GlideRequestBuilder)super.clone();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a b(@NonNull e.c.a.t.a options) {
      // b and I_2 both go through applyRequestOptions, so options reach the superclass by one
      // route.
      return this.applyRequestOptions(options);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a f(@NonNull Class resourceClass) {
      return (GlideRequestBuilder)super.f(resourceClass);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a g(@NonNull e.c.a.p.u.k_2 strategy) {
      return this.diskCacheStrategy(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a v(@Nullable Drawable drawable) {
      return (GlideRequestBuilder)super.v(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a y(@NonNull e.c.a.p.n_2 option, @NonNull Object value) {
      return (GlideRequestBuilder)super.y(option, value);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a i(@NonNull e.c.a.p.w.c.m_2 strategy) {
      return (GlideRequestBuilder)super.i(strategy);
   }

   @Override
   @CheckResult
   public e.c.a.t.a d_4() {
      return this.clone();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a o() {
      return (GlideRequestBuilder)super.o();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a q() {
      return (GlideRequestBuilder)super.q();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a r() {
      return (GlideRequestBuilder)super.r();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.j_2 H(@Nullable e.c.a.t.e_2 listener) {
      return this.transition(listener);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.j_2 P(@Nullable Object model) {
      // P and Q both pass through R, so string models and other models are handled alike.
      return (GlideRequestBuilder)this.R(model);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.j_2 Q(@Nullable String url) {
      return (GlideRequestBuilder)this.R(url);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a A(@NonNull e.c.a.p.m_2 key) {
      return (GlideRequestBuilder)super.A(key);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.j_2 I_2(@NonNull e.c.a.t.a options) {
      return this.applyRequestOptions(options);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a w(@NonNull e.c.a.h_2 priority) {
      return (GlideRequestBuilder)super.w(priority);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a t(int width, int height) {
      return this.override(width, height);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> j(@DrawableRes int resId) {
      return (GlideRequestBuilder)super.j(resId);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.j_2 O(@DrawableRes @Nullable @RawRes Integer resourceId) {
      return (GlideRequestBuilder)super.O(resourceId);
   }
}
