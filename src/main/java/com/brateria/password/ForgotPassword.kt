/*
 * Lets the user request a password-reset code by email. forgot checks the trimmed email against
 * Android's email pattern, then connectivity, then locks the UI and sends the address with the
 * session through OtpViewModel.sendForgotPassOtp, observing the result with
 * ForgotPasswordObserver. Any intent carrying "forgot" = true, whether at creation or through
 * onNewIntent, sets RESULT_OK and leaves the screen.
 */
package com.brateria.password

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.location.OtpViewModel
import app.password.ForgotPasswordObserver
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.brateria.international.R

class ForgotPassword : BaseActivity(R.layout.a_forgot) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleForgotIntent(intent)
        setHeader(R.string.forgot_password)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleForgotIntent(intent)
    }

    fun handleForgotIntent(intent: Intent?) {
        // A null intent or a missing extra leaves the screen open.
        if (intent != null && intent.getBooleanExtra("forgot", false)) {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }
    }


    /**
     * Created lazily on the first valid submit.
     */
    private val viewModel: OtpViewModel by lazy {
        val viewModelFactory = OtpViewModel.OtpViewModelFactory(
            this.application
        )
        ViewModelProvider(this, viewModelFactory).get(OtpViewModel::class.java)
    }


    fun forgot(view: View) {
        val pattern = Patterns.EMAIL_ADDRESS
        if (pattern.matcher(
                findViewById<TextInputEditText>(R.id.email).text.toString().trim { it <= ' ' }.toString()
            ).matches()
        )
            // This inner if/else is the outer if's single statement, so the later else belongs to
            // the email check.
            if (!isConnected(mContext)) {
                showToast(mContext, R.string.no_internet)
            } else {
                view.isClickable = false
                lockScreen()
                findViewById<MaterialButton>(R.id.mForgotPassword).text = "Loading..."


                viewModel.sendForgotPassOtp(
                    findViewById<TextInputEditText>(R.id.email).text.toString().trim(), session
                )
                    .observe(
                        this,
                        ForgotPasswordObserver(this@ForgotPassword, view)
                    )
            }
        else {
            // Only an invalid email reaches here: it sets an inline error and sends no request.
            findViewById<TextInputEditText>(R.id.email).error = "Enter valid email address"
        }
    }

}
