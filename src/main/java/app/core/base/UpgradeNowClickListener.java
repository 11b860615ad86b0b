/*
 * Click handler for the update dialog's main button. It either hands the click to the screen's
 * forced logout or sends the user to the store listing for the running package.
 */
package app.core.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brateria.base.UpdateScreen;

/**
 * The dialog's main button: with error code 101 it logs out, otherwise it opens the app's page in
 * the store.
 */
public final class UpgradeNowClickListener implements View.OnClickListener {
    public final UpdateScreen screen;

    public UpgradeNowClickListener(UpdateScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        if (screen.errorCode == 101) {
            screen.forceLogout(view);
            return;
        }
        // The running package's own name, so the listing opened is always this app's.
        String packageName = screen.getPackageName();
        try {
            // The market scheme needs a store app to resolve it; without one, startActivity throws
            // ActivityNotFoundException, which is caught below.
            screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: the store page opens in the browser.
            screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
