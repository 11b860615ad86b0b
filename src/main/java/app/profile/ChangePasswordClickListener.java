/*
 * Click handler for the edit-profile screen. It pulses the tapped view, then opens the
 * ChangePassword screen, passing the profile's user id and email as the user_id and email_address
 * extras.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import app.imageutil.ImageLoader;

import com.brateria.password.ChangePassword;
import com.brateria.profile.EditProfile;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final EditProfile profile;
    
    public ChangePasswordClickListener(final EditProfile editProfile) {
        super();
        this.profile = editProfile;
    }
    
    @Override
    public final void onClick(final View view) {
        ImageLoader.Companion.pulseView(view);
        final Intent intent = new Intent(this.profile.getActivity(), ChangePassword.class)
                .putExtra("user_id", this.profile.getProfile().getUserId())
                .putExtra("email_address", this.profile.getProfile().getEmail());
        profile.startActivity(intent);
    }
}
