/*
 * Applies the chosen media type to the clinical entry screen. It writes the `mediaType` code and
 * switches the URL field between typed input and a PDF picker.
 */
package app.clinical;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.brateria.clinical.AddClinical;
import com.brateria.international.R;

public final class MediaTypeMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final AddClinical screen;

    public MediaTypeMenuListener(final AddClinical activity) {
        this.screen = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Picking the type already shown returns early, so the entered URL and the selected file
        // survive a repeated choice.
        if (String.valueOf(((TextInputEditText) screen.findViewById(R.id.edtMediaType)).getText()).equals(menuItem.getTitle())) {
            return true;
        }
        ((TextInputEditText) screen.findViewById(R.id.edtMediaType)).setText(menuItem.getTitle());
        ((TextInputEditText) screen.findViewById(R.id.edtVUrl)).setText("");
        // A new type clears the URL text and the picked file, so a value chosen for one type never
        // carries over to the other.
        screen.fileUri = null;
        if (menuItem.getTitle().equals("Video")) {
            // "Video" is code 1: the URL field becomes typeable and the picker button is hidden.
            screen.mediaType = 1;
            ((TextInputLayout) screen.findViewById(R.id.vUrlLay)).setHint(R.string.video_url);
            ((TextInputEditText) screen.findViewById(R.id.edtVUrl)).setFocusableInTouchMode(true);
            ((TextInputEditText) screen.findViewById(R.id.edtVUrl)).setFocusable(true);
            screen.findViewById(R.id.selectMedia).setVisibility(View.GONE);
            ((TextInputEditText) screen.findViewById(R.id.edtVUrl)).setOnClickListener(null);
        } else {
            // Any title other than "Video" lands here as code 2, which means only "PDF" can, since
            // the menu has just two entries. The field cannot take focus, and a tap on it opens
            // the screen's media picker.
            screen.mediaType = 2;
            ((TextInputEditText) screen.findViewById(R.id.edtVUrl)).setFocusableInTouchMode(false);
            ((TextInputEditText) screen.findViewById(R.id.edtVUrl)).setFocusable(false);
            screen.findViewById(R.id.selectMedia).setVisibility(View.VISIBLE);
            ((TextInputLayout) screen.findViewById(R.id.vUrlLay)).setHint(R.string.select_pdf);
            ((TextInputEditText) screen.findViewById(R.id.edtVUrl)).setOnClickListener(screen.mediaPickerListener);
        }
        return true;
    }
}
