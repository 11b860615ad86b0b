/*
 * Drives a password-change screen that works in two modes, chosen by the boolean "forgot" intent
 * extra: normal mode also asks for the current password, forgot mode asks only for a new one.
 * onCreate starts the submit button disabled and attaches text watchers to the three fields, each
 * given this activity. isFormValid holds the field rule, read fresh from the views on each call.
 * On submit, changePassword checks connectivity and the old-versus-new rule, locks the UI, sends
 * the request through the lazily built OtpViewModel and hands its LiveData to
 * PasswordChangeObserver.
 */
package com.brateria.password

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.location.OtpViewModel
import app.password.ConfirmPasswordWatcher
import app.password.CurrentPasswordWatcher
import app.password.NewPasswordWatcher
import app.password.PasswordChangeObserver
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.brateria.international.R

class ChangePassword : BaseActivity(R.layout.a_change_password) {

    companion object {
        /**
         * In forgot mode the new and confirm fields must be non-empty and identical; in normal
         * mode the current-password text must also equal session.password. For example "abc"/"abc"
         * passes, "abc"/"abd" fails, and two empty fields fail on the length checks before equals
         * runs.
         */
        fun isFormValid(screen: ChangePassword): Boolean {
            return if (screen.intent.getBooleanExtra("forgot", false)) {
                (screen.findViewById<TextInputEditText>(R.id.password).length() > 0
                        && screen.findViewById<TextInputEditText>(R.id.confirm_password).length() > 0
                        && screen.findViewById<TextInputEditText>(R.id.password).text.toString()
                    .equals(
                        screen.findViewById<TextInputEditText>(R.id.confirm_password).text.toString()
                    )
                        )
            } else {
                (screen.findViewById<TextInputEditText>(R.id.currentPassord).text.toString()
                    .equals(screen.session.password)
                        && screen.findViewById<TextInputEditText>(R.id.password).length() > 0
                        && screen.findViewById<TextInputEditText>(R.id.confirm_password).length() > 0
                        && screen.findViewById<TextInputEditText>(R.id.password).text.toString()
                    .equals(
                        screen.findViewById<TextInputEditText>(R.id.confirm_password).text.toString()
                    )
                        )
            }

        }
    }

    /**
     * Built on first access, which is the first submit that gets past the checks;
     * ViewModelProvider scopes the instance to this activity.
     */
    private val viewModel: OtpViewModel by lazy {
        val viewModelFactory = OtpViewModel.OtpViewModelFactory(
            this.application
        )
        ViewModelProvider(this, viewModelFactory).get(OtpViewModel::class.java)
    }

    fun changePassword(view: View) {
        if (!isConnected(mContext)) {
            showToast(mContext, R.string.no_internet)
        } else if (!intent.getBooleanExtra("forgot", false) && findViewById<TextInputEditText>(R.id.currentPassord).text
                .toString() == findViewById<TextInputEditText>(R.id.password).text.toString()
        ) {
            showToast(mContext, R.string.password_msg)
        } else {
            // Disabling the clicked view and locking the screen stops a second request while one
            // is pending; the observer receives this same view.
            view.isClickable = false
            lockScreen()
            // A missing email extra becomes an empty string, and a missing user_id becomes 0.
            val email = intent.getStringExtra("email_address") ?: ""
            findViewById<MaterialButton>(R.id.mChangePassword).text = "Loading..."
            val data =
                viewModel.changePassword(
                    intent.getIntExtra("user_id", 0),
                    email,
                    findViewById<TextInputEditText>(R.id.password).text.toString(),
                    session
                )
            // The observation is tied to this activity's lifecycle.
            data.observe(this, PasswordChangeObserver(this, view))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeader(R.string.change_password)
        if (!intent.getBooleanExtra("forgot", false)) {
            // The current-password layout is made visible only outside forgot mode.
            findViewById<TextInputLayout>(R.id.currentLay).visibility = View.VISIBLE
        }
        findViewById<MaterialButton>(R.id.mChangePassword).setText(R.string.change_password)
        // Nothing in this file turns the button back on, so it starts disabled.
        findViewById<MaterialButton>(R.id.mChangePassword).isEnabled = false
        findViewById<TextInputEditText>(R.id.currentPassord).addTextChangedListener(
            CurrentPasswordWatcher(
                this
            )
        )
        findViewById<TextInputEditText>(R.id.password).addTextChangedListener(NewPasswordWatcher(this))
        findViewById<TextInputEditText>(R.id.confirm_password).addTextChangedListener(
            ConfirmPasswordWatcher(
                this
            )
        )
    }

}
