/*
 * Writes the title of the chosen popup role into the select-role text view. Returning true marks
 * the menu click as handled.
 */
package app.signup.listeners;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.brateria.international.R;
import com.brateria.signup.SignUp;

public final class RoleMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final SignUp activity;

    public RoleMenuItemListener(SignUp activity) {
       this.activity  = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ((TextView) activity.findViewById(R.id.tvSelectRole)).setText(item.getTitle());
        return true;
    }
}
