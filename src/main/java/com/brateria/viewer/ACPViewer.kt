/*
 * Shows a screen whose header text comes from the "title" extra and whose content reaches a
 * ViewerContentObserver through ACPViewModel's contentLiveData. onCreate sets the header, wires
 * the back icon, registers the observer and then checks connectivity. Only when a connection is
 * found does it ask the view model to load page data for the "id" extra and the session. Without a
 * connection nothing is loaded, and a centered custom card toast shows the no-internet message
 * instead.
 */
package com.brateria.viewer

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.util.ViewUtils
import app.viewer.ACPViewModel
import app.viewer.AcpBackListener
import app.viewer.ViewerContentObserver
import com.brateria.international.R

class ACPViewer : BaseActivity(R.layout.a_acp_viewer) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Created on first use through ViewModelProvider, so the activity gets back the same
     * ACPViewModel instance across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ACPViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvHeader).text =
            intent.getStringExtra("title")
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(AcpBackListener(this))
        viewModel.contentLiveData.observe(this, ViewerContentObserver(this))
        val cm =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connected: Boolean
        // From API 23 the check first reads activeNetworkInfo. Only when that is null does it fall
        // back to the active Network's capabilities, which must include NET_CAPABILITY_INTERNET.
        // If the first read throws, the catch block runs the capability check on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connected = try {
                cm.activeNetworkInfo?.isConnected
                    ?: run {
                        val activeNetwork: Network? = cm.activeNetwork
                        val nc = if (activeNetwork != null) cm.getNetworkCapabilities(
                            activeNetwork
                        ) else null
                        activeNetwork != null && nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                val activeNetwork: Network? = cm.activeNetwork
                val nc = if (activeNetwork != null) cm.getNetworkCapabilities(
                    activeNetwork
                ) else null
                activeNetwork != null && nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        } else {
            val ni = cm.activeNetworkInfo
            connected = ni != null && ni.isConnected
        }
        if (connected) {
            // A missing "id" extra is sent as an empty string rather than null.
            viewModel.loadPageData(
                intent.getStringExtra("id") ?: "",
                getSession()
            )
        } else {
            val checkActivity = getActivity()
            // The toast is skipped when the activity is already finishing or destroyed, so no
            // layout is inflated against it.
            if (!checkActivity.isDestroyed && !checkActivity.isFinishing) {
                val customLayout: CardView =
                    ViewUtils.inflateViewFromActivity(checkActivity, R.layout.custom_toast, null, false) as CardView
                ViewUtils.makeToastFromResource(customLayout.findViewById(R.id.tvMsg), R.string.no_internet, checkActivity).apply {
                    // DEFAULT_VALUE is 0, so the toast sits at the center with no x or y offset.
                    setGravity(Gravity.CENTER, 0, DEFAULT_VALUE)
                    ViewUtils.showCardToast(this, customLayout, Toast.LENGTH_LONG)
                }
            }
        }
    }
}
