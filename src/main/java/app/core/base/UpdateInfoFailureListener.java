/*
 * Failure callback for Play's update-info request. It prints the exception and falls back to the
 * screen's error dialog, so the user still gets a message when Play gives no answer.
 */
package app.core.base;

import com.brateria.base.UpdateScreen;
import com.google.android.play.core.tasks.OnFailureListener;

/**
 * Play could not tell about an update (e.g. the app was not installed from Play): the static
 * dialog with the server's message is shown instead.
 */
public final class UpdateInfoFailureListener implements OnFailureListener {
    public final UpdateScreen screen;

    public UpdateInfoFailureListener(UpdateScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onFailure(Exception e) {
        e.printStackTrace();
        screen.showErrorDialog();
    }
}
