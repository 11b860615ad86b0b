/*
 * Click handler that keeps its UpdateScreen and, on click, asks that screen's update manager to
 * install the update Play has already downloaded.
 */
package app.core.base;

import android.view.View;

import com.brateria.base.UpdateScreen;

/**
 * "install update" on the downloaded view: installs the update that Play has downloaded.
 */
public final class InstallUpdateClickListener implements View.OnClickListener {
    public final UpdateScreen screen;

    public InstallUpdateClickListener(UpdateScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.updateManager.completeUpdate();
    }
}
