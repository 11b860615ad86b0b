/*
 * Shows a two-column staggered grid filled with VideoAdapter and fetched for session.categoryId.
 * onCreate wires the list, observer and back button, turns the refresh indicator on, then calls
 * onRefresh directly for the first load. Pull-to-refresh calls onRefresh again later. When
 * connected, onRefresh launches CaseCompendiumsFetch on the IO dispatcher in the view model's
 * scope, and results return through viewModel.results to ResultsObserver. When offline, it stops
 * the indicator and shows a toast.
 */
package com.brateria.dorverix

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.dorverix.BackClickListener
import app.dorverix.CompendiumViewModel
import app.dorverix.CaseCompendiumsFetch
import app.dorverix.ResultsObserver
import app.home2.VideoAdapter
import app.imageutil.AppUtils
import com.brateria.international.R
import kotlinx.android.synthetic.main.a_testimonial.*
import kotlinx.coroutines.Dispatchers

class DorveRixScreen: BaseActivity(R.layout.a_testimonial), SwipeRefreshLayout.OnRefreshListener {

    /**
     * The view model is created on first access and scoped to this activity.
     */
    private val viewModel: CompendiumViewModel by lazy { ViewModelProvider(this).get(CompendiumViewModel::class.java) }

    /**
     * One adapter instance is created with the activity and exposed as a plain field to other
     * classes.
     */
    @JvmField val adapter = VideoAdapter()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The header is the "name" extra, or empty when the extra is missing.
        tvHeader.text = intent?.getStringExtra("name")
        mSwipeRefresh.setOnRefreshListener(this)
        mCategoryList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mCategoryList.adapter = adapter
        // Calling onRefresh directly does not show the swipe indicator, so it is switched on by
        // hand before the first load.
        mSwipeRefresh.isRefreshing=true
        viewModel.results.observe(this, ResultsObserver(this))
        ivLeft.setOnClickListener(BackClickListener(this))
        onRefresh()
    }

    override fun onRefresh()
    {
        val context: Context = mActivity
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Prefers the active network info and falls back to the network capabilities
        val connected = run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    val activeNetworkInfo = manager.activeNetworkInfo
                    if (activeNetworkInfo != null) return@run activeNetworkInfo.isConnected
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val activeNetwork = manager.activeNetwork ?: return@run false
                val networkCapabilities = manager.getNetworkCapabilities(activeNetwork) ?: return@run false
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                val activeNetworkInfo = manager.activeNetworkInfo
                activeNetworkInfo != null && activeNetworkInfo.isConnected
            }
        }

        if(connected)
        {
            // The indicator is left running here. This method does not turn it off on the
            // connected path.
            AppUtils.launchCoroutine(viewModel.viewModelScope, Dispatchers.IO, null, CaseCompendiumsFetch(viewModel, session.categoryId, null), 2, null)
        }
        else
        {
            // No fetch runs when offline, so the indicator is stopped here or it would keep
            // spinning.
            mSwipeRefresh.isRefreshing = false
            val mContext = mActivity
            // The toast is skipped once the activity is destroyed or finishing.
            if (!mContext.isDestroyed && !mContext.isFinishing)
            {
                val view = LayoutInflater.from(mContext).inflate(R.layout.custom_toast, null, false) as CardView
                view.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                val toast = Toast(mContext)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = view
                toast.duration = Toast.LENGTH_LONG
                toast.show()
            }
        }


    }
}
