/*
 * Animation listener that shows the resend-code text when its animation finishes, leaving start
 * and repeat events unhandled.
 */
package app.location;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.brateria.international.R;
import com.brateria.otp.OTPScreen;

public final class OtpResendVisibleListener implements Animation.AnimationListener {

    public final OTPScreen otpScreen;

    public OtpResendVisibleListener(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    /**
     * The text appears only after the animation completes, so it cannot be tapped while the
     * animation plays.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        ((TextView) otpScreen.findViewById(R.id.resentOtp)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
