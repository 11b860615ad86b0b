/*
 * Carries the List-of-State type so Gson can parse state arrays.
 */
package app.profile;

import app.model.State;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StateTypeToken extends TypeToken<List<? extends State>> {
}
