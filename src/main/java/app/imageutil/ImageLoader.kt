/*
 * Gathers view helpers in a companion object: Glide image loading, thumbnails for Vimeo, YouTube
 * and plain URLs, a short press animation, keyboard hiding, an MD5 hex digest and an HTML list
 * rewrite. Vimeo thumbnails go through the session cache. loadThumbnail or CachedUrlLoader check
 * the cache, and on a miss loadVideo asks the Vimeo extractor. Its callback stores the chosen
 * thumb and stream URLs, then sets the image on the UI thread. The private Runnables let loads and
 * the press reveal be posted to a view's queue, some with a delay.
 */
package app.imageutil

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.model.VimeoVideo
import app.player.VideoUrlUtils
import com.brateria.common.BrateriaApp
import com.brateria.international.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener
import uk.breedrapps.vimeoextractor.VimeoExtractor
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class ImageLoader {


    /**
     * The Vimeo callback passes this to runOnUiThread so the Glide load starts on the UI thread.
     */
    private class UrlImageSetter(private val targetView: ImageView, private val imageUrl: String?) : Runnable {
        override fun run() {
            loadImage(targetView, imageUrl)
        }
    }

    private class CachedUrlLoader(private val mediaUrl: String, private val mediaView: ImageView) :
        Runnable {
         override fun run() {
             val session = BrateriaApp.sessionCache.get(mediaUrl)

             // A missing cache entry and an entry with an empty thumbUrl both count as a miss. The
             // view is cleared first, so it shows nothing rather than an earlier image while
             // extraction runs.
             if (session?.thumbUrl.isNullOrEmpty()) {
                 mediaView.setImageDrawable(null)
                 loadVideo(mediaView, mediaUrl)
             } else {
                 session?.let {
                     loadImage(mediaView, it.thumbUrl)
                 }
             }
         }

    }

    private class ViewRevealer(private val targetView: View) : Runnable {
        override fun run() {
            // Ends the pulse that pulseView started, restoring full opacity and click handling.
            targetView.animate().alpha(1f).setDuration(100).start()
            targetView.apply { setClickable(true) }
        }
    }

    private class IconThumbnailLoader(
        private val iconView: ImageView,
        private val thumbnailView: ImageView,
        private val videoUrl: String?,
        private val label: TextView?
    ) : Runnable {

        override fun run() {
            try {
                AppUtils.glideWith(thumbnailView.context.applicationContext).asDrawable().load(videoUrl).centerCrop()
                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbnailView)
                // The label is filled only when it is blank after trimming spaces and control
                // characters, so a title the caller set is kept.
                if (label != null && TextUtils.isEmpty(label.getText().toString().trim { it <= ' ' })) {
                    // Builds a title from the last path segment. For example,
                    // ".../files/Case_Report-2.pdf" gives "Case_Report-2.pdf", then "Case_Report
                    // 2.pdf", then "Case Report 2.pdf", and finally "Case Report 2".
                    var subString = videoUrl!!.substring(videoUrl.lastIndexOf("/") + 1)
                    subString = subString.replace("-", " ")
                    subString = subString.replace("_", " ")
                    subString = subString.replace(".pdf", "")
                    label.setText(subString)
                }
            } catch (e2: Exception) {
            }
        }
    }

    private class VideoThumbnailCallback(
        private val url: String,
        private val activity: Activity,
        private val view: ImageView
    ) : OnVimeoExtractionListener {

        override fun onSuccess(video: uk.breedrapps.vimeoextractor.VimeoVideo) {
            // Streams are tried in a fixed order: 540p, 480p, 720p, 1080p, 360p, 240p, 4k, then
            // 2k. If none exists, streamUrl stays null and is cached that way.
            var streamUrl = video.streams.get("540p")
            if (streamUrl == null) {
                streamUrl = video.streams.get("480p")
            }
            if (streamUrl == null) {
                streamUrl = video.streams.get("720p")
            }
            if (streamUrl == null) {
                streamUrl = video.streams.get("1080p")
            }
            if (streamUrl == null) {
                streamUrl = video.streams.get("360p")
            }
            if (streamUrl == null) {
                streamUrl = video.streams.get("240p")
            }
            if (streamUrl == null) {
                streamUrl = video.streams.get("4k")
            }
            if (streamUrl == null) {
                streamUrl = video.streams.get("2k")
            }
            // Thumbs are tried in order 295, 640, 960, then base.
            var thumbUrl = video.thumbs.get("295")
            if (thumbUrl == null) {
                thumbUrl = video.thumbs.get("640")
            }
            if (thumbUrl == null) {
                thumbUrl = video.thumbs.get("960")
            }
            if (thumbUrl == null) {
                thumbUrl = video.thumbs.get("960")
            }
            if (thumbUrl == null) {
                thumbUrl = video.thumbs.get("base")
            }
            // With no thumb nothing is cached, so the next lookup of this URL runs the extraction
            // again.
            if (thumbUrl != null) {
                BrateriaApp.sessionCache.put(
                    url,
                    VimeoVideo(thumbUrl, streamUrl)
                )
                // The image is set only while the activity is alive.
                if (!activity.isDestroyed && !activity.isFinishing()) {
                    activity.runOnUiThread(UrlImageSetter(view, thumbUrl))
                }
            }
        }

        /**
         * A failed extraction caches nothing, so a later call retries; the view stays empty
         * because both callers clear it first.
         */
        override fun onFailure(throwable: Throwable?) {
        }
    }

    companion object {



        /**
         * Process-wide holder shared through the companion; it has no value until something sets
         * it.
         */
        @JvmField
        val userNameLiveData: MutableLiveData<String> = MutableLiveData()

        /**
         * The companion under the name its Java callers use.
         */
        @JvmField
        val INSTANCE = this

        /**
         * The password encoder of the sign-in request.
         */
        val encoder = Encoder

        /**
         * encode gives the same result as encodePassword, since both return md5 of the input.
         */
        object Encoder {
            fun encode(password: String): String = md5(password)
        }

        /**
         * Dims the view to half opacity and disables clicks, and ViewRevealer undoes both 150 ms
         * later, after the 100 ms fade has ended. Taps during that window are ignored.
         */
        fun pulseView(view: View) {
            view.setClickable(false)
            view.animate().alpha(0.5f).setDuration(100).start()
            view.postDelayed(ViewRevealer(view), 150)
        }

        /**
         * onViewClick and animateClick are both plain aliases of pulseView.
         */
        fun onViewClick(view: View) = pulseView(view)

        fun animateClick(view: View) = pulseView(view)

        fun encodePassword(password: String): String = md5(password)

        fun md5(password: String): String {
            try {
                // Create MD5 Hash
                val digest =
                    MessageDigest.getInstance("MD5")
                // Kotlin's toByteArray encodes as UTF-8 by default.
                val bytes = password.toByteArray()
                digest.update(bytes, 0, bytes.size)
                // Signum 1 reads the 16 digest bytes as a positive number. toString(16) drops
                // leading zero digits, so the loop pads back to 32 hex characters; for example, a
                // digest whose first byte is 0x0a yields 31 digits and gets one "0".
                var hexStr = BigInteger(1, digest.digest()).toString(16)
                while (hexStr.length < 32) {
                    hexStr = "0$hexStr"
                }
                return hexStr
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            // Reached only when MD5 is unavailable, in which case the input comes back unchanged.
            return password
        }

        fun hideKeyboard(mContext: Context) {
            // The cast to Activity throws for a non-activity context; the catch absorbs that and
            // nothing is hidden.
            try {

                val inputManager =
                    mContext.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

                // check if no view has focus:
                val view = (mContext as Activity).currentFocus

                // With no focused view there is no window token, so nothing happens.
                view?.let {
                    inputManager.hideSoftInputFromWindow(
                        view.windowToken,
                        0
                    )
                }

            } catch (e: Exception) {
            }

        }




        fun loadVideo(mediaView: ImageView, url: String) {
            val context = mediaView.context
            // The view's context must lead to an activity, or the !! throws.
            val activity = AppUtils.findActivity(context)!!
            // The original url goes to the callback as the cache key, not the resolved stream.
            VimeoExtractor.getInstance().fetchVideoWithURL(url, null, VideoThumbnailCallback(url, activity, mediaView))
        }

        /**
         * load image from url
         */
        fun loadImage(view: ImageView, url: String?) {
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
            // repeat loads of one URL can skip the network.
            AppUtils.glideWith(view.context.applicationContext)
                .asDrawable()
                .load(url)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view)
        }

        fun loadAvatar(ivImage: ImageView, avatar: String) {
            // An empty avatar skips the request and shows the default drawable; with a URL, that
            // drawable serves as both placeholder and error image, and CircleCrop makes the result
            // round.
            if (!TextUtils.isEmpty(avatar)) {
                val placeholder = ContextCompat.getDrawable(ivImage.context, R.drawable.avatar8)
                AppUtils.glideWith(ivImage.context.applicationContext)
                    .asDrawable()
                    .load(avatar)
                    .applyRequestOptions(
                        RequestOptions()
                            .placeholder(placeholder)
                            .error(placeholder)
                            .transform(CircleCrop())
                    )
                    .into(ivImage)
            } else {
                ivImage.setImageResource(R.drawable.avatar8)
            }
        }

        /**
         * load a thumbnail, from a url
         */
        fun loadThumbnail(ivThumb: ImageView, url: String) {
            // Vimeo links go through the cache and extractor; every other URL goes to
            // loadUrlThumbnail.
            if (AppUtils.isVimeoLink(url)) {
                val sessionCache = BrateriaApp.sessionCache
                val vimeoVideo = sessionCache[url]
                val thumbUrl = vimeoVideo?.thumbUrl
                // Uses the same miss rule as CachedUrlLoader, but runs at once instead of being
                // posted.
                if (thumbUrl == null || thumbUrl.length == 0) {
                    ivThumb.setImageDrawable(null)
                    loadVideo(ivThumb, url)
                    return
                } else {
                    if (vimeoVideo != null) {
                        loadImage(ivThumb, vimeoVideo.thumbUrl)
                    }
                    return
                }
            }
            loadUrlThumbnail(ivThumb, url)
        }

        /**
         * load a thumbnail, from a url
         */
        fun loadThumbnailLater(ivThumb: ImageView, url: String) {
            // Posting moves the cache lookup to a later turn of the view's message queue, about 10
            // ms on, rather than doing it inside the caller.
            ivThumb.postDelayed(CachedUrlLoader(url, ivThumb), 10)
        }

        /**
         * load thumbnail from url
         */
        fun loadThumbnailDelayed(ivThumb: ImageView, ivIcon: ImageView, url: String?, textView: TextView?){
            // The http prefix test ignores case; any other url leaves the view untouched, without
            // clearing it.
            if (!TextUtils.isEmpty(url) && (url?:"").startsWith("http",true)) {
                ivThumb.postDelayed(IconThumbnailLoader(ivIcon, ivThumb, url, textView), 10)
            }
        }

        /**
         * load thumbnail from url
         */
        private fun loadUrlThumbnail(view: ImageView, url: String?) {
            if (!TextUtils.isEmpty(url) && (url?:"").startsWith("http")) {
                var imageurl = url
                // A YouTube url is replaced by the hqdefault still image built from its extracted
                // video id.
                if (VideoUrlUtils.isYouTubeUrl(imageurl)) {
                    imageurl = ("https://img.youtube.com/vi/"
                            +VideoUrlUtils.extractVideoId(imageurl)+"/hqdefault.jpg")
                }
                AppUtils.glideWith(view.context.applicationContext)
                    .load(imageurl)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view)
            } else {
                view.setImageDrawable(null)
            }
        }

        /**
         * convert html list to html text having just dots
         */
        fun convertListHtml(content: String): String {
            // Blank input, including whitespace only, returns an empty string.
            if (content.isBlank()) return ""
            // The combined "<li><p>" forms are replaced first, so a paragraph inside a list item
            // becomes one bullet paragraph. For example, "<li><p>A</p></li>" becomes "<p>• A</p>",
            // "<li>B</li>" becomes "<p>• B</p>", and newlines become <br/>.
            return content.replace("<li><p>","<p>• ")
                .replace("</p></li>","</p>")
                .replace("<li>", "<p>• ")
                .replace("</li>", "</p>")
                .replace("\n", "<br/>");
        }

        /**
         * Alias of convertListHtml.
         */
        fun replaceTags(content: String): String = convertListHtml(content)

    }
}
