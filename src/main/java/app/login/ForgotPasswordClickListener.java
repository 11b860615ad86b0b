package app.login;

import android.content.Intent;
import android.view.View;

import app.imageutil.ImageLoader;

import com.brateria.login.LoginScreen;
import com.brateria.password.ForgotPassword;

/**
 * ForgotPasswordClickListener to listen for clicks on Forgot Password
 * and then open the [ForgotPassword] screen for a result.
 */
public final class ForgotPasswordClickListener implements View.OnClickListener {

    public final LoginScreen screen;

    public ForgotPasswordClickListener(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        ImageLoader.Companion.onViewClick(view);
        // Request code 1 comes back with the result, and it is how the login screen tells this
        // reply apart.
        screen.startActivityForResult(new Intent(screen.getContext(), ForgotPassword.class), 1);
    }
}
