package app.login;

import android.content.Intent;
import android.view.View;

import app.imageutil.ImageLoader;

import com.brateria.login.LoginScreen;
import com.brateria.signup.SignUp;

/**
 * SignUpClickListener to listen for clicks on Sign Up
 * and then open the [SignUp] screen.
 */
public final class SignUpClickListener implements View.OnClickListener {
    public final LoginScreen screen;

    public SignUpClickListener(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // Runs on every click, before the sign-up screen opens. No result is expected back from
        // that screen.
        ImageLoader.Companion.onViewClick(view);
        screen.startActivity(new Intent(screen.getContext(), SignUp.class));
    }
}
