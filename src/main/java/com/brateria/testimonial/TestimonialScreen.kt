/*
 * Loads testimonials for the session's category into a two-column staggered grid, with a header
 * taken from the launching intent. onCreate shows the refresh spinner and calls onRefresh
 * directly. A later swipe calls onRefresh again. When the network is up, onRefresh launches
 * TestimonialsLoader on the IO dispatcher in the view model's scope. The observed liveData hands
 * results to TestimonialListObserver. When the network is down, the spinner is stopped and a card
 * toast is shown.
 */
package com.brateria.testimonial

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.base.BaseActivity
import app.imageutil.launchTask
import app.imageutil.lazyInit
import app.home2.TestimonialBackClickListener
import app.home2.TestimonialListObserver
import app.home2.TestimonialViewModel
import app.home2.TestimonialsLoader
import app.home2.VideoAdapter
import app.util.inflateViewFromActivity
import app.util.makeToastFromResource
import app.util.showCardToast

import com.brateria.international.R

import kotlinx.coroutines.Dispatchers

import kotlinx.android.synthetic.main.a_testimonial.*

class TestimonialScreen : BaseActivity(R.layout.a_testimonial), SwipeRefreshLayout.OnRefreshListener {

    private val viewModel: TestimonialViewModel by lazyInit {
        // The factory receives this activity, and the view model is built through it instead of
        // the default constructor.
        ViewModelProvider(this, TestimonialViewModel.TestimonialViewModelFactory(this))
                .get(TestimonialViewModel::class.java)
    }
    @JvmField val adapter = VideoAdapter();

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // A missing "name" extra yields null, which leaves the header empty.
        tvHeader.text = intent.getStringExtra("name")
        mSwipeRefresh.setOnRefreshListener(this);
        mCategoryList.layoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        mCategoryList.adapter = adapter;
        // The spinner is turned on by hand because calling onRefresh directly does not trigger the
        // swipe indicator.
        mSwipeRefresh.isRefreshing = true;
        viewModel.liveData.observe(this, TestimonialListObserver(this))
        ivLeft.setOnClickListener(TestimonialBackClickListener(this))
        onRefresh();
    }

    override fun onRefresh() {
        val manager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Prefer the active network info; fall back to the active network's capabilities
        val connected = run {
            // Same connectivity rule as a search: on M and above, a non-null NetworkInfo decides.
            // Otherwise, or if reading it throws, the network must report INTERNET capability.
            // Below M, only NetworkInfo is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    val activeNetworkInfo = manager.activeNetworkInfo
                    if (activeNetworkInfo != null) {
                        return@run activeNetworkInfo.isConnected
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val activeNetwork = manager.activeNetwork
                val networkCapabilities = if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
                networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                val activeNetworkInfo = manager.activeNetworkInfo
                activeNetworkInfo != null && activeNetworkInfo.isConnected
            }
        }
        if (connected) {
            val categoryId = session.getCategoryId();
            // Runs in viewModelScope on Dispatchers.IO, so the load is tied to the view model's
            // life rather than this activity's. It does not block the UI thread. The null third
            // argument is passed as given.
            viewModel.viewModelScope.launchTask(Dispatchers.IO, block = TestimonialsLoader(viewModel, categoryId, null))
        } else {
            // Offline, no load starts, so the spinner is stopped here.
            mSwipeRefresh.isRefreshing = false
            if(!mContext.isDestroyed && !mContext.isFinishing) {
                val v = inflateViewFromActivity(mContext, R.layout.custom_toast, null, false,
                        "null cannot be cast to non-null type androidx.cardview.widget.CardView") as CardView
                val toast = v.findViewById<TextView>(R.id.tvMsg).makeToastFromResource(R.string.no_internet, mContext)
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.showCardToast(v,  Toast.LENGTH_LONG);
            }
        }
    }

}
