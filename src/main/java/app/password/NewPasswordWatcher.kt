/*
 * One TextWatcher class serves the current, new and confirm password fields through the two type
 * aliases below. Only afterTextChanged does anything: it sets the change button from
 * ChangePassword.isFormValid.
 */
package app.password

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.button.MaterialButton
import com.brateria.international.R
import com.brateria.password.ChangePassword

/**
 * Re-checks the form after every edit of a password field: the change button is enabled only
 * while ChangePassword.isFormValid holds.
 */
class NewPasswordWatcher(private val activity: ChangePassword) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The button is looked up on every edit rather than kept in a field, so the watcher holds
        // only the activity.
        activity.findViewById<MaterialButton>(R.id.mChangePassword).isEnabled =
            ChangePassword.isFormValid(activity)
    }
}

/**
 * Aliases, not separate classes, so all three fields run exactly the same check.
 */
typealias CurrentPasswordWatcher = NewPasswordWatcher

typealias ConfirmPasswordWatcher = NewPasswordWatcher
