/*
 * Animation listener that empties the OTP screen's input fields when the animation it is attached
 * to ends.
 */
package app.location;

import android.view.animation.Animation;

import com.brateria.otp.OTPScreen;

public final class OtpAnimationCallbackListener implements Animation.AnimationListener {

    public final OTPScreen otpScreen;

    public OtpAnimationCallbackListener(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Clearing happens only at the end, so the fields keep their text while the animation
        // plays.
        otpScreen.clearInputs();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
