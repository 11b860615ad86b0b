/*
 * Animation listener that removes the resend-code text from the layout when its animation
 * finishes; start and repeat events do nothing.
 */
package app.location;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.brateria.international.R;
import com.brateria.otp.OTPScreen;

public final class OtpResendHiddenListener implements Animation.AnimationListener {

    public final OTPScreen otpScreen;

    public OtpResendHiddenListener(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    /**
     * GONE rather than INVISIBLE, so the text also frees the space it took in the layout.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        ((TextView) otpScreen.findViewById(R.id.resentOtp)).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
