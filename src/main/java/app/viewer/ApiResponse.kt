package app.viewer

/**
 * A response code and message with the parsed result, which is null unless the code is 200.
 */
class ApiResponse<T>(val code: Int, val message: String, val data: T? = null)
