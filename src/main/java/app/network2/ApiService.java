/*
 * Declares the app's HTTP POST calls for Retrofit to implement. Each ends in a Kotlin
 * Continuation, the shape Retrofit treats as a suspend function, and the response body converted
 * by Gson becomes the continuation's type argument. Login and logout use fixed paths under the
 * base URL; the rest take their target from a @Url argument. Most post map entries as form fields;
 * the two uploads send multipart bodies.
 */
package app.network2;

import app.model.AddClinicalResult;
import app.model.ApiResult;
import app.model.EventRegResult;
import app.model.FeedbackResult;
import app.model.LogoutResult;

import com.google.gson.JsonObject;

import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded
    @POST("v1/users/login")
    Object login(@FieldMap Map<String, String> map, Continuation<? super JsonObject> continuation);

    @FormUrlEncoded
    @POST
    Object addClinical(@Url String url, @FieldMap Map<String, String> map, Continuation<? super AddClinicalResult> continuation);

    @FormUrlEncoded
    @POST
    Object fetchJson(@Url String url, @FieldMap Map<String, String> map, Continuation<? super JsonObject> continuation);

    @FormUrlEncoded
    @POST("v1/users/logout")
    Object logout(@FieldMap Map<String, String> map, Continuation<? super LogoutResult> continuation);

    /**
     * Sends the user id under the part name data[user_id] next to a file part that carries its own
     * name and content.
     */
    @Multipart
    @POST
    Object uploadImage(@Url String url, @Part("data[user_id]") RequestBody requestBody, @Part MultipartBody.Part part, Continuation<? super JsonObject> continuation);

    @FormUrlEncoded
    @POST
    Object addFeedback(@Url String url, @FieldMap Map<String, String> map, Continuation<? super FeedbackResult> continuation);

    @FormUrlEncoded
    @POST
    Object fetchApiResult(@Url String url, @FieldMap Map<String, String> map, Continuation<? super ApiResult> continuation);

    @Multipart
    @POST
    Object uploadFile(@Url String url, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part part, Continuation<? super AddClinicalResult> continuation);

    @FormUrlEncoded
    @POST
    Object registerWebinar(@Url String url, @FieldMap Map<String, String> map, Continuation<? super EventRegResult> continuation);

}
