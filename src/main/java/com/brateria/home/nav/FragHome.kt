/*
 * Shows the home listing in a swipe-to-refresh RecyclerView fed by HomeViewModel and HomeAdapter.
 * onViewCreated wires the refresh listener, layout manager and adapter, then observes the view
 * model's resultData and the shared HomeScreen.updatedEvent through observer objects that get this
 * fragment, and starts a refresh only when no result is held yet. onRefresh checks connectivity.
 * With a connection it empties the adapter, clears the shared event, starts a fetch and cancels
 * auto-scroll. Without one it stops the spinner and shows a custom toast. The handler,
 * autoScrollTask and delay are public JvmField fields, and cancelAutoScroll posts -1 to pageIndex
 * and removes the queued task.
 */
package com.brateria.home.nav

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.home.adapter.HomeAdapter
import app.home.callbacks.AutoScrollRunnable
import app.home.callbacks.HomeAutoScrollCallback
import app.home.callbacks.HomeDataObserver
import app.home.callbacks.HomeItemUpdateObserver
import app.home.viewmodel.HomeViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brateria.home.HomeScreen
import com.brateria.international.R
import com.brateria.utils.TransSwipeRefreshLayout

class FragHome : BaseFragment(R.layout.content_listing),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it survives view
     * recreation and resultData may already hold a value when onViewCreated runs again.
     */
    private val viewModelLazy by lazy { ViewModelProvider(this)[HomeViewModel::class.java] }
    /**
     * Returns the lazy instance, creating it on the first call from any caller.
     */
    fun getViewModel() = viewModelLazy
    /**
     * The adapter gets a HomeAutoScrollCallback bound to this fragment.
     */
    private val adapterLazy by lazy { HomeAdapter(HomeAutoScrollCallback(this)) }
    fun getAdapter() = adapterLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TransSwipeRefreshLayout>(R.id.mSwipeRefresh)
            .setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.mContentView).layoutManager =
            LinearLayoutManager(requireContext())

        // The button lives in the host activity's layout, not in this fragment's view. The safe
        // calls make this a no-op when there is no activity or no such view.
        activity?.findViewById<FloatingActionButton>(R.id.addClinical)?.show()

        // Manually move the view up by changing its top margin
        val params: FrameLayout.LayoutParams = requireView().findViewById<RecyclerView>(R.id.mContentView)
            .layoutParams as FrameLayout.LayoutParams
        params.topMargin = 0 // Set the desired space above

        requireView().findViewById<RecyclerView>(R.id.mContentView).adapter = adapterLazy

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so
        // recreating the view does not stack duplicate observers.
        viewModelLazy.resultData.observe(viewLifecycleOwner, HomeDataObserver(this))
        HomeScreen.updatedEvent.observe(viewLifecycleOwner, HomeItemUpdateObserver(this))
        // A held result is delivered to the new observer instead, so a fetch runs only the first
        // time.
        if(viewModelLazy.resultData.value == null){
            // Calling onRefresh directly does not show the spinner, so it is switched on by hand
            // first.
            requireView().findViewById<TransSwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = true
            onRefresh()
        }
    }

    // Main-thread handler and task, cancelled in cancelAutoScroll
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val autoScrollTask = AutoScrollRunnable(this)
    /**
     * 3000 ms, which is three seconds.
     */
    @JvmField val autoScrollDelayMs = 3000L

    /**
     * postValue is asynchronous, so observers of pageIndex see -1 later on the main thread, not
     * during this call.
     */
    fun cancelAutoScroll() {
        // Reset the page and drop the pending task
        viewModelLazy.pageIndex.postValue(-1)
        // Removes any autoScrollTask still queued on the main-thread handler, so none runs after a
        // new fetch starts.
        handler.removeCallbacks(autoScrollTask)
    }

    override fun onRefresh() {
        // run makes the ConnectivityManager the receiver, so its members are used unqualified
        // below.
        val hasInternetConnection: Boolean = (requireContext().getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager).run {
            // activeNetwork and getNetworkCapabilities exist only from API 23 (M). A null result
            // or an exception from activeNetworkInfo falls through to them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val infoConnected: Boolean? = try {
                    activeNetworkInfo?.isConnected
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // Without network info, fall back to the active network's capabilities
                infoConnected ?: (activeNetwork?.let { this.getNetworkCapabilities(it) }?.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                ) ?: false)
            } else {
                // Before API 23 only activeNetworkInfo is checked, and no active network counts as
                // offline.
                activeNetworkInfo?.isConnected ?: false
            }
        }

        if (hasInternetConnection) {
            // The list is emptied before the fetch, so old items are not shown alongside the
            // spinner.
            adapterLazy.mHomeItems.clear()
            adapterLazy.notifyDataSetChanged()

            // Resets the shared updated event to null before the new fetch. postValue delivers it
            // on the main thread.
            HomeScreen.updatedEvent.postValue(null)
            viewModelLazy.fetchHomeProducts()
            // Also posts -1 to pageIndex.
            cancelAutoScroll()
        } else {
            // No fetch will run, so the spinner is stopped here.
            requireView().findViewById<TransSwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = false
            val context: Context = requireContext()
            val isError = true
            // The context is cast to Activity so its state can be checked, and the toast is
            // skipped while the activity is destroyed or finishing.
            val hostActivity = context as Activity
            if (!hostActivity.isDestroyed && !hostActivity.isFinishing) {
                // The layout is inflated without a parent because the toast, not a view group,
                // hosts it.
                val toastView = LayoutInflater.from(context)
                    .inflate(R.layout.custom_toast, null, false) as CardView
                // The green background is only for non-error messages
                if (!isError) {
                    toastView.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                }
                toastView.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                val toast = Toast(context)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = toastView
                toast.duration = Toast.LENGTH_LONG
                toast.show()
            }
        }
    }
}
