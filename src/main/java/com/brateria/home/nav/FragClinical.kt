/*
 * Shows clinical items in a two-column staggered grid, with swipe-to-refresh and loading of more
 * pages on scroll. The view model is shared at activity scope, so its list outlives this
 * fragment's view. onViewCreated therefore loads automatically only when no list exists yet. A
 * refresh checks connectivity; when online it empties the adapter and calls
 * loadClinicalList(false). Scrolling near the end calls loadClinicalList(true). Two observers
 * receive the list and the tags.
 */
package com.brateria.home.nav

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.home.adapter.VideoAdapter
import app.home.callbacks.ClinicalDataObserver
import app.home.callbacks.ClinicalTagsObserver
import app.home.viewmodel.ClinicalViewModel
import app.imageutil.EndlessScrollListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brateria.international.R
import kotlinx.android.synthetic.main.clinical_listing.*

class FragClinical : BaseFragment(R.layout.clinical_listing),
    SwipeRefreshLayout.OnRefreshListener {

    // One adapter per fragment instance; every online refresh empties its videos list.
    @JvmField val adapter = VideoAdapter(ArrayList(), false, 0)
    // The activity-scoped view model is shared with other fragments of the same activity and keeps
    // its data across this fragment's view being recreated.
    val viewModel: ClinicalViewModel by lazy { ViewModelProvider(requireActivity()).get(ClinicalViewModel::class.java) }
    override fun onRefresh() {
        // requireContext throws if the fragment is not attached, so this may only run while it is
        // added.
        val ctx = requireContext()
        var mResult = false
        val mConnection =
            ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23+, NetworkInfo is tried first; capabilities are checked only when it is missing
        // or reading it throws. Below 23, only NetworkInfo is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var hasNetworkInfo = false
            try {
                val activeNetwork = mConnection.activeNetworkInfo
                if (activeNetwork != null) {
                    mResult = activeNetwork.isConnected
                    hasNetworkInfo = true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Without network info, fall back to the active network's capabilities
            if (!hasNetworkInfo) {
                val network = mConnection.activeNetwork
                val nc = if (network != null) mConnection.getNetworkCapabilities(network) else null
                mResult = nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            }
        } else {
            if (mConnection.activeNetworkInfo != null && mConnection.activeNetworkInfo!!.isConnected) {
                mResult = true
            }
        }
        // Offline, the spinner stops, and the rows already shown stay as they are.
        if (!mResult) {
            mSwipeRefresh.isRefreshing = false
            // Error toasts keep the layout's own card colour
            val isError = true
            // The cast requires the host context to be an Activity. Toasts are skipped while that
            // activity is finishing or destroyed.
            val notActivity = (ctx as Activity).isDestroyed || ctx.isFinishing
            if (!notActivity) {
                val toast = LayoutInflater.from(ctx)
                    .inflate(R.layout.custom_toast, null, false) as CardView
                if (!isError) {
                    toast.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                }
                toast.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                Toast(ctx).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    view = toast
                    duration = Toast.LENGTH_LONG
                    show()
                }
            }
        } else {
            // Rows are cleared and the grid notified before loading, so the fresh first result
            // starts from an empty grid.
            tvNoRecord.visibility = View.GONE
            adapter.videos.clear()
            adapter.notifyDataSetChanged()
            // In this class, false is passed only for refreshes and true only for scroll paging.
            viewModel.loadClinicalList(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.run {
            // The add button belongs to the host activity and is shown for this tab; FragEvents
            // hides the same view.
            findViewById<FloatingActionButton>(R.id.addClinical)?.show()
        }
        mSwipeRefresh.setOnRefreshListener(this)
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        (mContentView.layoutParams as RelativeLayout.LayoutParams).run {
            // The same margin goes on both sides so the two columns sit evenly.
            val offset = resources.getDimensionPixelSize(R.dimen._5sdp)
            marginStart = offset
            marginEnd = offset
        }
        mContentView.layoutManager = manager
        mContentView.adapter = adapter
        mContentView.addOnScrollListener(object :
            EndlessScrollListener(manager, DEFAULT_INDEX, 2) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Paging waits until no request is running and the view model's page is positive.
                // Scroll events during a load are ignored.
                if (!viewModel.isLoading && viewModel.page > 0) {
                    viewModel.loadClinicalList(true)
                }
            }
        })
        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // added again when it is recreated.
        viewModel.clinicalList.observe(viewLifecycleOwner, ClinicalDataObserver(this))
        viewModel.tagsLiveData.observe(viewLifecycleOwner, ClinicalTagsObserver(this))
        // Coming back with a list already loaded reuses it without a network call or spinner.
        if (viewModel.clinicalList.value == null) {
            mSwipeRefresh.isRefreshing = true
            onRefresh()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
