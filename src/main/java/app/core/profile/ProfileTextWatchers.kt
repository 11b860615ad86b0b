/*
 * Thin FieldErrorWatcher subclasses, one per profile field. Each one binds the shared watcher
 * logic to its field's view id on EditProfile.
 */
package app.core.profile

import app.signup.FieldErrorWatcher
import com.brateria.international.R
import com.brateria.profile.EditProfile

/**
 * All behaviour lives in FieldErrorWatcher; each class here only fixes which view id it watches.
 */
class NameTextWatcher(profile: EditProfile) : FieldErrorWatcher(profile, R.id.name)

class Address1TextWatcher(profile: EditProfile) : FieldErrorWatcher(profile, R.id.address1)

class CityTextWatcher(profile: EditProfile) : FieldErrorWatcher(profile, R.id.city)

class CountryTextWatcher(profile: EditProfile) : FieldErrorWatcher(profile, R.id.country)

class StateTextWatcher(profile: EditProfile) : FieldErrorWatcher(profile, R.id.state)

class ZipcodeTextWatcher(profile: EditProfile) : FieldErrorWatcher(profile, R.id.zipcode)
