/*
 * Runnable that dismisses the loading indicator, opens the change-password screen in forgot mode
 * and then finishes the OTP screen.
 */
package app.location;

import android.content.Intent;

import com.brateria.otp.OTPScreen;
import com.brateria.password.ChangePassword;

public final class OtpForgotPasswordRunnable implements Runnable {

    public final OTPScreen otpScreen;

    public OtpForgotPasswordRunnable(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public final void run() {
        otpScreen.dismissLoading();
        // Email and user id are copied from the intent that opened this screen; a missing user id
        // is passed as 0.
        otpScreen.startActivity(new Intent(otpScreen.context(), ChangePassword.class).putExtra("forgot", true)
                .putExtra("email_address", otpScreen.getIntent().getStringExtra("email_address"))
                .putExtra("user_id", otpScreen.getIntent().getIntExtra("user_id", 0)));
        // Finishing removes this screen, so going back does not return to the OTP entry.
        otpScreen.finish();
    }
}
