/*
 * Listener for the keyboard's Done key: when the sixth OTP field holds one trimmed character, it
 * joins all six fields, stores the code on the screen and verifies it.
 */
package app.location;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brateria.international.R;
import com.brateria.otp.OTPScreen;

public final class OtpEditorActionListener implements TextView.OnEditorActionListener {

    public final OTPScreen otpScreen;

    public OtpEditorActionListener(final OTPScreen otpScreen) {
        this.otpScreen = otpScreen;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Any action other than Done is ignored here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // submit only once the last digit has been entered
            if (((EditText) otpScreen.findViewById(R.id.icon6)).getText().toString().trim().length() == 1) {
                // Only the sixth field is checked, so an empty earlier field just adds nothing:
                // "1", "", "3", "4", "5", "6" gives "13456".
                final String code = ((EditText) otpScreen.findViewById(R.id.icon1)).getText().toString().trim()
                        + ((EditText) otpScreen.findViewById(R.id.icon2)).getText().toString().trim()
                        + ((EditText) otpScreen.findViewById(R.id.icon3)).getText().toString().trim()
                        + ((EditText) otpScreen.findViewById(R.id.icon4)).getText().toString().trim()
                        + ((EditText) otpScreen.findViewById(R.id.icon5)).getText().toString().trim()
                        + ((EditText) otpScreen.findViewById(R.id.icon6)).getText().toString().trim();
                otpScreen.enteredOtp = code;
                otpScreen.verifyOtp(code);
                // Every path returns false, so the action is never reported as consumed and the
                // system's default Done handling still runs.
                return false;
            }
            return false;
        }
        return false;
    }
}
