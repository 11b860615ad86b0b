/*
 * Animation listener that sets the progress image and timer text to View.GONE when its animation
 * ends, so they stop taking layout space after fading out.
 */
package app.location;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.international.R;
import com.brateria.otp.OTPScreen;

public final class OtpProgressHiddenListener implements Animation.AnimationListener {

    public final OTPScreen otpScreen;

    public OtpProgressHiddenListener(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    /**
     * Only the end event changes visibility, so the views stay in place while the fade is still
     * playing.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        ((ImageView) otpScreen.findViewById(R.id.imageProgress)).setVisibility(View.GONE);
        ((TextView) otpScreen.findViewById(R.id.time)).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
