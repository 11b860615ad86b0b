/*
 * Shows a vertical list of events with swipe-to-refresh. The view model is scoped to this
 * fragment, and its result goes to one observer. A second observer watches
 * HomeScreen.updatedEvent, a value held by HomeScreen and shared with this list. On an online
 * refresh the adapter is emptied, that shared value is reset to null, and the events are reloaded.
 * The first load runs from onViewCreated only when the view model has no result yet.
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
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.event.EventAdapter
import app.home.callbacks.EventUpdateObserver
import app.home.callbacks.EventsDataObserver
import app.home.viewmodel.EventsViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brateria.home.HomeScreen
import com.brateria.international.R
import kotlinx.android.synthetic.main.content_listing.*

class FragEvents : BaseFragment(R.layout.content_listing),
    SwipeRefreshLayout.OnRefreshListener {

    // Scoped to this fragment, not the activity as in FragClinical, so loaded events last only as
    // long as this fragment.
    val eventsViewModel: EventsViewModel by lazy {
        ViewModelProvider(this).get(EventsViewModel::class.java)
    }

    val adapter: EventAdapter by lazy { EventAdapter() }

    // When offline this shows a toast and leaves the list and the spinner untouched. When online
    // it clears the events, resets the shared updated event and reloads.
    override fun onRefresh() {
        // Connectivity is read the same way in every path: NetworkInfo first, then the INTERNET
        // capability on API 23+ when no NetworkInfo was read.
        val ctx = requireContext()
        var mResult = false
        val mConnection =
            ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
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
        if (!mResult) {
            // Even offline the spinner is stopped here, so an automatic first load does not leave
            // it spinning.
            mSwipeRefresh.isRefreshing = false
            // Error toasts keep the layout's own card colour
            val isError = true
            // The cast requires the host context to be an Activity; the toast is skipped while it
            // is finishing or destroyed.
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
            // Rows are cleared and the list notified before loading, so reloaded events do not
            // follow stale ones.
            adapter.events.clear()
            adapter.notifyDataSetChanged()
            // postValue sets the value on the main thread later, so observers of updatedEvent see
            // null after this method returns, not before the load call.
            HomeScreen.updatedEvent.postValue(null)
            eventsViewModel.loadEvents()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.run {
            // The activity's add button is hidden while this tab is shown.
            findViewById<FloatingActionButton>(R.id.addClinical)?.hide()
        }
        mSwipeRefresh.setOnRefreshListener(this)
        mContentView.layoutManager = LinearLayoutManager(requireContext())
        mContentView.adapter = adapter
        eventsViewModel.resultData.observe(viewLifecycleOwner, EventsDataObserver(this))
        // Tied to the view's lifecycle, so the updatedEvent observer is removed with the view.
        HomeScreen.updatedEvent.observe(
            viewLifecycleOwner,
            EventUpdateObserver(this)
        )
        // The automatic load runs only when there is no result yet; a view recreated while this
        // fragment lives reuses the loaded events.
        if (eventsViewModel.resultData.value == null) {
            mSwipeRefresh.isRefreshing = true
            onRefresh()
        }
    }
}
