/*
 * RecyclerView adapter that shows categories as image tiles. Each row is inflated from
 * item_category, its image gets the category colour as background, and the category media is
 * loaded over it through AppUtils.glideWith. Tapping a row goes to CategoryClickListener. The
 * public categories list is filled from outside, and callers must call a notify method after
 * changing it.
 */
package app.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;

import app.imageutil.AppUtils;
import app.model.Category;
import app.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for the rows. getItemCount and onBindViewHolder read it directly.
     */
    public final ArrayList<Category> categories = new ArrayList<>();

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "itemView");
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object dataItem = this.categories.get(position);
        Intrinsics.checkNotNullExpressionValue(dataItem, "mCategories.get(position)");
        Category category = (Category) dataItem;
        ((ImageView) holder.itemView.findViewById(R.id.ivCategory)).setBackgroundColor(category.color);
        // The requested size is the full screen width by the image view's current height, not the
        // row's own width.
        AppUtils.glideWith(holder.itemView.getContext().getApplicationContext()).load(category.getMediaPath()).applyDefaults().override(holder.itemView.getResources().getDisplayMetrics().widthPixels, ((ImageView) holder.itemView.findViewById(R.id.ivCategory)).getHeight()).into((ImageView) holder.itemView.findViewById(R.id.ivCategory));
        // A fresh listener is set on each bind, so a recycled row opens the category it currently
        // shows.
        holder.itemView.setOnClickListener(new CategoryClickListener(category));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = ViewUtils.inflateViewFromGroup(parent, R.layout.item_category, parent, false, "from(parent.context)\n   \u2026_category, parent, false)");
        return new CategoryViewHolder(v);
    }
}
