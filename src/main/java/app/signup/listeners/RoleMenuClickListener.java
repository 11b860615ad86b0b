/*
 * Opens a popup of four fixed role names anchored to the tapped view, after the pulse effect. A
 * RoleMenuItemListener bound to the same sign-up screen handles the choice.
 */
package app.signup.listeners;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.imageutil.ImageLoader;
import com.brateria.signup.SignUp;

public final class RoleMenuClickListener implements View.OnClickListener {

    public final SignUp screen;

    public RoleMenuClickListener(SignUp screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        ImageLoader.Companion.pulseView(view);
        PopupMenu popup = new PopupMenu(screen.getActivity(), view);
        // Items are added by title only, so the title is all the item listener can read.
        popup.getMenu().add("Doctor");
        popup.getMenu().add("Distributor");
        popup.getMenu().add("Nursing/Technician");
        popup.getMenu().add("Acme Employee");
        popup.setOnMenuItemClickListener(new RoleMenuItemListener(screen));
        popup.show();
    }
}
