/*
 * Sends every app request to the server through the shared RetrofitClient's ApiService and turns
 * the JSON replies into the app's result models. Most methods follow one path: they read
 * error_code and message, parse the result with Gson and a TypeToken subclass only when the code
 * is 200, and otherwise pass the code and message on unchanged. Any exception, whether from the
 * network or from a missing key, is printed and reported as code 1002 with an empty message. Some
 * methods return their result, while others post it to a LiveData the caller owns. The companion
 * object holds the one shared instance and the device fields that requests carry.
 */
package app.network2

import androidx.lifecycle.MutableLiveData
import app.AppConfig
import app.imageutil.UserPrefs
import app.login.LoginData
import app.login.LoginResult
import app.model.AddClinicalResult
import app.model.ApiResult
import app.model.BTCSearch
import app.model.Brochure
import app.model.Category
import app.model.DorveRixResult
import app.model.CategoryResult
import app.model.ClinicalStudy
import app.model.Event
import app.model.EventRegResult
import app.model.EventResult
import app.model.FeedbackResult
import app.model.HomeItem
import app.model.HomeResult
import app.model.LogoutResult
import app.model.News
import app.model.Product
import app.model.ProductDetailResult
import app.model.ProductResult
import app.model.Tag
import app.model.TechnicalVideo
import app.model.TestimonialResult
import app.model.Training
import app.model.VideoItem
import app.search.SearchResult
import app.viewer.ApiResponse
import app.viewer.PageDetails
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.Collections
import java.util.TimeZone
import kotlin.coroutines.cancellation.CancellationException

/**
 * Holds no state of its own, so one instance serves every caller and its methods can run at the
 * same time.
 */
class NetworkRepository {

    companion object{
        /**
         * Set once by getInstance and then never cleared; the init block checks it to refuse a
         * second instance.
         */
        private var single:NetworkRepository? = null
        // The same single repository as getInstance(), for callers that read it as a property.
        val instance:NetworkRepository
            @JvmName("instance") get() = getInstance()
        /**
         * Locks on the companion, so two threads that call at once still get the same object. Only
         * this first construction passes the init check, because single is still null while it
         * runs.
         */
        fun getInstance():NetworkRepository {
            synchronized(this) {
                if (single == null)
                    single = NetworkRepository()
                return single!!
            }
        }

        /**
         * Adds the device and app fields to a form map, replacing any entries the caller already
         * put under the same keys. It must be kept in step with addDeviceBodyParams, which sends
         * the same fields for multipart requests.
         */
        fun addDeviceParams(params:MutableMap<String,String>,userPrefManager: UserPrefs){
            params.put("data[device_id]", userPrefManager.deviceId)
            params.put("data[device_type]", "android")
            params.put("data[device_token]", userPrefManager.deviceToken)
            params.put("data[version_code]", "17")
            params.put("data[app_version]", "1.9.5")
            // Concatenating with "" makes the zone id a String, for example "Asia/Kolkata", taken
            // from the default time zone at the time of the call.
            params.put("data[timezone]", "" + TimeZone.getDefault().id)
            params.put("data[density]", AppConfig.density.toString())
        }
        /**
         * Gives the same field set as addDeviceParams, wrapped as form-typed RequestBody parts for
         * multipart calls such as addClinicalMultipart.
         */
        fun addDeviceBodyParams(params:HashMap<String, RequestBody>, userPrefManager: UserPrefs){
            params["data[device_id]"] = userPrefManager.deviceId.toRequestBody(MultipartBody.FORM)
            params.put("data[device_type]", "android".toRequestBody(MultipartBody.FORM))
            params.put("data[device_token]", userPrefManager.deviceToken.toRequestBody(MultipartBody.FORM))
            params.put("data[version_code]", "17".toRequestBody(MultipartBody.FORM))
            params.put("data[app_version]", "1.9.5".toRequestBody(MultipartBody.FORM))
            params.put("data[timezone]", ("" + TimeZone.getDefault().id)
                .toRequestBody(MultipartBody.FORM))
            params.put("data[density]", AppConfig.density.toString().toRequestBody(MultipartBody.FORM))
        }
    }

    /**
     * Any direct construction made after getInstance has run throws here, which keeps all callers
     * on the shared instance.
     */
    init {
        if(single!=null) throw Exception("Use Single instance")
    }

    /**
     * Posts the case compendium list for the given filters. The list stays null on any code other
     * than 200, so observers must check the code before they use it.
     */
    suspend fun caseCompendiums(params:HashMap<String,String>,liveData:MutableLiveData<DorveRixResult>){
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/case-compendiums/getDorveRixList",params)

            // A reply without error_code or message throws here, and the catch below turns that
            // into 1002.
            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var caseCompendiums:ArrayList<VideoItem>? = null
            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                caseCompendiums = Gson().fromJson<ArrayList<VideoItem>>(result.getAsJsonArray("CaseCompendiums"), DorveRixListType().type)
            }
            liveData.postValue(DorveRixResult(errorCode,msg,caseCompendiums))
        } catch(e:Exception){
            e.printStackTrace()
            liveData.postValue(DorveRixResult(1002,""))
        }
    }

    /**
     * Returns the category list from getCategoryList. On success the Categories array is parsed;
     * otherwise categories is null, and on any exception the result is 1002 with null.
     */
    suspend fun categories(params:HashMap<String,String>):CategoryResult{
        try{

            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/categories/getCategoryList",params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var categories:ArrayList<Category>? = null
            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                categories = Gson().fromJson<ArrayList<Category>>(result.getAsJsonArray("Categories"), HomeCategoryListType().type)
            }

            return CategoryResult(errorCode,msg,categories)
        } catch(e:Exception){
            e.printStackTrace()
            return CategoryResult(1002,"",null)
        }
    }

    /**
     * Returns clinical studies wrapped in a TestimonialResult. The list is read from the
     * CaseCompendiums key of this endpoint's result.
     */
    suspend fun clinicalList(params:MutableMap<String,String>):TestimonialResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/ClinicalStudies/clinicalList",params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var studies:ArrayList<VideoItem>? = null
            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                studies = Gson().fromJson<ArrayList<VideoItem>>(result.getAsJsonArray("CaseCompendiums"), ClinicalDorveRixListType().type)
            }

            return TestimonialResult(errorCode,msg,studies)
        } catch(e:Exception){
            e.printStackTrace()
            return TestimonialResult(1002,"",null)
        }
    }

    /**
     * Builds the home screen sections from one commonHomeTab reply. On 200 it returns the ordered
     * HomeItem list; on other codes it returns only the code and message, and on any exception
     * 1002.
     */
    suspend fun homeCommonData(params:HashMap<String,String>): HomeResult {
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/Products/commonHomeTab",params)

            val errorCode = r.get("error_code").asInt

            if(errorCode==200){
                val result = r.getAsJsonObject("result")

                // Each array is parsed on its own. A key missing from result makes the addAll
                // calls below throw, so the whole call ends as 1002.
                val products = Gson().fromJson<ArrayList<Product>>(result.getAsJsonArray("Products"), HomeProductsType().type)
                val webinars = Gson().fromJson<ArrayList<Event>>(result.getAsJsonArray("Webinars"), HomeWebinarsType().type)
                val testimonials = Gson().fromJson<ArrayList<VideoItem>>(result.getAsJsonArray("Testimonials"), HomeTestimonialsType().type)
                val cases = Gson().fromJson<ArrayList<VideoItem>>(result.getAsJsonArray("CaseCompendiums"), HomeCaseCompendiumsType().type)
                val news = Gson().fromJson<ArrayList<News>>(result.getAsJsonArray("News"), HomeNewsType().type)
                val featureNews = Gson().fromJson<ArrayList<News>>(result.getAsJsonArray("feature_news"), HomeFeatureNewsType().type)

                // The banner keeps the order webinars, feature news, products. For example, 2
                // webinars, 1 feature news and 3 products give 6 items with the webinars at
                // positions 0 and 1.
                val banner = ArrayList<Any>()
                banner.addAll(webinars)
                banner.addAll(featureNews)
                banner.addAll(products)


                val t1 = HomeItem(3,"Banner",banner)

                val expertSpeaks = ArrayList<Any>()
                expertSpeaks.addAll(testimonials)
                expertSpeaks.addAll(cases)
                // Testimonials and case compendiums are mixed in a random order, so this section
                // comes out in a different order on every call.
                Collections.shuffle(expertSpeaks)

                val t2 = HomeItem(6,"Expert Speaks",expertSpeaks)

                // The sections are added in a fixed order: banner, then expert speaks, then news,
                // then one per tag. Empty sections are left out, so indexes into l do not match
                // fixed sections.
                val l= java.util.ArrayList<HomeItem>()
                if(t1.items.size>0){
                    l.add(t1)
                }
                if(t2.items.size>0){
                    l.add(t2)
                }
                if (news.size>0){
                    l.add(HomeItem(7,"New in Cardiovascular World",news))
                }

                // Tags are handled in the server's order. Each tag's name becomes its section
                // title, and a tag with zero items adds no section.
                val tags = result.getAsJsonArray("Tags")
                for(i in 0 until tags.size()){
                    val tag = tags.get(i).asJsonObject
                    val items = Gson().fromJson<ArrayList<VideoItem>>(tag.getAsJsonArray("items"),TagItemsType().type)
                    if(items.size>0){
                        l.add(HomeItem(5,tag.get("name").asString,items))
                    }
                }

                val msg = r.get("message").asString
                return HomeResult(errorCode,msg,l)
            }
            // On codes other than 200 no items are parsed; only the message is read.
            val msg = r.get("message").asString
            return HomeResult(errorCode,msg)
        } catch(e:Exception){
            e.printStackTrace()
            return HomeResult(1002,"")
        }
    }

    /**
     * Works like categories, but calls categoryList and parses with CategoryListType.
     */
    suspend fun productCategoryList(map: HashMap<String, String>): CategoryResult {
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/categories/categoryList",map)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var categories:ArrayList<Category>? = null
            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                categories = Gson().fromJson<ArrayList<Category>>(result.getAsJsonArray("Categories"), CategoryListType().type)
            }

            return CategoryResult(errorCode,msg,categories)
        } catch(e:Exception){
            e.printStackTrace()
            return CategoryResult(1002,"",null)
        }
    }

    /**
     * Posts the product detail for one product. Each of the four groups (technical videos,
     * clinical studies, brochures, trainings) holds two arrays that are merged, with the
     * product_section_group entries ahead of not_product_section_groups.
     */
    suspend fun productDetails(params:HashMap<String,String>,liveData:MutableLiveData<ProductDetailResult>){
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/products/productDetailsNew",params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                // The lists are filled inside this result, and it is posted only after all four
                // groups parse. A failure partway posts 1002 instead, never a half-filled result.
                val t = ProductDetailResult(errorCode,msg)
                val technical_videos = result.getAsJsonObject("technical_videos")
                val productSectionGroups = technical_videos.getAsJsonArray("product_section_group")
                val notProductSectionGroups = technical_videos.getAsJsonArray("not_product_section_groups")
                t.technicalVideos.addAll(Gson().fromJson<ArrayList<TechnicalVideo>>(productSectionGroups,TechnicalVideoSectionType().type))
                t.technicalVideos.addAll(Gson().fromJson<ArrayList<TechnicalVideo>>(notProductSectionGroups,
                    TechnicalVideoOtherSectionType().type))
                val clinical_studies = result.getAsJsonObject("clinical_studies")
                val productSectionGroups1 = clinical_studies.getAsJsonArray("product_section_group")
                val notProductSectionGroups1 = clinical_studies.getAsJsonArray("not_product_section_groups")
                t.clinicalStudies.addAll(Gson().fromJson<ArrayList<ClinicalStudy>>(productSectionGroups1,ClinicalStudySectionType().type))
                t.clinicalStudies.addAll(Gson().fromJson<ArrayList<ClinicalStudy>>(notProductSectionGroups1,
                    ClinicalStudyOtherSectionType().type))
                val brochures = result.getAsJsonObject("brochures")
                val productSectionGroups2 = brochures.getAsJsonArray("product_section_group")
                val notProductSectionGroups2 = brochures.getAsJsonArray("not_product_section_groups")
                t.brochures.addAll(Gson().fromJson<ArrayList<Brochure>>(productSectionGroups2,BrochureSectionType().type))
                t.brochures.addAll(Gson().fromJson<ArrayList<Brochure>>(notProductSectionGroups2,BrochureOtherSectionType().type))
                val trainings = result.getAsJsonObject("trainings")
                val productSectionGroups3 = trainings.getAsJsonArray("product_section_group")
                val notProductSectionGroups3 = trainings.getAsJsonArray("not_product_section_groups")
                t.trainings.addAll(Gson().fromJson<ArrayList<Training>>(productSectionGroups3,TrainingSectionType().type))
                t.trainings.addAll(Gson().fromJson<ArrayList<Training>>(notProductSectionGroups3,TrainingOtherSectionType().type))

                liveData.postValue(t)
            }else{
                liveData.postValue(ProductDetailResult(errorCode,msg))
            }
        } catch(e:Exception){
            e.printStackTrace()
            liveData.postValue(ProductDetailResult(1002,""))
        }
    }

    /**
     * Posts the product list from getProductList. products is null unless the code is 200.
     */
    suspend fun products(params:HashMap<String,String>,liveData:MutableLiveData<ProductResult>){
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/products/getProductList",params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var products:ArrayList<Product>? = null
            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                products = Gson().fromJson<ArrayList<Product>>(result.getAsJsonArray("Products"), ProductListType().type)
            }
            liveData.postValue(ProductResult(errorCode,msg,products))
        } catch(e:Exception){
            e.printStackTrace()
            liveData.postValue(ProductResult(1002,""))
        }
    }

    /**
     * Merges every result group into one list whose order depends on type. CancellationException
     * is caught before Exception because it is itself an Exception, and the generic handler would
     * otherwise turn a cancelled search into a 1002 result.
     */
    suspend fun search(params: HashMap<String, String>, type: Int): SearchResult {
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/Commons/search",params)

            val errorCode = r.get("error_code").asInt

            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                // Gson returns null for an array that is missing from result, so the ?.let calls
                // below skip that group instead of failing.
                val products = Gson().fromJson<ArrayList<Product>>(result.getAsJsonArray("Products"), ProductsSearchType().type)
                val webinars = Gson().fromJson<ArrayList<Event>>(result.getAsJsonArray("Webinars"), WebinarsSearchType().type)
                val testimonials = Gson().fromJson<ArrayList<VideoItem>>(result.getAsJsonArray("Testimonials"), TestimonialsSearchType().type)
                val cases = Gson().fromJson<ArrayList<VideoItem>>(result.getAsJsonArray("CaseCompendiums"), CaseCompendiumsSearchType().type)
                val news = Gson().fromJson<ArrayList<News>>(result.getAsJsonArray("News"), NewsSearchType().type)
                val brochures = Gson().fromJson<ArrayList<BTCSearch>>(result.getAsJsonArray("Brochures"), BrochuresSearchType().type)
                val trainings = Gson().fromJson<ArrayList<BTCSearch>>(result.getAsJsonArray("Trainings"), TrainingsSearchType().type)
                val clinicalStudies = Gson().fromJson<ArrayList<BTCSearch>>(result.getAsJsonArray("ClinicalStudies"), ClinicalStudiesSearchType().type)

                val l:ArrayList<Any> = ArrayList()

                // the search type decides which result groups come first
                if(type==1 || type==4){
                    webinars?.let { l.addAll(it) }
                    products?.let { l.addAll(it) }
                    news?.let { l.addAll(it) }
                    testimonials?.let { l.addAll(it) }
                    cases?.let { l.addAll(it) }
                }else if(type==2){
                    products?.let { l.addAll(it) }
                    webinars?.let { l.addAll(it) }
                    news?.let { l.addAll(it) }
                    testimonials?.let { l.addAll(it) }
                    cases?.let { l.addAll(it) }
                }else{
                    testimonials?.let { l.addAll(it) }
                    cases?.let { l.addAll(it) }
                    products?.let { l.addAll(it) }
                    webinars?.let { l.addAll(it) }
                    news?.let { l.addAll(it) }
                }
                // Brochures, trainings and clinical studies always come last, in this order,
                // whatever the type. With type 2, one product and two brochures, for example, the
                // product sits at index 0 and the brochures follow after all news and videos.
                brochures?.let { l.addAll(it) }
                trainings?.let { l.addAll(it) }
                clinicalStudies?.let { l.addAll(it) }

                val msg = r.get("message").asString

                return SearchResult(errorCode,msg,l)
            }

            val msg = r.get("message").asString
            return SearchResult(errorCode,msg)
        } catch(e:CancellationException){
            // a search the next one cancelled posts nothing, as SearchViewModel expects
            throw e
        } catch(e:Exception){
            e.printStackTrace()
            return SearchResult(1002,"")
        }
    }

    /**
     * Never fails outward: a code other than 200 or any exception leaves the list empty. Callers
     * cannot tell an error from a server with no tags.
     */
    suspend fun tagsList(params:HashMap<String,String>):ArrayList<Tag>{
        val tags = ArrayList<Tag>()
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/commons/taglists",params)

            val errorCode = r.get("error_code").asInt

            if(errorCode==200){
                val result = r.getAsJsonArray("result")
                tags.addAll(Gson().fromJson<ArrayList<Tag>>(result,TagListType().type))
            }
        } catch(e:Exception){
            e.printStackTrace()
        }
        return tags
    }

    /**
     * Posts the testimonial list; testimonials stays null on codes other than 200.
     */
    suspend fun testimonials(params:HashMap<String,String>,liveData:MutableLiveData<TestimonialResult>){
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/testimonials/getTestimonialList",params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var testimonials:ArrayList<VideoItem>? = null
            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                testimonials = Gson().fromJson<ArrayList<VideoItem>>(result.getAsJsonArray("Testimonials"), TestimonialListType().type)
            }

            liveData.postValue(TestimonialResult(errorCode,msg,testimonials))
        } catch(e:Exception){
            e.printStackTrace()
            liveData.postValue(TestimonialResult(1002,"",null))
        }
    }

    /**
     * Uploads a profile picture as a multipart request with the user id as a form part. On 200 the
     * result string from the reply is returned; otherwise it is empty.
     */
    suspend fun updateProfilePicture(userId: Int, file: File): ApiResult {
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)

            // The part is always labelled image/jpeg, whatever the file holds.
            val requestFile = file.asRequestBody("image/jpeg".toMediaType())


            // The file name sent to the server is the local file's own name.
            val body = MultipartBody.Part.createFormData("data[profile_picture]", file.name, requestFile)

            val userIdBody =
                userId.toString().toRequestBody(MultipartBody.FORM)

            val r = retrofit.uploadImage("v1/users/changeProfilePicture", userIdBody, body)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString
            var result = ""
            if (errorCode == 200) {
                result = r.get("result").asString
            }

            return ApiResult(errorCode, msg, result)
        } catch(e:Exception){
            e.printStackTrace()
            return ApiResult(1002,"")
        }
    }

    /**
     * Here result is a JSON array, not an object, so it is parsed directly; events is null on
     * codes other than 200.
     */
    suspend fun webinarList(params:HashMap<String,String>):EventResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/webinars/webinarList",params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var events:ArrayList<Event>?=null
            if(errorCode==200) {
                val result = r.getAsJsonArray("result")
                events = Gson().fromJson<ArrayList<Event>>(result,WebinarsType().type)
            }
            return EventResult(errorCode,msg,events)
        } catch(e:Exception){
            e.printStackTrace()
            return EventResult(1002,"")
        }
    }

    /**
     * ApiService returns the typed result directly, so only exceptions are mapped here, to 1002.
     */
    suspend fun addClinical(params:HashMap<String,String>):AddClinicalResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            return retrofit.addClinical("v1/Commons/add",params)
        } catch(e:Exception){
            e.printStackTrace()
            return AddClinicalResult(1002,"")
        }
    }

    /**
     * Sends the same add request as addClinical, as multipart. Params are usually built with
     * addDeviceBodyParams, and image carries the file part.
     */
    suspend fun addClinicalMultipart(params:Map<String, RequestBody>,
                                     image: MultipartBody.Part):AddClinicalResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            return retrofit.uploadFile("v1/Commons/add",params,image)
        } catch(e:Exception){
            e.printStackTrace()
            return AddClinicalResult(1002,"")
        }
    }

    /**
     * The typed reply comes back unchanged; only exceptions become 1002.
     */
    suspend fun addFeedback(params:HashMap<String,String>):FeedbackResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            return retrofit.addFeedback("v1/feedbacks/addFeedback",params)
        } catch(e:Exception){
            e.printStackTrace()
            return FeedbackResult(1002,"")
        }
    }

    /**
     * Calls any endpoint whose reply maps straight to ApiResult, naming it by apiMethod. Errors
     * become 1002.
     */
    suspend fun callApi(apiMethod:String,params:HashMap<String,String>):ApiResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val apiResult = retrofit.fetchApiResult(apiMethod,params)
            return apiResult
        } catch(e:Exception){
            e.printStackTrace()
            return ApiResult(1002,"")
        }
    }

    /**
     * Only forwards to callApi, so it has the same result and error handling.
     */
    suspend fun forgotPassword(apiMethod:String,params:HashMap<String,String>):ApiResult{
        return callApi(apiMethod,params)
    }

    /**
     * Returns the raw JSON with no try, so network and parse errors reach the caller, unlike the
     * other methods.
     */
    suspend fun fetchPage(apiMethod:String,params:HashMap<String,String>):JsonObject{
        val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
        return retrofit.fetchJson(apiMethod,params)
    }

    /**
     * Posts the login result; the result object is mapped to LoginData only on 200 and is null
     * otherwise.
     */
    suspend fun login(params:HashMap<String,String>,liveData:MutableLiveData<LoginResult>){
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.login(params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var res:LoginData?= null
            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                res = Gson().fromJson(result,LoginData::class.java)
            }
            liveData.postValue(LoginResult(errorCode,msg,res))
        } catch(e:Exception){
            e.printStackTrace()
            liveData.postValue(LoginResult(1002,""))
        }
    }

    /**
     * The typed logout reply is posted as it arrives; exceptions post 1002.
     */
    suspend fun logout(params:HashMap<String,String>,liveData:MutableLiveData<LogoutResult>){
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.logout(params)
            liveData.postValue(r)
        } catch(e:Exception){
            e.printStackTrace()
            liveData.postValue(LogoutResult(1002,""))
        }
    }

    /**
     * Posts page details wrapped in ApiResponse; pageDetails is null on codes other than 200.
     */
    suspend fun pageDetails(params:HashMap<String,String>,liveData:MutableLiveData<ApiResponse<PageDetails>>){
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/manages/page_details",params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var pageDetails:PageDetails?=null
            if(errorCode==200){
                val result = r.getAsJsonObject("result")
                pageDetails = Gson().fromJson(result,PageDetails::class.java)
            }
            liveData.postValue(ApiResponse(errorCode,msg,pageDetails))
        } catch(e:Exception){
            e.printStackTrace()
            liveData.postValue(ApiResponse(1002,""))
        }
    }

    /**
     * Returns the typed registration reply for the given endpoint; exceptions become 1002.
     */
    suspend fun registerWebinar(apiMethod:String,params:HashMap<String,String>):EventRegResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val apiResult = retrofit.registerWebinar(apiMethod,params)
            return apiResult
        } catch(e:Exception){
            e.printStackTrace()
            return EventRegResult(1002,"")
        }
    }

    /**
     * On 200 it returns the otp as text and user_id as the extra field. On other codes both stay
     * 0, so the otp text is "0".
     */
    suspend fun sendForgotPassOtp(apiMethod:String,params:HashMap<String,String>):ApiResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson(apiMethod,params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var userId = 0
            var otp = 0
            if(errorCode==200) {
                val result = r.getAsJsonObject("result")
                // Both fields are read as numbers; a missing or non-numeric value throws and is
                // reported as 1002.
                userId = result.get("user_id").asInt
                otp = result.get("otp").asInt
            }
            return ApiResult(errorCode,msg,otp.toString(),userId)
        } catch(e:Exception){
            e.printStackTrace()
            return ApiResult(1002,"")
        }
    }

    /**
     * Reads otp as a string, so its text is kept as sent; it stays empty on codes other than 200.
     */
    suspend fun sendRegistrationOtp(apiMethod:String,params:HashMap<String,String>):ApiResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson(apiMethod,params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            var otp = ""
            if(errorCode==200) {
                val result = r.getAsJsonObject("result")
                otp = result.get("otp").asString
            }
            return ApiResult(errorCode,msg,otp)
        } catch(e:Exception){
            e.printStackTrace()
            return ApiResult(1002,"")
        }
    }

    /**
     * Returns the whole result object as JSON text for the caller to parse, or an empty string on
     * codes other than 200.
     */
    suspend fun signUp(apiMethod:String,params:HashMap<String,String>):ApiResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson(apiMethod,params)

            val errorCode = r.get("error_code").asInt

            var respJson =""
            if(errorCode==200) {
                respJson = r.getAsJsonObject("result").toString()
            }

            val msg = r.get("message").asString
            return ApiResult(errorCode,msg,respJson)
        } catch(e:Exception){
            e.printStackTrace()
            return ApiResult(1002,"")
        }
    }

    /**
     * Sends the profile edits and returns only the code and message; no result data is read.
     */
    suspend fun updateProfile(params:HashMap<String,String>):ApiResult{
        try{
            val retrofit = RetrofitClient.getInstance().create(ApiService::class.java)
            val r = retrofit.fetchJson("v1/users/editProfile",params)

            val errorCode = r.get("error_code").asInt
            val msg = r.get("message").asString

            return ApiResult(errorCode,msg)
        } catch(e:Exception){
            e.printStackTrace()
            return ApiResult(1002,"")
        }
    }
}
