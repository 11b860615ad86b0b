/*
 * Opens the event's share URL in an app the user picks, but only for live sessions the user has
 * registered for.
 */
package app.event;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.imageutil.ImageLoader;

import com.brateria.event.EventDetails;

public class OpenLinkClickListener implements View.OnClickListener {
    public final EventDetails activity;

    public OpenLinkClickListener(EventDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageLoader.Companion.pulseView(view);
        try {
            // In every other case the tap only pulses the view.
            if (activity.event.getType() == 1
                    && activity.event.getIsRegistered() == 1) {
                // The chooser lets the user choose the app that handles the URL. Failures, for
                // example when the share URL cannot be built, are logged and the screen stays as
                // it is.
                activity.startActivity(Intent
                        .createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                activity.getShareUrl())), "Open with"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
