/*
 * Text watcher that passes focus on to the fourth OTP digit field once the watched field contains
 * exactly one character.
 */
package app.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brateria.international.R;
import com.brateria.otp.OTPScreen;

public final class OtpFocusIcon4Watcher implements TextWatcher {

    public final OTPScreen otpScreen;

    public OtpFocusIcon4Watcher(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // No other length moves focus: a cleared field or a multi-character paste keeps focus on
        // the current field.
        if (s.length() == 1) {
            ((EditText) otpScreen.findViewById(R.id.icon4)).requestFocus();
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }
}
