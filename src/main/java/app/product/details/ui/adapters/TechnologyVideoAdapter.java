/*
 * Binds product groups to item_technology_video rows in a RecyclerView. Each bind reads the group
 * at the position and lazily gives it one of the ic_pdf_ drawables as a background. It then styles
 * the row one of two ways: a group with a blank URL shows as a folder on that background, and any
 * other group shows as a playable video whose thumbnail comes from the URL. The chosen drawable is
 * stored on the ProductGroup itself, so it survives recycling. The shared random source is drawn
 * from in bind order.
 */
package app.product.details.ui.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;

import app.imageutil.AppUtils;
import app.imageutil.ImageLoader;
import app.model.ProductGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import java.util.ArrayList;

public final class TechnologyVideoAdapter extends RecyclerView.Adapter<TechnologyVideoAdapter.TechnologyVideoViewHolder> {
    /**
     * Backing list held by reference and never copied, so a caller that changes it must notify the
     * adapter itself.
     */
    public final ArrayList<ProductGroup> items;
    public final Random random;
    
    public TechnologyVideoAdapter(final ArrayList<ProductGroup> arrayList) {
        super();
        Intrinsics.checkNotNullParameter(arrayList, "arrayList");
        this.items = arrayList;
        this.random = AppUtils.createRandom(7);
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @NonNull
    @Override
    public TechnologyVideoViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_technology_video, parent, false);
        return new TechnologyVideoViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull final TechnologyVideoViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final ProductGroup productGroup = this.items.get(position);
        // Pick a random ic_pdf_ background once per item.
        if (productGroup.bgRes == 0) {
            final String packageName = holder.itemView.getContext().getPackageName();
            // nextInt(0, 8) excludes the upper bound, so the name is one of ic_pdf_0 through
            // ic_pdf_7.
            final String resource = Intrinsics.stringPlus("ic_pdf_", this.random.nextInt(0, 8));
            // getIdentifier yields 0 when no such drawable exists, which leaves bgRes at 0 and
            // makes the next bind pick again.
            productGroup.bgRes = holder.itemView.getResources().getIdentifier(resource, "drawable", packageName);
        }
        ((TextView) (holder.itemView.findViewById(R.id.tvName))).setText(productGroup.getName());
    
        // Rows are recycled, so both branches set text color, shadow, icon, scale type and vv
        // visibility; dropping any of these lets a row keep the look of the item it showed before.
        if (AppUtils.isBlankString(productGroup.getUrl())) {
            ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setImageResource(R.drawable.ic_folder_white);
            ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ImageView) (holder.itemView.findViewById(R.id.ivThumb))).setImageResource(productGroup.bgRes);
            ((TextView) (holder.itemView.findViewById(R.id.tvName))).setTextColor(Color.BLACK);
            ((TextView) (holder.itemView.findViewById(R.id.tvName))).setShadowLayer(.0f, .0f, .0f, Color.WHITE);
    
            (holder.itemView.findViewById(R.id.vv)).setVisibility(View.INVISIBLE);
        } else {
            (holder.itemView.findViewById(R.id.vv)).setVisibility(View.VISIBLE);
            
            ((TextView) (holder.itemView.findViewById(R.id.tvName))).setTextColor(Color.WHITE);
            ((TextView) (holder.itemView.findViewById(R.id.tvName))).setShadowLayer(1.5f, 2.0f, 2.0f, Color.BLACK);
            
            ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setScaleType(ImageView.ScaleType.FIT_XY);
            ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setImageResource(R.drawable.ic_play_video);
            
            // The thumbnail comes from the group's URL instead of bgRes, so bgRes only appears in
            // the blank-URL branch.
            ImageLoader.Companion.loadThumbnailLater(
                    (ImageView) (holder.itemView.findViewById(R.id.ivThumb)),
                    productGroup.getUrl());
        }
        
        // Each bind attaches a new listener built from this group, replacing the one from the
        // row's previous item.
        holder.itemView.setOnClickListener(new AttachmentLinkListener(productGroup));
    }
    
    public final class TechnologyVideoViewHolder extends RecyclerView.ViewHolder {
        public TechnologyVideoViewHolder(final View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
