/*
 * Applies each product result to the product screen. It stops the pull-to-refresh spinner, then
 * replaces the adapter's list when the result has code 200 and a non-null product list. Last, it
 * shows or hides the empty notice.
 */
package app.products;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brateria.international.R;
import com.brateria.products.ProductScreen;
import com.brateria.utils.TransSwipeRefreshLayout;

import app.model.Product;
import app.model.ProductResult;

import java.util.ArrayList;

public final class ProductsObserver implements Observer<ProductResult> {
    public final ProductScreen activity;

    @Override
    public final void onChanged(ProductResult productResult) {
        ProductScreen screen = this.activity;
        SwipeRefreshLayout swipeRefresh = (TransSwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefresh);
        // The spinner stops for every result, errors included, so a failed refresh does not leave
        // it spinning.
        swipeRefresh.setRefreshing(false);
        int errorCode = productResult.getErrorCode();
        // Any other code keeps the previous items; for example, a 500 after a good load still
        // shows the old products and no notice.
        if (errorCode == 200) {
            ArrayList<Product> products = productResult.products;
            if (products != null) {
                // Clearing before addAll makes this a replacement rather than an append.
                screen.adapter.products.clear();
                screen.adapter.products.addAll(products);
                screen.adapter.notifyDataSetChanged();
            }
        }

        // The empty notice follows the adapter's contents, not this result. A 200 with an empty
        // list clears items and shows it.
        int visibility = View.VISIBLE;
        TextView noRecord = (TextView) screen.findViewById(R.id.tvNoRecord);
        if (!screen.adapter.products.isEmpty()) {
            visibility = View.GONE;
        }
        noRecord.setVisibility(visibility);
    }

    public ProductsObserver(ProductScreen activity) {
        this.activity = activity;
    }
}
