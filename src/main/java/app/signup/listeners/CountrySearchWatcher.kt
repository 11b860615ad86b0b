/*
 * Rebuilds the country list on a CountryStateScreen each time its search field changes. The shared
 * filteredCountries list is cleared and refilled from CountryStateScreen.countries. closedbtn is
 * shown only while there is search text, and the RecyclerView adapter is then told to redraw.
 */
package app.signup.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brateria.international.R
import com.brateria.signup.CountryStateScreen

class CountrySearchWatcher(private val screen: CountryStateScreen) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        screen.apply {
            filteredCountries.clear()
            // Blank or whitespace-only text restores every country; the text is read from the
            // search field itself, not from the Editable argument.
            if (findViewById<EditText>(R.id.search).text.isNullOrBlank() || findViewById<EditText>(R.id.search).text.toString().trim()
                    .isEmpty()
            ) {
                filteredCountries.addAll(CountryStateScreen.countries)
                findViewById<ImageView>(R.id.closedbtn).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.closedbtn).visibility = View.VISIBLE
                // The untrimmed text is matched case-insensitively anywhere in the name, so "ind"
                // matches a name containing "IND".
                val searchText = findViewById<EditText>(R.id.search).text.toString()
                filteredCountries.addAll(CountryStateScreen.countries.filter {
                    it.name.contains(
                        searchText,
                        true
                    )
                })
            }
            findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        }
    }
}
