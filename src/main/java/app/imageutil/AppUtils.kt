/*
 * Helpers shared by the Java and Kotlin screens, gathered in one object. The coroutine helpers
 * wrap kotlinx launch so that Java code can pass a body as a (scope, continuation) function, and
 * runBody turns that form back into a real suspend call. The Glide entry points cast the request
 * manager to the app's GlideRequestManager. openMedia chooses a viewer by testing the path with
 * the URL helpers in a fixed order. The file helpers manage one profile picture file and its
 * FileProvider Uri, and the top-level functions at the end forward to the same helpers.
 */
package app.imageutil

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.OpenableColumns
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.player.PlayerUtils
import app.player.VideoDialogFragment
import app.player.YoutubeUtils
import com.brateria.player.PlayerActivity
import com.brateria.viewer.ImageViewer
import com.brateria.viewer.PDFViewer
import com.brateria.viewer.WebPageViewer
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okio.Source
import okio.source
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.random.Random

/**
 * Helpers the screens share: coroutine starts, lazy values, Glide entry points, URL tests, the
 * media dispatcher and file helpers.
 */
object AppUtils {

    /* Coroutines */

    /**
     * The Java form of `scope.launch(context, start, block)`: a null context or start takes the
     * default, as the launch$default mask says; block is a coroutine body taking its continuation.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>, mask: Int, marker: Any?
    ): Job = scope.launch(
        if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
        if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start
    ) { runBody(block) }

    /**
     * Same as launch with the mask: bit 1 drops the context and bit 2 drops the start. Example:
     * mask 3 launches with EmptyCoroutineContext and CoroutineStart.DEFAULT even when both were
     * passed.
     */
    @JvmStatic
    fun launchCoroutine(
        scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>, mask: Int, marker: Any?
    ): Job = launch(scope, context, start, block, mask, marker)

    /**
     * Kotlin overload taking a real suspend block; only the context is set, so the start is always
     * CoroutineStart.DEFAULT.
     */
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    /**
     * The JvmName keeps this from clashing with the overload above, because a suspend block with a
     * receiver also becomes Function2 of (scope, continuation) on the JVM.
     */
    @JvmName("launchBody")
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: Function2<CoroutineScope, Continuation<Unit>, Any?>): Job =
        scope.launch(context) { runBody(block) }

    /**
     * The same launch as the suspend-block overload under another name, with the default start.
     */
    fun launchInScope(scope: CoroutineScope, context: CoroutineContext, request: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = request)

    /**
     * Calls a body written as a function of (scope, continuation) the way a suspend call would:
     * it returns its result, or COROUTINE_SUSPENDED and resumes the continuation later.
     */
    private suspend fun CoroutineScope.runBody(block: Function2<CoroutineScope, Continuation<Unit>, Any?>) {
        // The continuation is intercepted before the body gets it, so a body that resumes it later
        // resumes on the coroutine's dispatcher. Any return other than COROUTINE_SUSPENDED ends
        // the call at once.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation -> block.invoke(this, continuation.intercepted()) }
    }

    /** Rethrows the failure a resumed coroutine body was handed. */
    @JvmStatic
    @JvmName("throwOnFailure")
    fun throwOnFailure(result: Result<Any?>) {
        // getOrThrow throws the stored exception for a failed Result and does nothing for a
        // success; the value itself is dropped.
        result.getOrThrow()
    }

    /**
     * The same check as throwOnFailure, under a second name.
     */
    @JvmStatic
    @JvmName("throwIfFailed")
    fun throwIfFailed(result: Result<Any?>) {
        result.getOrThrow()
    }

    /* Lazy values */

    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    /**
     * Like lazy above, this is a plain kotlin.lazy in its default synchronized mode, so the
     * initializer runs once, on first access, even when several threads read the value.
     */
    @JvmStatic
    fun <T> lazyInit(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    /**
     * Identical to lazyInit.
     */
    @JvmStatic
    fun <T> lazyViewModel(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    /* Glide: every request manager Glide hands out is a GlideRequestManager (GlideTransApp) */

    @JvmStatic
    fun glideWith(context: Context): GlideRequestManager = Glide.with(context) as GlideRequestManager

    /**
     * Glide.with(view) ties the request to the lifecycle of the fragment or activity holding the
     * view. As with the context form, the cast fails with ClassCastException if Glide returns any
     * other RequestManager type.
     */
    @JvmStatic
    fun glideWith(view: View): GlideRequestManager = Glide.with(view) as GlideRequestManager

    /**
     * This and the next four names are aliases of glideWith(context), and all of them reach the
     * same Glide.with call.
     */
    @JvmStatic
    fun with(context: Context): GlideRequestManager = glideWith(context)

    @JvmStatic
    fun getGlideRequestManager(context: Context): GlideRequestManager = glideWith(context)

    @JvmStatic
    fun getRequestManager(context: Context): GlideRequestManager = glideWith(context)

    @JvmStatic
    fun requestManager(context: Context): GlideRequestManager = glideWith(context)

    @JvmStatic
    fun imageLoader(context: Context): GlideRequestManager = glideWith(context)

    /**
     * These two take an ImageView and go through the View form, so their requests follow that
     * view's lifecycle.
     */
    @JvmStatic
    fun withGlide(view: ImageView): GlideRequestManager = glideWith(view)

    @JvmStatic
    fun imageRequest(view: ImageView): GlideRequestManager = glideWith(view)

    /* URL tests */

    @JvmStatic
    fun isPdf(path: String?): Boolean = path?.endsWith(".pdf", true) ?: false

    /**
     * Matches vimeo.com anywhere in the string and in any case, not only in the host part. Like
     * the other tests here, it gives false for null.
     */
    @JvmStatic
    fun isVimeoLink(url: String?): Boolean = url?.contains("vimeo.com", true) ?: false

    /**
     * A suffix test only, ignoring case: a path ending ".PNG" counts, but one ending ".jpg?w=200"
     * does not.
     */
    @JvmStatic
    fun isImageUrl(url: String?): Boolean =
        listOf(".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp").any { url?.endsWith(it, true) ?: false }

    /**
     * Any string starting with http in any case counts, which covers https too.
     */
    @JvmStatic
    fun isRemoteUrl(url: String?): Boolean = url?.startsWith("http", true) ?: false

    /**
     * True for null, empty or whitespace-only strings.
     */
    @JvmStatic
    fun isBlankString(value: String?): Boolean = value.isNullOrBlank()

    /* Random colours and backgrounds */

    @JvmStatic
    fun createRandom(seed: Int): Random = Random(seed)

    /* Opening and sharing media */

    /**
     * Opens a path in the screen for its kind: a PDF in PDFViewer, a YouTube link in the
     * VideoDialogFragment sheet, a Vimeo link, video file or empty path in PlayerActivity (which
     * refuses an empty one), an image in ImageViewer, anything else in WebPageViewer.
     */
    @JvmStatic
    fun openMedia(context: Context, path: String?, title: String?) {
        // Null when the context wraps no FragmentActivity. Then the YouTube branch is skipped, and
        // a YouTube link ends up in WebPageViewer unless it ends in an image extension.
        val activity = findActivity(context)
        // The first matching branch wins, so a path ending in .pdf opens as a PDF whatever else it
        // matches.
        when {
            // Extra keys differ by viewer: PDFViewer and ImageViewer read the title as "name",
            // WebPageViewer reads it as "title", and PlayerActivity gets no title at all.
            isPdf(path) -> context.startActivity(
                Intent(context, PDFViewer::class.java).putExtra("url", path).putExtra("name", title)
            )
            // Needs both a video id and an activity, because the sheet is shown through the
            // activity's fragment manager.
            YoutubeUtils.getVideoId(path) != null && activity != null ->
                VideoDialogFragment().apply { arguments = Bundle().apply { putString("url", path) } }
                    .show(activity.supportFragmentManager, "VideoDialogFragment")
            (path.isNullOrEmpty() || PlayerUtils.isVideoUrl(path)) && YoutubeUtils.getVideoId(path) == null -> context.startActivity(
                Intent(context, PlayerActivity::class.java).putExtra("media_path", path)
            )
            // Reached by a non-empty path that is either no video link, or is a YouTube link with
            // no activity to host the sheet.
            isImageUrl(path) -> context.startActivity(
                Intent(context, ImageViewer::class.java).putExtra("name", title).putExtra("url", path)
            )
            else -> context.startActivity(
                Intent(context, WebPageViewer::class.java).putExtra("url", path).putExtra("title", title)
            )
        }
    }

    /**
     * The same dispatch as openMedia, so a path that is not a video given here still opens in the
     * viewer for its kind rather than the player.
     */
    @JvmStatic
    fun playVideo(context: Context, path: String?, title: String?) = openMedia(context, path, title)

    /** The activity a view's context wraps (a dialog's or sheet's context is a ContextWrapper). */
    fun findActivity(context: Context): FragmentActivity? {
        var current: Context? = context
        // Walks down the chain of base contexts and stops at a context that is not a wrapper; for
        // example, an application context ends the walk with null.
        while (current is ContextWrapper) {
            // A plain Activity that is not a FragmentActivity is passed over, so such a host also
            // gives null.
            if (current is FragmentActivity) return current
            current = current.baseContext
        }
        return null
    }

    /** The share sheet with the title and the link. */
    @JvmStatic
    fun shareMedia(activity: Activity, url: String?, title: String?) {
        // Plain-text share: the title is the subject and the url is the body text.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, url)
        // createChooser makes the system show the app picker each time instead of using a
        // remembered default, with the title as its heading.
        activity.startActivity(Intent.createChooser(send, title))
    }

    /* Files and streams */

    /** The display name of a picked document, or the Uri's last segment. */
    @JvmStatic
    fun getFileName(uri: Uri, resolver: ContentResolver): String =
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment.orEmpty()

    /**
     * The one file the profile picture goes through: the camera writes it, a picked image is
     * copied into it. Null when it cannot be created.
     */
    @JvmStatic
    fun createImageFile(context: Context): File? = try {
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is used instead. An existing file is returned as it is, not
        // emptied.
        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "profile_picture.jpg")
            .apply { if (!exists()) createNewFile() }
    } catch (e: IOException) {
        // A failure in createNewFile is printed and turned into null, so callers have to check the
        // result.
        e.printStackTrace()
        null
    }

    /** The FileProvider Uri of [createImageFile] for the camera, or Uri.EMPTY without a file. */
    @JvmStatic
    fun getCaptureUri(activity: Activity): Uri = createImageFile(activity)?.let {
        // The authority is the package name plus .fileprovider, which must match the FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", it)
    } ?: Uri.EMPTY

    @JvmStatic
    fun addIfResolvable(activity: Activity, intents: MutableList<Intent>, intent: Intent) {
        // Adds the intent only when some installed activity can handle it, so the list holds no
        // intent without a handler.
        if (intent.resolveActivity(activity.packageManager) != null) intents.add(intent)
    }

    /**
     * Wraps the stream in an Okio Source without reading it; closing the source closes the stream.
     */
    @JvmStatic
    fun toSource(input: InputStream): Source = input.source()

    /**
     * Reads to the end and leaves the reader open; the caller still has to close it, for example
     * with closeFinally.
     */
    @JvmStatic
    fun readText(reader: Reader): String = reader.readText()

    /** Closes the stream; a failure while closing is added to [cause] rather than thrown. */
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        when {
            closeable == null -> {}
            // With no earlier failure, a failure while closing is thrown as the only exception.
            cause == null -> closeable.close()
            else -> try {
                // With an earlier failure, that failure stays the one the caller throws and the
                // close failure is attached to it, so the first cause is not lost.
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }
}

/* The same helpers as top-level functions, for the Kotlin screens that import them */

fun <T> lazyInit(initializer: () -> T): Lazy<T> = lazy(initializer)

/**
 * Extension form of launch with the default start; unlike AppUtils.launch, it takes no mask.
 */
fun CoroutineScope.launchTask(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launch(context, block = block)

/**
 * The same cast to GlideRequestManager as AppUtils.glideWith.
 */
fun requestManager(context: Context): GlideRequestManager = AppUtils.glideWith(context)

/**
 * Forwards to openMedia, so an attachment gets the same choice of viewer by path.
 */
fun openAttachment(context: Context, url: String?, name: String?) = AppUtils.openMedia(context, url, name)
