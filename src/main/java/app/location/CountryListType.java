/*
 * Gson type token giving the generic list-of-Country type for parsing.
 */
package app.location;

import app.model.Country;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class CountryListType extends TypeToken<List<? extends Country>> {}
