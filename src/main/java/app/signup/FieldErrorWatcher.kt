/*
 * Gives each sign-up field a TextWatcher that clears the field's validation error. After every
 * text change it looks the field up by id in the activity and sets its error to null, so the
 * message a failed check left there disappears. The subclasses only fix which field id is watched,
 * each on the SignUp screen.
 */
package app.signup

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import androidx.annotation.IdRes
import com.google.android.material.textfield.TextInputEditText
import com.brateria.international.R
import com.brateria.signup.SignUp

/**
 * Clears the validation error shown on one form field as soon as its text changes.
 */
open class FieldErrorWatcher(private val activity: Activity, @IdRes private val fieldId: Int) :
    TextWatcher {
    /**
     * The before- and during-change hooks are deliberately empty; only the finished text matters.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The view is looked up on every change instead of being held, so the watcher keeps no
        // view reference of its own.
        activity.findViewById<TextInputEditText>(fieldId).error = null
    }
}

class NameTextWatcher(signUp: SignUp) : FieldErrorWatcher(signUp, R.id.name)

class EmailTextWatcher(signUp: SignUp) : FieldErrorWatcher(signUp, R.id.email)

class PasswordTextWatcher(signUp: SignUp) : FieldErrorWatcher(signUp, R.id.password)

class Address1TextWatcher(signUp: SignUp) : FieldErrorWatcher(signUp, R.id.address1)

class CityTextWatcher(signUp: SignUp) : FieldErrorWatcher(signUp, R.id.city)

class CountryTextWatcher(signUp: SignUp) : FieldErrorWatcher(signUp, R.id.country)

class StateTextWatcher(signUp: SignUp) : FieldErrorWatcher(signUp, R.id.state)

class ZipcodeTextWatcher(signUp: SignUp) : FieldErrorWatcher(signUp, R.id.zipcode)
