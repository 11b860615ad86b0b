/*
 * Animation listener that makes the progress image and timer text visible once its animation ends;
 * start and repeat events are ignored.
 */
package app.location;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.international.R;
import com.brateria.otp.OTPScreen;

public final class OtpProgressShownListener implements Animation.AnimationListener {

    public final OTPScreen otpScreen;

    public OtpProgressShownListener(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    /**
     * Visibility changes only at the end; setting VISIBLE on views that are already visible
     * changes nothing, so a repeated call does no harm.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        ((ImageView) otpScreen.findViewById(R.id.imageProgress)).setVisibility(View.VISIBLE);
        ((TextView) otpScreen.findViewById(R.id.time)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
