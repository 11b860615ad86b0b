/*
 * Text watcher that joins the six OTP digit fields in order whenever the watched field's text
 * becomes exactly one character long, and submits the result for verification.
 */
package app.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brateria.international.R;
import com.brateria.otp.OTPScreen;

public final class OtpCodeWatcher implements TextWatcher {

    public final OTPScreen otpScreen;

    public OtpCodeWatcher(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // A length of exactly one triggers this, so retyping a digit submits again, while clearing
        // a field (length 0) or pasting several characters submits nothing.
        if (s.length() == 1) {
            // collect the trimmed digits of all six fields
            final String code = ((EditText) otpScreen.findViewById(R.id.icon1)).getText().toString().trim()
                    + ((EditText) otpScreen.findViewById(R.id.icon2)).getText().toString().trim()
                    + ((EditText) otpScreen.findViewById(R.id.icon3)).getText().toString().trim()
                    + ((EditText) otpScreen.findViewById(R.id.icon4)).getText().toString().trim()
                    + ((EditText) otpScreen.findViewById(R.id.icon5)).getText().toString().trim()
                    + ((EditText) otpScreen.findViewById(R.id.icon6)).getText().toString().trim();
            // Empty fields add nothing to the join; digits 1, 2 and 3 with the last three fields
            // blank give "123". The value is stored on the screen before verifyOtp reads it back.
            otpScreen.enteredOtp = code;
            otpScreen.verifyOtp(otpScreen.enteredOtp);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }
}
