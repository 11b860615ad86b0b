/*
 * Plays a testimonial video when its list entry is tapped: the view gets the pulse effect, then
 * the item's media path and title go to the player helper along with the view's context.
 */
package app.home2;

import android.content.Context;
import android.view.View;

import app.imageutil.AppUtils;
import app.imageutil.ImageLoader;
import app.model.VideoItem;

public final class TestimonialItemClickListener implements View.OnClickListener {

    public final VideoItem item;

    public TestimonialItemClickListener(VideoItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ImageLoader.Companion.pulseView(view);
        Context context = view.getContext();
        AppUtils.playVideo(context, item.getMediaPath(), item.getTitle());
    }
}
