/*
 * Ignores the observed Boolean. On each change, it picks the first country whose sortName equals
 * the SIM's upper-cased country ISO and passes it to signUp.applyCountry, passing null when no
 * entry matches.
 */
package app.signup.listeners

import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.Observer
import com.brateria.signup.CountryStateScreen
import com.brateria.signup.SignUp
import java.util.Locale

class SimCountryObserver(private val signUp: SignUp) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        val tm = signUp.viewModel.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCodeValue = tm.simCountryIso
        countryCodeValue.uppercase(Locale.getDefault()).also { iso ->
            signUp.applyCountry(CountryStateScreen.countries.firstOrNull { it.sortName == iso })
        }
    }
}
