package app.login

/**
 * The string itself, or [default] when it is null, empty or only whitespace.
 */
fun String?.ifNullOrBlank(default: String): String = if (isNullOrBlank()) default else this
