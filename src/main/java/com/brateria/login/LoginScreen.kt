/*
 * Runs a login form. The login handler checks the mobile-or-email field and then the password,
 * tests for a connection, and starts a LoginRequest on the view model's scope with the IO
 * dispatcher. onCreate prefills saved credentials and attaches a LoginObserver to the view model's
 * resultLiveData. Validation errors are shown on the TextInputLayouts and cleared by text watchers
 * once the matching field is edited.
 */
package com.brateria.login

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.brateria.international.R

import app.base.BaseActivity
import app.imageutil.AppUtils
import app.login.ForgotPasswordClickListener
import app.login.LoginObserver
import app.login.LoginRequest
import app.login.LoginViewModel as LViewModel
import app.login.SignUpClickListener
import app.util.ViewUtils

import kotlinx.coroutines.Dispatchers

class LoginScreen : BaseActivity(R.layout.a_login) {

    /**
     * The factory receives this activity, and ViewModelProvider returns the instance already held
     * in this activity's store when one exists, so a recreated screen keeps the same view model.
     */
    private val viewModel: LViewModel by AppUtils.lazyInit {
        ViewModelProvider(
            this,
            LViewModel.LoginViewModelFactory(this)
        ).get(LViewModel::class.java)
    }

    /**
     * Each failed check sets one error and returns, so a tap adds at most one field error. The
     * result of the phone match is passed as the first LoginRequest argument.
     */
    fun login(view: View) {
        val mobPattern = Patterns.PHONE
        val phoneNumber = mobPattern.matcher(findViewById<TextInputEditText>(R.id.mobile).text.toString().trim())
        val phoneNumberMatches = phoneNumber.matches()
        // Emptiness is checked on the raw field, so a field holding only spaces passes here, then
        // fails both patterns on its trimmed text and gets the invalid-email error.
        if (findViewById<TextInputEditText>(R.id.mobile).length() > 0) {
            if (phoneNumberMatches) {
                // The length is taken from the untrimmed field, so a phone-shaped entry must be
                // exactly 10 characters as typed; for example ' 9876543210' trims to a match but
                // has length 11 and is rejected.
                if (findViewById<TextInputEditText>(R.id.mobile).length() != 10) {
                    findViewById<TextInputLayout>(R.id.mobLay).error = getString(R.string.enter_valid_mobile_number)
                    return
                }
            } else {
                val emailPattern = Patterns.EMAIL_ADDRESS.matcher(findViewById<TextInputEditText>(R.id.mobile).text.toString().trim())
                        .matches()
                if (!emailPattern) {
                    findViewById<TextInputLayout>(R.id.mobLay).error = getString(R.string.enter_valid_email)
                    return
                }
            }
            if (findViewById<TextInputEditText>(R.id.password).length() > 0) {
                val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                // On M and later the legacy network info is read first; an exception or missing
                // info leaves null and only then triggers the capability fallback, while an
                // explicit false from isConnected stays false.
                val isNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    var activeInfoConnected: Boolean? = null
                    try {
                        activeInfoConnected = manager.activeNetworkInfo?.isConnected
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Fall back to the active network's capabilities when no network info is available
                    activeInfoConnected
                            ?: manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
                                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            ?: false
                } else {
                    val networkInfo = manager.activeNetworkInfo
                    networkInfo?.isConnected == true
                }
                if (isNetworkAvailable) {
                    // A disabled view takes no further clicks, so this view cannot start a second
                    // request.
                    view.isEnabled = false
                    // Mobile and password are sent untrimmed, and the request carries the view
                    // model itself, whose resultLiveData the LoginObserver from onCreate watches.
                    AppUtils.launchInScope(viewModel.viewModelScope, Dispatchers.IO,
                            request = LoginRequest(
                                    phoneNumberMatches,
                                    findViewById<TextInputEditText>(R.id.mobile).text.toString(),
                                    findViewById<TextInputEditText>(R.id.password).text.toString(),
                                    viewModel,
                                    null
                            )
                    )
                } else {
                    // The toast inflates a layout and creates a Toast from this activity, so it is
                    // skipped once the activity is finishing or destroyed.
                    if (!isDestroyed && !isFinishing) {
                        val view: CardView = LayoutInflater.from(this)
                                .inflate(R.layout.custom_toast, null, false) as CardView
                        view.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                        val toast = Toast(this)
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        ViewUtils.showCardToast(toast, view, Toast.LENGTH_LONG)
                    }
                }
            } else {
                findViewById<TextInputLayout>(R.id.passLay).error = getString(R.string.enter_your_password)
            }
        } else {
            findViewById<TextInputLayout>(R.id.mobLay).error = getString(R.string.enter_mobile_number)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is the first string followed by the second, with only the second colored in
        // the primary color.
        val builder = SpannableStringBuilder(getString(R.string.trans))
        val awesomeSpan = SpannableString(getString(R.string.academy))
        awesomeSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                0, awesomeSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(awesomeSpan)
        findViewById<TextView>(R.id.tvAppName).setText(builder)
        // A non-empty saved user name prefills both fields, taking the password from
        // session.savedPassword(), and moves each cursor to the end of its text.
        val savedUser = session.sharedPreferences.getString("user_name", "")!!
        val isLoggedIn = savedUser.isNotEmpty()
        if (isLoggedIn) {
            findViewById<TextInputEditText>(R.id.mobile).setText(
                session.sharedPreferences.getString("user_name", "")!!)
            findViewById<TextInputEditText>(R.id.mobile).setSelection(findViewById<TextInputEditText>(R.id.mobile).length())
            findViewById<TextInputEditText>(R.id.password).setText(session.savedPassword())
            findViewById<TextInputEditText>(R.id.password).setSelection(findViewById<TextInputEditText>(R.id.password).length())
        }
        // With this activity as lifecycle owner, results arrive only while the screen is active
        // and the observer is removed on destroy.
        viewModel.resultLiveData.observe(this, LoginObserver(this))
        // Editing a field clears its error, so an error set by login stays until that text
        // changes.
        findViewById<TextInputEditText>(R.id.mobile).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextInputLayout>(R.id.mobLay).error = null
            }

        })
        findViewById<TextInputEditText>(R.id.password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextInputLayout>(R.id.passLay).error = null
            }

        })
        findViewById<TextView>(R.id.tvForgot).setOnClickListener(ForgotPasswordClickListener(this))
        findViewById<TextView>(R.id.tvSignUp).setOnClickListener(SignUpClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK reloads the password from the session; other results
        // leave the form unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                findViewById<TextInputEditText>(R.id.password).setText(session.savedPassword())
            }
        }
    }

}
