/*
 * Shows the web page given by the "url" extra in a WebView, with the "title" extra as the header.
 * onCreate sets up JavaScript, zoom and access settings, attaches a WebChromeClient and a
 * WebViewClient, and then loads the URL. The WebViewClient hides the progress bar when a page
 * finishes and hands "tel:" links to the dialer. onConfigurationChanged switches between a
 * fullscreen landscape layout without the toolbar and a portrait layout with the toolbar and a top
 * margin. Android calls it only when the activity declares that it handles orientation changes
 * itself.
 */
package com.brateria.viewer

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import app.viewer.WebPageBackListener
import com.brateria.international.R

class WebPageViewer : BaseActivity(R.layout.a_webpage_viewer) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvHeader).text =
            intent.getStringExtra("title")
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(WebPageBackListener(this))
        // JavaScript may open windows automatically, but with multiple-window support turned off,
        // such requests load in this same WebView.
        findViewById<WebView>(R.id.mWebView).settings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.mWebView).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.mWebView).settings.setBuiltInZoomControls(true)
        findViewById<WebView>(R.id.mWebView).settings.setJavaScriptCanOpenWindowsAutomatically(true)
        findViewById<WebView>(R.id.mWebView).settings.setSupportMultipleWindows(false)
        findViewById<WebView>(R.id.mWebView).settings.setAllowContentAccess(true)
        findViewById<WebView>(R.id.mWebView).settings.setAllowFileAccess(false)
        findViewById<WebView>(R.id.mWebView).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.mWebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The progress bar is hidden on the first finished page, and nothing here shows it
                // again on later navigations.
                findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Only "tel:" links are intercepted. Returning true stops the WebView from loading
                // them, and ACTION_DIAL opens the dialer with the number filled in but places no
                // call. Every other URL gets the default handling, so the WebView loads it.
                return if (request?.url?.toString()?.startsWith("tel:") == true) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse((request?.url)?.toString()))
                    startActivity(intent)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
        // A missing "url" extra loads the empty string.
        findViewById<WebView>(R.id.mWebView).loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any other orientation value leaves the layout as it is.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                findViewById<Toolbar>(R.id.mToolbar).visibility = View.GONE
                // Landscape drops the top margin to DEFAULT_VALUE (0) so the WebView fills the
                // space of the hidden toolbar, and the fullscreen flag hides the status bar. The
                // cast requires the WebView's parent to be a ConstraintLayout.
                val layoutParams = findViewById<WebView>(R.id.mWebView).layoutParams
                (layoutParams as ConstraintLayout.LayoutParams).topMargin = DEFAULT_VALUE
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                findViewById<Toolbar>(R.id.mToolbar).visibility = View.VISIBLE
                // Portrait shows the toolbar again, restores the _50sdp top margin that makes room
                // for it, and clears the fullscreen flag.
                val layoutParams = findViewById<WebView>(R.id.mWebView).layoutParams
                (layoutParams as ConstraintLayout.LayoutParams).topMargin =
                    resources.getDimensionPixelSize(R.dimen._50sdp)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }
}
