/*
 * Suspend wrappers over ApiService's methods that take a continuation.
 * suspendCoroutineUninterceptedOrReturn hands the raw continuation to the Java method and returns
 * whatever it returns, either a result or COROUTINE_SUSPENDED. When the request later finishes,
 * the caller resumes with the value, or has the failure thrown at the call site.
 */
package app.network2

import app.model.AddClinicalResult
import app.model.ApiResult
import app.model.EventRegResult
import app.model.FeedbackResult
import app.model.LogoutResult
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// ApiService is declared in Java with the trailing Continuation that Retrofit runs as a suspend
// call. These hand each method the calling coroutine's continuation, so Kotlin code calls them as
// suspend functions without that argument.

suspend fun ApiService.login(map: Map<String, String>): JsonObject =
    suspendCoroutineUninterceptedOrReturn { login(map, it) }

suspend fun ApiService.addClinical(url: String, map: Map<String, String>): AddClinicalResult =
    suspendCoroutineUninterceptedOrReturn { addClinical(url, map, it) }

suspend fun ApiService.fetchJson(url: String, map: Map<String, String>): JsonObject =
    suspendCoroutineUninterceptedOrReturn { fetchJson(url, map, it) }

suspend fun ApiService.logout(map: Map<String, String>): LogoutResult =
    suspendCoroutineUninterceptedOrReturn { logout(map, it) }

/**
 * The caller builds the RequestBody and the multipart part; the wrapper passes both through
 * untouched.
 */
suspend fun ApiService.uploadImage(url: String, requestBody: RequestBody, part: MultipartBody.Part): JsonObject =
    suspendCoroutineUninterceptedOrReturn { uploadImage(url, requestBody, part, it) }

suspend fun ApiService.addFeedback(url: String, map: Map<String, String>): FeedbackResult =
    suspendCoroutineUninterceptedOrReturn { addFeedback(url, map, it) }

suspend fun ApiService.fetchApiResult(url: String, map: Map<String, String>): ApiResult =
    suspendCoroutineUninterceptedOrReturn { fetchApiResult(url, map, it) }

/**
 * Unlike uploadImage, this takes a map of RequestBody fields with the file part and yields an
 * AddClinicalResult.
 */
suspend fun ApiService.uploadFile(url: String, map: Map<String, RequestBody>, part: MultipartBody.Part): AddClinicalResult =
    suspendCoroutineUninterceptedOrReturn { uploadFile(url, map, part, it) }

suspend fun ApiService.registerWebinar(url: String, map: Map<String, String>): EventRegResult =
    suspendCoroutineUninterceptedOrReturn { registerWebinar(url, map, it) }
