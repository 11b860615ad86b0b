package app.imageutil;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.c.a.p.s;

/**
 * Each override casts the superclass result back to GlideRequestOptions so chained calls keep this
 * type. A cast throws ClassCastException if the superclass returns another type.
 */
public final class GlideRequestOptions extends e.c.a.t.f_2 implements Cloneable {
   @CheckResult
   @NonNull
   public GlideRequestOptions applyOptions(@NonNull e.c.a.t.a<?> options) {
      // b goes through this method, so the two cannot drift apart.
      return (GlideRequestOptions)super.b(options);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a C(@NonNull s transformation) {
      // Calls D with true, not super.C.
      return (GlideRequestOptions)this.D(transformation, true);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a G(boolean value) {
      return (GlideRequestOptions)super.G(value);
   }

   @Override
   @NonNull
   public e.c.a.t.a c() {
      return (GlideRequestOptions)super.c();
   }

   @Override
   @NonNull
   public e.c.a.t.a n() {
      // Unlike the other overrides, this sets E directly on this instance and returns it without
      // calling super.
      this.E = true;
      return this;
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a o() {
      return (GlideRequestOptions)super.o();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a q() {
      return (GlideRequestOptions)super.q();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a r() {
      return (GlideRequestOptions)super.r();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a j(@DrawableRes int resId) {
      return (GlideRequestOptions)super.j(resId);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a k(@Nullable Drawable drawable) {
      return (GlideRequestOptions)super.k(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a l() {
      return (GlideRequestOptions)super.l();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a v(@Nullable Drawable drawable) {
      return (GlideRequestOptions)super.v(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a u(@DrawableRes int resId) {
      return (GlideRequestOptions)super.u(resId);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a y(@NonNull e.c.a.p.n_2 option, @NonNull Object value) {
      return (GlideRequestOptions)super.y(option, value);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a i(@NonNull e.c.a.p.w.c.m_2 strategy) {
      return (GlideRequestOptions)super.i(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a B(boolean value) {
      return (GlideRequestOptions)super.B(value);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a A(@NonNull e.c.a.p.m_2 key) {
      return (GlideRequestOptions)super.A(key);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a w(@NonNull e.c.a.h_2 priority) {
      return (GlideRequestOptions)super.w(priority);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a b(@NonNull e.c.a.t.a options) {
      return this.applyOptions(options);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a f(@NonNull Class resourceClass) {
      return (GlideRequestOptions)super.f(resourceClass);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a g(@NonNull e.c.a.p.u.k_2 strategy) {
      return (GlideRequestOptions)super.g(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.t.a t(int width, int height) {
      return (GlideRequestOptions)super.t(width, height);
   }

   @Override
   @CheckResult
   public Object clone() {
      // clone and d_4 share one path through super.d_4, and both are cast back to this class.
      Object copy = super.d_4();
      return (GlideRequestOptions)copy;
   }

   @Override
   @CheckResult
   public e.c.a.t.a d_4() {
      return (GlideRequestOptions)super.d_4();
   }
}
