/*
 * Gson type token giving the generic list-of-State type for parsing.
 */
package app.location;

import app.model.State;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StateListType extends TypeToken<List<? extends State>> {}
