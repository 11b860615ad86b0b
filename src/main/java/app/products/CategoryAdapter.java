/*
 * RecyclerView adapter that shows one banner row per product in its public list; callers fill the
 * list and notify changes themselves. Each row gets the product's colour as its background, a
 * banner image loaded at screen width, and a click handler that opens that product's details.
 */
package app.products;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;

import app.imageutil.AppUtils;
import app.model.Product;
import app.util.ViewUtils;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final ArrayList<Product> products = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        Product product = this.products.get(position);
        ImageView categoryImage = (ImageView) viewHolder.itemView.findViewById(R.id.ivCategory);
        // The solid colour shows behind the image until the banner has loaded.
        categoryImage.setBackgroundColor(product.color);
        // Width is the full display width; height comes from the ImageView's current getHeight,
        // which is 0 until the view has been laid out.
        AppUtils.getRequestManager(viewHolder.itemView.getContext().getApplicationContext())
                .load(product.getBannerMedia())
                .applyDefaults()
                .override(viewHolder.itemView.getResources().getDisplayMetrics().widthPixels, ((ImageView) viewHolder
                        .itemView.findViewById(R.id.ivCategory)).getHeight())
                .into((ImageView) viewHolder.itemView.findViewById(R.id.ivCategory));
        // A new listener on every bind, so a recycled row opens the product it now shows.
        viewHolder.itemView.setOnClickListener(new ProductClickListener(product));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_category against the parent without attaching it, since the RecyclerView
        // adds the row itself.
        return new CategoryViewHolder(ViewUtils.inflateViewFromGroup(parent, R.layout.item_category, parent,
                false, "from(parent.context)\n   \u2026_category, parent, false)"));
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
