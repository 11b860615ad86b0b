package e.c.a;

import android.content.Context;

import androidx.annotation.NonNull;

import app.imageutil.GlideRequestManager;

import e.c.a.q.p;
import e.c.a.q.q;

/**
 * Implements p.b; every request manager it returns is a GlideRequestManager, so callers expecting
 * k_2 get that type.
 */
public final class a implements p.b {

  /**
   * Returns a newly constructed {@link GlideRequestManager} for the given arguments.
   *
   * @param glide The {@link c} to use.
   * @param lifecycle The {@link e.c.a.q.l_2} to use.
   * @param requestManagerTreeNode The {@link q} to use.
   * @param context The context to use.
   */
  @Override
  @NonNull
  public k_2 a(@NonNull c glide, @NonNull e.c.a.q.l_2 lifecycle,
      @NonNull q requestManagerTreeNode, @NonNull Context context) {
    return new GlideRequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }
}
