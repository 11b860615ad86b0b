/*
 * Shows the product category listing in a swipe-to-refresh RecyclerView fed by CategoryViewModel
 * and CategoryAdapter. It follows the same flow as the home fragment. onViewCreated wires the
 * list, observes resultData through a ProductsObserver that gets this fragment, and triggers the
 * first refresh only when no result is held. onRefresh either clears the categories and asks the
 * view model to list products, or, when offline, stops the spinner and shows the custom
 * no-internet toast. There is no shared event and no auto-scroll state here.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.home.adapter.CategoryAdapter
import app.home.callbacks.ProductsObserver
import app.home.viewmodel.CategoryViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brateria.international.R
import com.brateria.utils.TransSwipeRefreshLayout

class FragProducts : BaseFragment(R.layout.content_listing),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * The view model is scoped to this fragment, so a loaded resultData outlives view recreation
     * and suppresses the refetch below.
     */
    private val viewModelLazy by lazy { ViewModelProvider(this)[CategoryViewModel::class.java] }
    fun getViewModel() = viewModelLazy
    /**
     * Created on first access. getAdapter returns the same instance that is attached to the list.
     */
    private val adapterLazy by lazy { CategoryAdapter() }
    fun getAdapter() = adapterLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the host activity's button, which the home fragment shows. Nothing happens if the
        // activity or button is absent.
        activity?.findViewById<FloatingActionButton>(R.id.addClinical)?.hide()
        requireView().findViewById<TransSwipeRefreshLayout>(R.id.mSwipeRefresh).setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.mContentView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.mContentView).adapter = adapterLazy
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and is not
        // duplicated on recreation.
        viewModelLazy.resultData.observe(viewLifecycleOwner, ProductsObserver(this))

        if(viewModelLazy.resultData.value == null){
            // The spinner is turned on by hand because onRefresh is called directly rather than by
            // a swipe.
            requireView().findViewById<TransSwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = true
            onRefresh()
        }
    }

    override fun onRefresh() {
        val hasInternetConnection: Boolean = (requireContext().getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager).run {
            // From API 23, a null or failing activeNetworkInfo falls back to the INTERNET
            // capability of the active network. No active network yields false.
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
                // Before API 23 only activeNetworkInfo is available, and a missing network counts
                // as offline.
                activeNetworkInfo?.isConnected ?: false
            }
        }

        if (hasInternetConnection) {
            // Existing categories are cleared and the adapter notified before the new listing
            // request, so stale rows are not kept.
            adapterLazy.categories.clear()
            adapterLazy.notifyDataSetChanged()
            viewModelLazy.listProducts()
        } else {
            // Offline, no request runs, so the spinner is stopped here.
            requireView().findViewById<TransSwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = false
            val context: Context = requireContext()
            val isError = true
            val hostActivity = context as Activity
            // The toast is shown only while the host activity is not destroyed or finishing.
            if (!hostActivity.isDestroyed && !hostActivity.isFinishing) {
                val toastView = LayoutInflater.from(context)
                    .inflate(R.layout.custom_toast, null, false) as CardView
                // The green background is only for non-error messages
                if (!isError) {
                    toastView.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                }
                // The message text is set from the no_internet string resource in the inflated
                // card.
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
