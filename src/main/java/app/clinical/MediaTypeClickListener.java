/*
 * Opens the media-type chooser on the clinical entry screen. Each tap pulses the tapped view and
 * builds a new popup anchored below the media-type input layout, not below the tapped view. The
 * popup offers exactly two titles, "Video" and "PDF", and MediaTypeMenuListener handles the
 * choice.
 */
package app.clinical;

import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.textfield.TextInputLayout;
import com.brateria.clinical.AddClinical;
import com.brateria.international.R;

import app.imageutil.ImageLoader;

public final class MediaTypeClickListener implements View.OnClickListener {

    public final AddClinical screen;

    public MediaTypeClickListener(final AddClinical activity) {
        this.screen = activity;
    }

    @Override
    public final void onClick(View view) {
        ImageLoader.Companion companion = ImageLoader.Companion;
        companion.pulseView(view);
        PopupMenu popupMenu = new PopupMenu(screen.getActivity(), (TextInputLayout) screen.findViewById(R.id.mediaTypeLay), Gravity.BOTTOM);
        Menu menu = popupMenu.getMenu();
        menu.add("Video");
        menu.add("PDF");
        popupMenu.setOnMenuItemClickListener(new MediaTypeMenuListener(screen));
        popupMenu.show();
    }
}
