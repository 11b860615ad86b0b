/*
 * Carries the List-of-Country type so Gson can parse country arrays.
 */
package app.profile;

import app.model.Country;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class CountryTypeToken extends TypeToken<List<? extends Country>> {
}
