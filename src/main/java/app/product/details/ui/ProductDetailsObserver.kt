/*
 * Handles the product-details response for ProductDetailsScreen. The progress bar is hidden
 * whatever the code. On 200 the result is stored on the screen, a new TabPagerAdapter is created
 * and set on the ViewPager2, and a TabPageChangeListener is registered. On any other code a
 * centred card toast shows the message while the activity is alive.
 */
package app.product.details.ui

import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.brateria.international.R
import com.brateria.products.details.ProductDetailsScreen
import app.model.ProductDetailResult
import app.util.ViewUtils

class ProductDetailsObserver(private val screen : ProductDetailsScreen) : Observer<ProductDetailResult> {

    override fun onChanged(it: ProductDetailResult) {
        with(it){
            screen.findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
            when(it.errorCode){
                200->{
                    // details is assigned before the adapter is built, so it is already set when
                    // the adapter is created and attached.
                    screen.details = this
                    screen.pagerAdapter = screen.TabPagerAdapter()
                    screen.findViewById<ViewPager2>(R.id.mViewPager).adapter=screen.pagerAdapter
                    screen.findViewById<ViewPager2>(R.id.mViewPager).registerOnPageChangeCallback(TabPageChangeListener(screen))
                }
                else->{
                    val activity = screen.activity
                    // code 1002 shows the generic error text instead of the server message
                    val msg = if(it.errorCode==1002) screen.getString(R.string.error) else it.message
                    // Skipping the toast for a destroyed or finishing activity avoids inflating a
                    // view against it.
                    if(!activity.isDestroyed&&!activity.isFinishing) {
                        val layout = ViewUtils.inflateViewFromActivity(activity,R.layout.custom_toast,null,false,
                            "null cannot be cast to non-null type androidx.cardview.widget.CardView") as CardView
                        val toast = ViewUtils.makeToastFromText(layout.findViewById(R.id.tvMsg),msg,activity)
                        toast.setGravity(Gravity.CENTER,0,0)
                        ViewUtils.showCardToast(toast,layout,Toast.LENGTH_LONG)
                    }
                }
            }
        }
    }

}
