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

suspend fun ApiService.fetchDetail(str: String, map: Map<String, String>): AddClinicalResult =
    suspendCoroutineUninterceptedOrReturn { fetchDetail(str, map, it) }

suspend fun ApiService.fetchPage(str: String, map: Map<String, String>): JsonObject =
    suspendCoroutineUninterceptedOrReturn { fetchPage(str, map, it) }

suspend fun ApiService.logout(map: Map<String, String>): LogoutResult =
    suspendCoroutineUninterceptedOrReturn { logout(map, it) }

suspend fun ApiService.uploadImage(str: String, requestBody: RequestBody, part: MultipartBody.Part): JsonObject =
    suspendCoroutineUninterceptedOrReturn { uploadImage(str, requestBody, part, it) }

suspend fun ApiService.fetchCategories(str: String, map: Map<String, String>): FeedbackResult =
    suspendCoroutineUninterceptedOrReturn { fetchCategories(str, map, it) }

suspend fun ApiService.fetchItem(str: String, map: Map<String, String>): ApiResult =
    suspendCoroutineUninterceptedOrReturn { fetchItem(str, map, it) }

suspend fun ApiService.uploadFile(str: String, map: Map<String, RequestBody>, part: MultipartBody.Part): AddClinicalResult =
    suspendCoroutineUninterceptedOrReturn { uploadFile(str, map, part, it) }

suspend fun ApiService.fetchSearch(str: String, map: Map<String, String>): EventRegResult =
    suspendCoroutineUninterceptedOrReturn { fetchSearch(str, map, it) }
