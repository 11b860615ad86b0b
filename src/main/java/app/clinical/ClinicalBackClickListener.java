/*
 * Handles the back control on the clinical entry screen: each tap plays the shared pulse animation
 * on the tapped view, then forwards to the screen's own back handling.
 */
package app.clinical;

import android.view.View;

import com.brateria.clinical.AddClinical;

import app.imageutil.ImageLoader;

public final class ClinicalBackClickListener implements View.OnClickListener {

    public final AddClinical screen;

    public ClinicalBackClickListener(final AddClinical activity) {
        this.screen = activity;
    }

    @Override
    public final void onClick(View view) {
        ImageLoader.Companion companion = ImageLoader.Companion;
        companion.pulseView(view);
        screen.onBackPressed();
    }
}
