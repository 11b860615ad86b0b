/*
 * Shows a news list. The adapter is built over the view model's newsItems, a NewsScrollListener
 * and a NewsScreenDataObserver are attached, and onCreate starts loading only when a connection is
 * found, otherwise showing a centered no-internet toast.
 */
package com.brateria.news

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brateria.international.R

import app.base.BaseActivity
import app.home.adapter.NewsListAdapter
import app.imageutil.AppUtils
import app.news.listeners.NewsScreenBackClickListener
import app.news.listeners.NewsScreenDataObserver
import app.news.listeners.NewsScrollListener
import app.news.listeners.NewsViewModel
import app.util.ViewUtils

class NewsScreen: BaseActivity(R.layout.a_news){

    val viewModel: NewsViewModel by AppUtils.lazyInit {
        ViewModelProvider(this).get(NewsViewModel::class.java)
    }

    /**
     * The adapter is constructed from viewModel.newsItems, so building it requires the view model
     * first.
     */
    val adapter: NewsListAdapter by AppUtils.lazyInit {
        NewsListAdapter(viewModel.newsItems)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvHeader).setText(R.string.news)
        // The same LinearLayoutManager instance is set on the RecyclerView and passed to
        // NewsScrollListener.
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mNewsView).layoutManager = manager
        findViewById<RecyclerView>(R.id.mNewsView).adapter = adapter
        findViewById<RecyclerView>(R.id.mNewsView).addOnScrollListener(
            NewsScrollListener(
                this,
                manager
            )
        )
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(NewsScreenBackClickListener(this))
        // The observer is registered with this activity as lifecycle owner before any load is
        // started below.
        viewModel.resultLiveData.observe(this, NewsScreenDataObserver(this))
        val context: Context = activity
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On M and later a null from the legacy network info, whether missing or from a caught
        // exception, falls back to the INTERNET capability of the active network; an explicit
        // false stays false.
        val isOnline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var activeInfoConnected: Boolean? = null
            try {
                activeInfoConnected = connectivityManager.activeNetworkInfo?.isConnected
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Fall back to the active network's capabilities when no network info is available
            activeInfoConnected
                    ?: connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    ?: false
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo?.isConnected == true
        }
        if (isOnline) {
            // Each onCreate with a connection calls loadNews with the session; offline, nothing is
            // requested.
            viewModel.loadNews(session)
        } else {
            val toastActivity = activity
            // The toast is built only while the activity is neither destroyed nor finishing.
            if (!toastActivity.isDestroyed && !toastActivity.isFinishing) {
                val view = LayoutInflater.from(toastActivity)
                        .inflate(R.layout.custom_toast, null, false) as CardView
                view.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                val toast = Toast(toastActivity)
                toast.setGravity(Gravity.CENTER, 0, 0)
                ViewUtils.showCardToast(toast, view, Toast.LENGTH_LONG)
            }
        }
    }

}
