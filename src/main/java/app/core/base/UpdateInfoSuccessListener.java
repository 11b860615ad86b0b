/*
 * Success callback for Play's update-info request that decides what the UpdateScreen shows next.
 * The update type is chosen from the screen's error code first. The install status is then checked
 * before availability, so a finished download is offered for install rather than fetched again.
 */
package app.core.base;

import android.content.IntentSender;

import com.brateria.base.UpdateScreen;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * An update already downloaded shows the install view; an available one starts Play's update flow
 * (immediate for 107, flexible for 111), answered in UpdateScreen.onActivityResult; otherwise the
 * static dialog is shown.
 */
public final class UpdateInfoSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final UpdateScreen screen;

    public UpdateInfoSuccessListener(UpdateScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        // Example: errorCode 107 gives IMMEDIATE, while 111 or any other code gives FLEXIBLE.
        int updateType = screen.errorCode == 107 ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            screen.showDownloaded();
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(updateType)) {
            try {
                // The screen is the activity Play starts its flow from, and screen.requestCode is
                // the code the result comes back under.
                screen.updateManager.startUpdateFlowForResult(info, updateType, screen, screen.requestCode);
            } catch (IntentSender.SendIntentException e) {
                // If the flow cannot be started, the static dialog is shown instead.
                e.printStackTrace();
                screen.showErrorDialog();
            }
        } else {
            // Reached when no update is available, or when the chosen type is not allowed for it.
            screen.showErrorDialog();
        }
    }
}
