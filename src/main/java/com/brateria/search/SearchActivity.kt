/*
 * Runs a text search and shows its results in a vertical list, with a divider between items.
 * Typing schedules searchRunnable on a main-thread Handler 1200 ms after the last edit. The
 * keyboard action key, back, clear, scroll and result listeners all receive this activity.
 * search() checks the text and the network, then clears the shared viewModel.items list, resets
 * paging and asks the view model for page 1. Results arrive through viewModel.results and
 * SearchResultObserver. Any search still scheduled is cancelled before an immediate search and
 * again on destroy.
 */
package com.brateria.search

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.base.BaseActivity
import app.imageutil.ImageLoader
import app.imageutil.lazyInit
import app.search.BackClickListener
import app.search.SearchClearListener
import app.search.SearchEditorActionListener
import app.search.SearchResultAdapter
import app.search.SearchResultObserver
import app.search.SearchScrollListener
import app.search.SearchStartRunnable
import app.search.SearchViewModel
import app.util.inflateViewFromActivity
import app.util.makeToastFromResource
import app.util.showCardToast

import com.brateria.international.R

import kotlinx.android.synthetic.main.a_search.*

class SearchActivity : BaseActivity(R.layout.a_search) {

    val viewModel: SearchViewModel by lazyInit { ViewModelProvider(this).get(SearchViewModel::class.java); }
    // Built over viewModel.items, so clearing that list in search() must be followed by
    // notifyDataSetChanged to keep the list view in step.
    val adapter: SearchResultAdapter by lazyInit { SearchResultAdapter(viewModel.items); }
    @JvmField
    var startTime = System.currentTimeMillis()
    val searchRunnable: Runnable = SearchStartRunnable(this)
    // Bound to the main looper, so searchRunnable runs on the UI thread, where it may touch views.
    private val handler: Handler by lazyInit { Handler(Looper.getMainLooper()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val manager = LinearLayoutManager(mContext)
        mSearchContent.layoutManager = manager;
        mSearchContent.adapter = adapter;
        mSearchContent.addItemDecoration(DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Receives the same layout manager the list uses, so it reads positions from the manager
        // that lays out the rows.
        mSearchContent.addOnScrollListener(SearchScrollListener(this, manager))
        ivLeft.setOnClickListener(BackClickListener(this))
        viewModel.results.observe(this, SearchResultObserver(this))
        ivRight.setOnClickListener(SearchClearListener(this))
        edtSearch.setOnEditorActionListener(SearchEditorActionListener(this))

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Debounce: each edit cancels the pending run and restarts the 1200 ms wait.
                // Typing "a", "b", "c" 300 ms apart leaves one run, 1200 ms after "c".
                handler.removeCallbacks(searchRunnable)
                handler.postDelayed(searchRunnable, 1200)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    fun search() {
        val s = edtSearch.text.toString()
        // Blank or whitespace-only text such as "   " trims to length 0, so nothing is done, with
        // no message.
        if (s.trim().length > 0) {
            val manager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Prefer the active network info; fall back to the active network's capabilities
            val connected = run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        val activeNetworkInfo = manager.activeNetworkInfo
                        if (activeNetworkInfo != null) {
                            // On M and above, a non-null NetworkInfo settles the answer. The
                            // capability check runs only when it is null, or when reading it
                            // throws.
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
                ImageLoader.hideKeyboard(this);
                // Cancels any debounced run still waiting, so the same query is not sent a second
                // time after this immediate search.
                handler.removeCallbacks(searchRunnable)
                viewModel.items.clear();
                adapter.notifyDataSetChanged();
                tvLoading.visibility = View.VISIBLE;
                val s = edtSearch.text.toString()
                viewModel.page = 1
                // The query is sent trimmed. The tab comes from the launching intent and defaults
                // to 1 when the extra is absent.
                viewModel.search(s.trim(), intent.getIntExtra("selectedHomeTab", 1))
            } else {
                // The offline toast is skipped while the activity is finishing or destroyed,
                // because no view should be inflated for a screen that is going away.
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

    override fun onBackPressed() {
        // The keyboard is hidden before the default back handling, while the activity is still in
        // front.
        ImageLoader.hideKeyboard(this);
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A search still waiting for typing to stop is dropped with the screen.
        handler.removeCallbacks(searchRunnable)
    }
}
