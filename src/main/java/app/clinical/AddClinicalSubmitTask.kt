/*
 * Sends a new clinical entry to the server on a coroutine and posts the outcome to the view
 * model's results LiveData. Without a media Uri the fields go as a plain string map with
 * media_source "1" and a video_url. With a Uri they go as multipart form parts with media_source
 * "2", and the picked file is attached under data[log_media]. Any exception becomes an
 * AddClinicalResult with error 1002, so the observer always receives a value.
 * AddClinicalSubmitTask wraps the suspend function as the two-argument lambda that a coroutine
 * launcher calls.
 */
package app.clinical

import android.net.Uri
import app.imageutil.AppUtils
import app.model.AddClinicalResult
import app.network2.NetworkRepository
import app.util.views.UriRequestBody
import com.brateria.common.BrateriaApp
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

 suspend fun addClinicalSubmitTask(
    mediaUri: Uri?,
    viewModel: AddClinicalViewModel,
    title: String,
    category: Int,
    description: String,
    videoUrl: String,
) {
    try {
        // The request form depends only on whether a file was picked, and videoUrl is sent only on
        // this branch; the multipart branch never includes it.
        if (mediaUri == null) {
            val dataMap = HashMap<String, String>()
            dataMap.put("data[user_id]", viewModel.prefs.userId.toString())
            dataMap.put("data[role_id]", viewModel.prefs.roleId.toString())
            dataMap.put("data[category_id]", viewModel.prefs.categoryId.toString())
            dataMap.put("data[media_source]", "1")
            dataMap.put("data[title]", title)
            dataMap.put("data[type]", category.toString())
            dataMap.put("data[description]", description)
            dataMap.put("data[feature]", "0")
            dataMap.put("data[video_url]", videoUrl)
            // Device fields go into the same map, so they must be added before the map is handed
            // to addClinical.
            NetworkRepository.addDeviceParams(dataMap, viewModel.prefs)

            val networkRepository = NetworkRepository.getInstance()
            // postValue is used because this code runs inside a coroutine that may be off the main
            // thread, and LiveData accepts postValue from any thread.
            viewModel.results.postValue(networkRepository.addClinical(dataMap))

        } else {
            val body = HashMap<String, RequestBody>()
            // Each text field is wrapped as a form-typed part, so the multipart request carries
            // the same keys as the map branch.
            body["data[user_id]"] = viewModel.prefs.userId.toString().toRequestBody(MultipartBody.FORM)
            body["data[role_id]"] = viewModel.prefs.roleId.toString().toRequestBody(MultipartBody.FORM)
            body["data[category_id]"] = viewModel.prefs.categoryId.toString().toRequestBody(MultipartBody.FORM)
            body["data[media_source]"] = "2".toRequestBody(MultipartBody.FORM)
            body["data[title]"] = title.toRequestBody(MultipartBody.FORM)
            body["data[type]"] = category.toString().toRequestBody(MultipartBody.FORM)
            body["data[description]"] = description.toRequestBody(MultipartBody.FORM)
            body["data[feature]"] = "0".toRequestBody(MultipartBody.FORM)
            NetworkRepository.addDeviceBodyParams(body, viewModel.prefs)

            // The body is given the application's content resolver and the Uri rather than a file
            // path, and its type is always octet-stream, whatever the file is.
            val filePart = UriRequestBody(
                "application/octet-stream".toMediaType(),
                viewModel.getApplication<BrateriaApp>().contentResolver, 
                mediaUri
            )
            val multipartBody = MultipartBody.Part.createFormData(
                "data[log_media]",
                AppUtils.getFileName(mediaUri, viewModel.getApplication<BrateriaApp>().contentResolver),
                filePart
            )
            val r = NetworkRepository.getInstance()
            viewModel.results.postValue(r.addClinicalMultipart(body, multipartBody))
        }
    } catch (e1: Exception) {
        // Network and file errors alike end here with code 1002 and an empty message;
        // ClinicalSubmitObserver shows its generic error string for that code.
        viewModel.results.postValue(AddClinicalResult(1002, ""))
    }
}

/**
 * The coroutine body AddClinical launches: sends the form through [addClinicalSubmitTask].
 */
class AddClinicalSubmitTask(
    private val mediaUri: Uri?,
    private val viewModel: AddClinicalViewModel,
    private val title: String,
    private val category: Int,
    private val description: String,
    private val videoUrl: String,
    completion: Continuation<Unit>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * The scope is ignored. The suspend call is started with the given completion, which returns
     * either the result or the suspension marker.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { addClinicalSubmitTask(mediaUri, viewModel, title, category, description, videoUrl) }
            .startCoroutineUninterceptedOrReturn(completion)
}
