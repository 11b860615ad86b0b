/*
 * Click handler that only finishes its UpdateScreen; no update is started when the user picks it.
 */
package app.core.base;

import android.view.View;

import com.brateria.base.UpdateScreen;

/**
 * "later" closes the dialog.
 */
public final class LaterClickListener implements View.OnClickListener {
    public final UpdateScreen screen;

    public LaterClickListener(UpdateScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.finish();
    }
}
