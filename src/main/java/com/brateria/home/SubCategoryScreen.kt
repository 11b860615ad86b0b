/*
 * Lists the sub-categories of one category and reloads them on swipe-to-refresh. The category id
 * and header name come from the launching intent. onCreate wires up the list, the observer for the
 * view model's result and the back button, then turns the spinner on and calls onRefresh itself
 * for the first load. onRefresh checks connectivity first: offline, it stops the spinner and shows
 * a custom toast; online, it asks the view model to load, and the observer receives the result.
 */
package com.brateria.home

import android.content.Context
import android.content.Intent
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
import app.base.BaseActivity
import app.home.SubCategoryBackListener
import app.home.SubCategoryListObserver
import app.home.adapter.CategoryAdapter
import app.home.viewmodel.CategoryViewModel
import com.brateria.international.R
import kotlinx.android.synthetic.main.a_sub_category.*
import kotlin.random.Random

class SubCategoryScreen : BaseActivity(R.layout.a_sub_category),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * The lazily created view model is scoped to this activity, so loaded data survives a
     * configuration change.
     */
    val viewModel: CategoryViewModel by lazy { ViewModelProvider(this).get(CategoryViewModel::class.java) }

    @JvmField val adapter = CategoryAdapter()
    @JvmField val colorRandom = Random(255)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSwipeRefresh.setOnRefreshListener(this)
        ivLeft.visibility = View.VISIBLE
        // If there is no "name" extra, this is null and the header shows no text.
        tvHeader.text = intent.getStringExtra("name")
        mCategoryList.layoutManager = LinearLayoutManager(this)
        mCategoryList.adapter = adapter
        // The spinner starts before the first load; in this class it is switched off only on the
        // offline path.
        mSwipeRefresh.isRefreshing = true
        viewModel.resultData.observe(this, SubCategoryListObserver(this))
        ivLeft.setOnClickListener(SubCategoryBackListener(this))
        onRefresh()
    }

    override fun onRefresh() {
        var mResult = false
        val applicationActivity = activity
        val connection =
            applicationActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and later the older NetworkInfo is tried first. The capability check runs only
        // when that info is null or reading it throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var hasNetworkInfo = false
            try {
                val activeNetwork = connection.activeNetworkInfo
                if (activeNetwork != null) {
                    mResult = activeNetwork.isConnected
                    hasNetworkInfo = true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Without network info, fall back to the active network's capabilities
            if (!hasNetworkInfo) {
                val network = connection.activeNetwork
                val nc = if (network != null) connection.getNetworkCapabilities(network) else null
                // Only the INTERNET capability is required, not validation. With no active
                // network, or no capabilities for it, the result is offline.
                mResult = nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            }
        } else {
            // Below API 23 only NetworkInfo exists, so no info, or info that is not connected,
            // means offline.
            if (connection.activeNetworkInfo != null && connection.activeNetworkInfo!!.isConnected) {
                mResult = true
            }
        }
        if (!mResult) {
            mSwipeRefresh.isRefreshing = false
            // No toast is shown while the activity is finishing or already destroyed.
            val notActivity = applicationActivity.isDestroyed || applicationActivity.isFinishing
            if (!notActivity) {
                val toast = LayoutInflater.from(applicationActivity)
                    .inflate(R.layout.custom_toast, null, false) as CardView
                toast.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                Toast(applicationActivity).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    view = toast
                    duration = Toast.LENGTH_LONG
                    show()
                }
            }
        } else {
            // Without an "id" extra, the session's baseCategory is loaded instead.
            val categoryId = intent.getIntExtra("id", session.baseCategory)
            viewModel.loadSubCategories(categoryId)
        }
    }

    override fun onBackPressed() {
        // When opened with an is_notification extra, HomeScreen is started before this screen
        // finishes, so back lands on the home screen.
        if (intent.hasExtra("is_notification")) {
            startActivity(Intent(this, HomeScreen::class.java))
        }
        super.onBackPressed()
    }
}
