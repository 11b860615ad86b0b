/*
 * Row click handler that keeps the row's VideoItem. On click it passes the item's media path and
 * title to the shared media opener, along with the clicked view's context.
 */
package app.home.adapter;

import android.content.Context;
import android.view.View;

import app.imageutil.AppUtils;
import app.model.VideoItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tapping a row opens the item's media by path and title through AppUtils.openMedia; no pulse
 * plays.
 */
public final class OpenMediaClickListener implements View.OnClickListener {
    public final VideoItem item;

    public OpenMediaClickListener(VideoItem videoItem) {
        this.item = videoItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        VideoItem item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        // The clicked view's own context is used, so AppUtils.openMedia can find the hosting
        // activity from it when a YouTube sheet has to be shown.
        Context context = it.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        AppUtils.openMedia(context, item.getMediaPath(), item.getTitle());
    }
}
