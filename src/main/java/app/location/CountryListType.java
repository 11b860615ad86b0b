package app.location;

import app.model.Country;

import java.util.List;

/**
 * Exists only to carry the parameterized list type used to parse country.json.
 */
public final class CountryListType extends e.e.c.v.a<List<? extends Country>> {}
