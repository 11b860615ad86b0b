/*
 * Opens VideoSheetFragment as a bottom sheet for one video item. The item goes into the fragment's
 * arguments under "videoItem", and the sheet is shown with the tag ViewMoreBottomSheet.
 */
package app.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.clinical.VideoSheetFragment;
import app.imageutil.ImageLoader;
import app.model.VideoItem;

import kotlin.jvm.internal.Intrinsics;

public final class ViewMoreClickListener implements View.OnClickListener {
    public final VideoItem item;

    public ViewMoreClickListener(VideoItem videoItem) {
        this.item = videoItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        VideoItem videoItem = this.item;
        Intrinsics.checkNotNullParameter(videoItem, "$item");
        ImageLoader.Companion companion = ImageLoader.Companion;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // The pulse plays before the sheet opens.
        companion.pulseView(it);
        Context context = it.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(videoItem, "videoItem");
        VideoSheetFragment videoSheetFragment = new VideoSheetFragment();
        // Arguments survive fragment recreation, so the sheet can read the item again after a
        // configuration change.
        Bundle bundle = new Bundle();
        // VideoItem must be Parcelable for this to compile.
        bundle.putParcelable("videoItem", videoItem);
        videoSheetFragment.setArguments(bundle);
        // The tapped view's context must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        videoSheetFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "ViewMoreBottomSheet");
    }
}
