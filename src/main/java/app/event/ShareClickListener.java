/*
 * Shares the event's first media URL together with its title through AppUtils.shareMedia.
 */
package app.event;

import android.view.View;

import app.imageutil.AppUtils;
import app.imageutil.ImageLoader;
import app.model.EventMedia;

import com.brateria.event.EventDetails;

public class ShareClickListener implements View.OnClickListener {
    public final EventDetails activity;

    public ShareClickListener(EventDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageLoader.Companion.pulseView(view);
        try {
            // An empty media list, or any failure while sharing, is caught and logged. In that
            // case the tap only pulses the view.
            EventMedia e = activity.event.getWebinarMedias().get(0);
            AppUtils.shareMedia(activity.getActivity(), e.getMediaUrl(), activity.event.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
