/*
 * Bottom sheet that shows a video layout and looks after the host activity's orientation for its
 * whole life. onCreate records the host's requested orientation, or takes it from saved state, and
 * onSaveInstanceState carries that value across recreation. onDismiss restores it unless the host
 * is only being recreated. onViewCreated attaches BottomSheetShowListener with the sheet and its
 * view, and that listener handles the showing.
 */
package app.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brateria.international.R;

/**
 * Full-screen bottom sheet that plays the YouTube link passed under the "url" argument. The
 * sheet turns the screen to landscape when shown and gives the host back its own orientation
 * when dismissed.
 */
public final class VideoDialogFragment extends BottomSheetDialogFragment {

    /**
     * The host's requested orientation from before the sheet was shown.
     */
    private int previousOrientation;

    /**
     * An empty public constructor, since the fragment manager recreates fragments with it; the
     * link travels in the arguments Bundle instead.
     */
    public VideoDialogFragment() {
    }

    /**
     * The YouTube video id of url, or null when url is no YouTube link.
     */
    public static String getVideoId(String url) {
        // Delegates to YoutubeUtils.getVideoId, the same test openMedia uses to send a link to
        // this sheet.
        return YoutubeUtils.getVideoId(url);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // After a recreation the activity is already turned, so the saved value is kept.
        previousOrientation = bundle != null ? bundle.getInt("orientation") : requireActivity().getRequestedOrientation();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.f_video_dialog, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // getDialog is null when the fragment is not used as a dialog, and then no show listener
        // is set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Set here because the dialog is shown in onStart, after onViewCreated, so the
            // listener is already attached when it fires.
            dialog.setOnShowListener(new BottomSheetShowListener(this, view));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate after a recreation reads the first orientation, not the one the
        // sheet set.
        outState.putInt("orientation", previousOrientation);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // A dismiss that comes from the host being recreated keeps the landscape it asked for.
        if (activity != null && !activity.isChangingConfigurations()) {
            // Restores the value from before the sheet; for example, a host that had set no
            // orientation goes back to SCREEN_ORIENTATION_UNSPECIFIED.
            activity.setRequestedOrientation(previousOrientation);
        }
    }
}
