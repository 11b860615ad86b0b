/*
 * Bottom sheet callback that ends the video dialog when the user drags the sheet down; slide
 * offsets are ignored.
 */
package app.player;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final VideoDialogFragment fragment;

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    // Closes the dialog once the sheet is collapsed or hidden.
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // 4 is STATE_COLLAPSED and 5 is STATE_HIDDEN.
        if (newState == 4 || newState == 5) {
            this.fragment.dismiss();
        }

    }

    public BottomSheetStateCallback(VideoDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
