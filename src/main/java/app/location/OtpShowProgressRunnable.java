/*
 * Runnable that fades the progress image and timer text from fully opaque to transparent over 400
 * ms, then hides both through OtpProgressHiddenListener.
 */
package app.location;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.international.R;
import com.brateria.otp.OTPScreen;

public final class OtpShowProgressRunnable implements Runnable {

    public final OTPScreen otpScreen;

    public OtpShowProgressRunnable(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public final void run() {
        // fade out the progress indicator and timer
        final AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(400L);
        // One animation object drives both views. The listener sets them GONE at the end because
        // an AlphaAnimation does not keep its end state by default, and the views would otherwise
        // reappear.
        animation.setAnimationListener(new OtpProgressHiddenListener(otpScreen));
        ((ImageView) otpScreen.findViewById(R.id.imageProgress)).startAnimation(animation);
        ((TextView) otpScreen.findViewById(R.id.time)).startAnimation(animation);
    }
}
