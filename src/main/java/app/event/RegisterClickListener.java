/*
 * Handles the register button on the event details screen. When the event supports in-app
 * registration, it disables the button, shows a registering label and starts the registration work
 * on the IO dispatcher inside the view model's scope, so the work is tied to the view model's
 * lifetime rather than to the click. Otherwise it opens the share URL in the in-app web viewer.
 */
package app.event;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;

import app.imageutil.AppUtils;
import app.imageutil.ImageLoader;

import com.brateria.event.EventDetails;
import com.brateria.international.R;
import com.brateria.viewer.WebPageViewer;

import kotlinx.coroutines.Dispatchers;

public class RegisterClickListener implements View.OnClickListener {
    public final EventDetails activity;

    public RegisterClickListener(EventDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Registration value 1 means the app registers the user itself. Any other value sends the
        // user to the web page instead.
        if (activity.event.getRegistration() == 1) {
            // Disabled so that repeated taps cannot start several registration requests.
            v.setClickable(false);
            ((TextView) activity.findViewById(R.id.tvRegister))
                    .setText(R.string.registering);
            SessionViewModel viewModel = activity.getViewModel();
            // Runs the registration in the view model's coroutine scope
            AppUtils.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), null,
                    new RegisterCoroutine(viewModel, activity.event, null), 2, null);
        }
        else {
            ImageLoader.Companion.pulseView(v);
            try {
                // The viewer receives a fixed "Webinar" title. Any failure while starting it is
                // logged, and the button is left enabled.
                activity.startActivity(new Intent(activity.getActivity(), WebPageViewer.class)
                        .putExtra("title", "Webinar")
                        .putExtra("url", activity.getShareUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
