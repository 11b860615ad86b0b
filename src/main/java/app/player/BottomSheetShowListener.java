/*
 * When the video dialog is shown, this expands its bottom sheet with no peek height and dismisses
 * the fragment once the sheet collapses or hides. It also makes the dialog window fullscreen and
 * forces landscape. Finally it binds a YouTube player view to the fragment's lifecycle and
 * initializes it with native controls off, and YouTubeListener takes over once the player is
 * ready.
 */
package app.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.navigation.ui.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final VideoDialogFragment fragment;
    public final View view;

    @Override
    public final void onShow(DialogInterface dialog) {
        FrameLayout bottomSheet;
        Dialog sheetDialog = fragment.getDialog();
        if (sheetDialog != null) {
            // design_bottom_sheet is the container id the Material bottom sheet dialog uses for
            // its content; stays null when there is no dialog.
            bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
        } else {
            bottomSheet = null;
        }

        if (bottomSheet != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // 3 is STATE_EXPANDED, so the sheet opens fully instead of stopping at a peek height.
            bottomSheetBehavior.setState(3);
            bottomSheetBehavior.setPeekHeight(0);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetStateCallback(fragment));
        }

        YouTubePlayerView youTubePlayerView = view.findViewById(com.brateria.international.R.id.youtube_player_view);
        Dialog currentDialog = fragment.getDialog();
        if ((currentDialog != null ? currentDialog.getWindow() : null) != null) {
            Dialog fullscreenDialog = fragment.getDialog();
            if (fullscreenDialog != null) {
                Window window = fullscreenDialog.getWindow();
                if (window != null) {
                    // 1024 is FLAG_FULLSCREEN, hiding the status bar while this window shows.
                    window.setFlags(1024, 1024);
                }
            }
        }

        Activity activity = fragment.getActivity();
        if (activity != null) {
            // 0 requests landscape orientation for the hosting activity.
            activity.setRequestedOrientation(0);
        }

        // As a lifecycle observer the player view follows the fragment's lifecycle.
        fragment.getLifecycle().addObserver(youTubePlayerView);
        YouTubeListener listener = new YouTubeListener(youTubePlayerView, fragment);
        // controls(0) turns off the IFrame player's own controls.
        youTubePlayerView.initialize(listener, new IFramePlayerOptions.Builder().controls(0).build());
    }

    public BottomSheetShowListener(VideoDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
