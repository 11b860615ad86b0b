/*
 * Shows the products for the category whose id and name come in the launching intent, and reloads
 * them on swipe-to-refresh. onCreate sets up the header, list and back button, subscribes
 * ProductsObserver to the view model's products LiveData, turns the refresh spinner on, and calls
 * onRefresh for the first load. onRefresh checks connectivity first. When online, it starts
 * ProductsListSuspend on the IO dispatcher in the view model's scope. When offline, it stops the
 * spinner and shows a custom toast.
 */
package com.brateria.products

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.imageutil.AppUtils
import app.products.BackClickListener
import app.products.CategoryAdapter
import app.products.ProductViewModel
import app.products.ProductsListSuspend
import app.products.ProductsObserver
import app.util.ViewUtils
import com.brateria.home.HomeScreen
import com.brateria.utils.TransSwipeRefreshLayout
import com.brateria.international.R
import kotlinx.coroutines.Dispatchers

class ProductScreen:BaseActivity(R.layout.a_product_screen),SwipeRefreshLayout.OnRefreshListener{

    /**
     * The view model is created on first access through value. The factory receives this activity,
     * and ViewModelProvider returns the same instance to this activity across configuration
     * changes.
     */
    private val viewModel = AppUtils.lazy {
        ViewModelProvider(this, ProductViewModel.ProductViewModelFactory(this)).get(
            ProductViewModel::class.java
        )
    }

    @JvmField val adapter = CategoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tvHeader).text = intent.getStringExtra("name")
        findViewById<TransSwipeRefreshLayout>(R.id.mSwipeRefresh).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.mContentView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mContentView).addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.mContentView).adapter = adapter
        // The spinner is turned on before the first onRefresh, so the first load shows progress
        // just as a pulled refresh does.
        findViewById<TransSwipeRefreshLayout>(R.id.mSwipeRefresh).setRefreshing(true)
        viewModel.value.products.observe(this, ProductsObserver(this))
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(BackClickListener(this))
        onRefresh()
    }

    override fun onRefresh() {
        val act = mContext
        val connectivityManager =
            act.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnected: Boolean
        // On API 23 and up, isConnected from activeNetworkInfo is tried first. If that lookup
        // throws or there is no active NetworkInfo, the result is whether the active network has
        // the INTERNET capability. Example: with no active network, the info is null, then
        // activeNetwork is null, so isConnected is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Use the active NetworkInfo when available, otherwise the active network's capabilities
            val infoConnected: Boolean? = try {
                connectivityManager.activeNetworkInfo?.isConnected
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
            isConnected = if (infoConnected != null) infoConnected else {
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities =
                    if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
                networkCapabilities != null && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                )
            }
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            isConnected =
                activeNetworkInfo != null && activeNetworkInfo.isConnected
        }
        if (isConnected) {
            val value = viewModel.value
            // When the "id" extra is missing, 0 is used, and it is still passed to
            // ProductsListSuspend.
            val id = intent.getIntExtra("id", DEFAULT_INT)
            AppUtils.launch(value.viewModelScope, Dispatchers.IO, ProductsListSuspend(value, id, null))
        } else {
            // Offline, nothing is loaded, so the spinner is stopped here rather than by a result.
            findViewById<TransSwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing = false
            val act = mContext
            // The toast is built only while the activity is alive, because it inflates a layout
            // from that activity.
            if (!act.isDestroyed && !act.isFinishing) {
                val toastContent = ViewUtils.inflateViewFromActivity(
                    act,
                    R.layout.custom_toast, null, false,
                    "null cannot be cast to non-null type androidx.cardview.widget.CardView"
                ) as CardView
                val tv = toastContent.findViewById<TextView>(R.id.tvMsg)
                val to: Toast = ViewUtils.makeToastFromResource(tv, R.string.no_internet, act)
                to.setGravity(Gravity.CENTER or Gravity.CENTER_HORIZONTAL, 0, 0)
                ViewUtils.showCardToast(to, toastContent, Toast.LENGTH_LONG)
            }
        }
    }

    override fun onBackPressed() {
        // When the screen was opened with "is_notification", HomeScreen is started before super
        // finishes this screen, so back leads to the home screen.
        if(intent.hasExtra("is_notification")){
            startActivity(Intent(this@ProductScreen, HomeScreen::class.java))
        }
        super.onBackPressed()
    }

    companion object{
        private const val DEFAULT_INT = 0;
    }
}
