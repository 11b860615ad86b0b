/*
 * Makes Glide build every request manager as a GlideRequestManager. applyTo puts an instance on
 * the GlideBuilder, so it must run while Glide is being configured, before the Glide instance is
 * built. Glide then calls build for each request manager it needs, and build passes its four
 * arguments through unchanged.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.imageutil.GlideRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Implements RequestManagerRetriever.RequestManagerFactory; every request manager it returns is a
 * GlideRequestManager, so callers expecting RequestManager get that type.
 */
public final class GlideRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

  /**
   * Puts this factory on the builder. Glide sets the factory of its generated module before it
   * applies the app's module, so the app's module calling this replaces that one.
   */
  public static void applyTo(@NonNull GlideBuilder builder) {
    // The factory holds no state, so a new instance per builder shares nothing.
    builder.setRequestManagerFactory(new GlideRequestManagerFactory());
  }

  /**
   * Returns a newly constructed {@link GlideRequestManager} for the given arguments.
   *
   * @param glide The {@link Glide} to use.
   * @param lifecycle The {@link Lifecycle} to use.
   * @param requestManagerTreeNode The {@link RequestManagerTreeNode} to use.
   * @param context The context to use.
   */
  @Override
  @NonNull
  public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
    return new GlideRequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }
}
