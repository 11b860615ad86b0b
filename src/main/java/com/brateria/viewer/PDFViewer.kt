/*
 * Downloads the PDF named by the "url" extra into the cache directory, or reuses a cached copy,
 * and renders it with the barteksc PDFView. loadPdf chooses between the cache and the network. A
 * download runs through OkHttp's asynchronous enqueue, and its outcome is posted to
 * downloadStatus, which PdfFetchObserver observes. The activity is also the PDFView's load, error,
 * page-error and page-change listener, so those callbacks hide the progress bar and toggle the
 * share icon. A render error on a cached file triggers a forced re-download. currentCall is
 * cancelled in onDestroy so that a pending download ends with the screen.
 */
package com.brateria.viewer

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import app.base.BaseActivity
import app.imageutil.ImageLoader
import app.util.ViewUtils
import app.viewer.PdfBackListener
import app.viewer.PdfFetchObserver
import app.viewer.PdfShareListener
import com.github.barteksc.pdfviewer.PDFView
import com.brateria.international.R
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class PDFViewer : BaseActivity(R.layout.a_pdfviewer), OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Posted true once the file is fully written, and false on an HTTP error or any failure that
     * is not a cancel. postValue is used because the OkHttp callbacks run off the main thread.
     */
    val downloadStatus: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * True when the last loadPdf showed an existing cached file. onError reads it to decide
     * whether to retry with a forced download.
     */
    var loadedFromCache: Boolean = false
    /**
     * The path for the current URL, set at the start of each loadPdf. The OkHttp callbacks write
     * to it and delete it on failure.
     */
    var pdfFile: File? = null
    /**
     * The download in flight, kept so onDestroy can cancel it.
     */
    private var currentCall: Call? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        downloadStatus.observe(this, PdfFetchObserver(this))
        // The download, or the cached render, starts before the header and icons are wired. A
        // download's result only arrives later through downloadStatus.
        loadPdf(intent.getStringExtra("url") ?: "", false)
        findViewById<TextView>(R.id.tvHeader).text = intent.getStringExtra("name")
        // The right icon becomes the share button. onPageError hides it and loadComplete shows it
        // again.
        findViewById<ImageView>(R.id.ivRight).setImageResource(R.drawable.ic_share)
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(PdfBackListener(this))
        findViewById<ImageView>(R.id.ivRight).setOnClickListener(PdfShareListener(this))
    }

    fun loadPdf(url: String, forceDownload: Boolean) {
        // The name is the URL's last segment with its leading slash, in a folder named by the
        // MD5 of the whole URL, e.g. ".../docs/a.pdf" gives cacheDir + "/<md5>/a.pdf". So URLs
        // with the same last segment keep their own files. A URL with no "/", including the
        // empty default, makes substring throw.
        pdfFile = File(cacheDir.absolutePath + "/" + ImageLoader.md5(url) + url.substring(url.lastIndexOf("/")))
        // forceDownload is true only on the retry from onError(). It forces a download even though the
        // cached file exists.
        if (!forceDownload && pdfFile!!.exists()) {
            loadedFromCache = true
            showPdf(pdfFile!!)
            return
        }
        val checkActivity = getActivity()
        val cm =
            checkActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connected: Boolean
        // The same two-step connectivity check as the other viewers: first activeNetworkInfo, then
        // a fallback to NET_CAPABILITY_INTERNET on the active network when that info is null or
        // its read throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connected = try {
                cm.activeNetworkInfo?.isConnected
                    ?: run {
                        val activeNetwork: Network? = cm.activeNetwork
                        val nc = if (activeNetwork != null) cm.getNetworkCapabilities(
                            activeNetwork
                        ) else null
                        activeNetwork != null && nc != null && nc.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_INTERNET
                        )
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                val activeNetwork: Network? = cm.activeNetwork
                val nc = if (activeNetwork != null) cm.getNetworkCapabilities(
                    activeNetwork
                ) else null
                activeNetwork != null && nc != null && nc.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                )
            }
        } else {
            val ni = cm.activeNetworkInfo
            connected = ni != null && ni.isConnected
        }
        if (connected) {
            loadedFromCache = false
            // Stays visible until loadComplete, onError or onPageError hides it.
            findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.VISIBLE
            // A new client is built for each download. OkHttp's read timeout counts between reads,
            // not across the whole transfer, so a large file may take longer than a minute as long
            // as data keeps arriving.
            val client = OkHttpClient().newBuilder()
            client.connectTimeout(1, TimeUnit.MINUTES)
            client.readTimeout(1, TimeUnit.MINUTES)
            client.retryOnConnectionFailure(true)
            client.followRedirects(true)
            val request: Request = Request.Builder()
                .url(url)
                .method("GET", null)
                .build()
            // Stored before enqueue so that onDestroy can cancel even a request that has not
            // started yet.
            currentCall = client.build().newCall(request)
            (currentCall as Call).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A partly written file is removed first, even for a cancelled call, so a
                    // later loadPdf does not find a truncated file and treat it as cached.
                    pdfFile?.delete()
                    // A cancelled call, as after onDestroy, posts no status.
                    if (call.isCanceled()) {
                        return
                    }
                    e.printStackTrace()
                    try {
                        downloadStatus.postValue(false)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Cancelled calls and a closing activity skip the write. The body is still
                    // closed so the connection is released.
                    if (call.isCanceled() || isDestroyed || isFinishing()) return response.close()
                    try {
                        if (response.isSuccessful) {
                            val file: File = pdfFile ?: return
                            // Deletes any old copy and creates the parent folder, which does not
                            // exist yet on the first download for a given MD5.
                            file.delete()
                            file.parentFile!!.mkdirs()
                            (file.sink()).buffer().use { sink -> sink.writeAll(response.body!!.source()) }
                            // Posted only after use has flushed and closed the sink, so observers
                            // never see a partly written file.
                            downloadStatus.postValue(true)
                        } else {
                            downloadStatus.postValue(false)
                        }
                    } catch (ex: Exception) {
                        // A write or stream error removes the half-written file and reports
                        // failure, just as an HTTP error does.
                        ex.printStackTrace()
                        pdfFile?.delete()
                        downloadStatus.postValue(false)
                    } finally {
                        // Closes the response on every path, including the early return when
                        // pdfFile is null.
                        response.close()
                    }
                }
            })
        } else {
            // As in onCreate's toast path, nothing is shown to an activity that is finishing or
            // destroyed.
            if (!checkActivity.isDestroyed && !checkActivity.isFinishing) {
                val customLayout =
                    ViewUtils.inflateViewFromActivity(
                        checkActivity,
                        R.layout.custom_toast,
                        null,
                        false
                    ) as CardView
                ViewUtils.makeToastFromResource(customLayout.findViewById(R.id.tvMsg), R.string.no_internet, checkActivity)
                    .apply {
                        setGravity(Gravity.CENTER, 0, DEFAULT_VALUE)
                        ViewUtils.showCardToast(this, customLayout, Toast.LENGTH_LONG)
                    }
            }
        }
    }

    /**
     * Opens the file at page 0 with annotations rendered, 10 spacing between pages and a default
     * scroll handle, with this activity as every listener. load() starts rendering, which ends in
     * loadComplete, onError or onPageError.
     */
    fun showPdf(file: File) {
        val configurator = findViewById<PDFView>(R.id.pdfView).fromFile(file)
        configurator.defaultPage(DEFAULT_VALUE)
        configurator.onLoad(this)
        configurator.enableAnnotationRendering(true)
        configurator.onError(this)
        configurator.onPageError(this)
        configurator.scrollHandle(DefaultScrollHandle(this))
        configurator.spacing(10)
        configurator.onPageChange(this)
        configurator.load()
    }

    override fun onError(
        error: Throwable?
    ) {
        findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
        // Only a file shown from the cache is fetched again, with forceDownload set. A connected
        // retry sets loadedFromCache back to false, so a later error on the downloaded copy stops
        // here instead of downloading again and again.
        if (loadedFromCache) {
            loadPdf(intent.getStringExtra("url") ?: "", true)
        }
    }

    override fun onPageError(
        page: Int,
        error: Throwable?
    ) {
        findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
        // When a page fails to render, the share icon is hidden along with the progress bar.
        findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
    }

    override fun loadComplete(nbPages: Int) {
        findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
        findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
    }

    /**
     * Required by OnPageChangeListener. Page changes need no handling here.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {}

    override fun onDestroy() {
        // After the cancel, OkHttp's onFailure or onResponse sees isCanceled(), so no status is
        // posted to an activity that is going away.
        currentCall?.cancel()
        super.onDestroy()
    }
}
