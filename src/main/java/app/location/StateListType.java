package app.location;

import app.model.State;

import java.util.List;

/**
 * Exists only to carry the parameterized list type used to parse state.json.
 */
public final class StateListType extends e.e.c.v.a<List<? extends State>> {}
