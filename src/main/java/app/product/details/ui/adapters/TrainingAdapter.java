/*
 * Binds Training entries to item_training rows in a RecyclerView. Each bind first resets the row
 * to a default look: a visible folder icon at the large size, FIT_CENTER, and the vv overlay
 * hidden. It also lazily stores a random ic_pdf_ background on the Training. It then picks one
 * case: entries with product groups show as a folder, and video or remote paths show as a playable
 * thumbnail. Image paths load directly with Glide, other paths get a pdf icon over the background,
 * and a blank path gets the pdf icon alone. A TrainingClickListener for the entry is attached
 * last.
 */
package app.product.details.ui.adapters;

import android.text.TextUtils;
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
import app.model.Training;
import app.player.PlayerUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import java.util.ArrayList;

public final class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.TrainingViewHolder> {
    
    /**
     * Backing list held by reference and never copied, so a caller that changes it must notify the
     * adapter itself.
     */
    public final ArrayList<Training> items;
    public final Random random;
    
    public TrainingAdapter(final ArrayList<Training> arrayList) {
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
    public TrainingViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_training, parent, false);
        return new TrainingViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull final TrainingViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final Training product = this.items.get(position);
        ((TextView) (holder.itemView.findViewById(R.id.tvTitle))).setText(product.getName());
        ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setImageResource(R.drawable.ic_folder_white);
        ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setVisibility(View.VISIBLE);
        // Pick a random ic_pdf_ background once per item.
        if (product.bgRes == 0) {
            final String packageName = holder.itemView.getContext().getPackageName();
            // The index runs from 0 to 7 because the bound 8 is excluded; a name matching no
            // drawable gives 0, so the next bind picks again.
            final String resource = Intrinsics.stringPlus("ic_pdf_", this.random.nextInt(0, 8));
            product.bgRes = holder.itemView.getResources().getIdentifier(resource, "drawable", packageName);
        }
        ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).getLayoutParams().width = holder.iconSize;
        ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).getLayoutParams().height = holder.iconSize;
        ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setScaleType(ImageView.ScaleType.FIT_CENTER);
        (holder.itemView.findViewById(R.id.vv)).setVisibility(View.INVISIBLE);
        
        // A non-null group list wins over any path, so an entry with both shows as a folder.
        if (product.getProductGroups() != null) {
            ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setImageResource(R.drawable.ic_folder_white);
            ((ImageView) (holder.itemView.findViewById(R.id.ivThumb))).setImageResource(product.bgRes);
        } else if (!AppUtils.isBlankString(product.getPath())) {
            // This test runs before the image test, so a path passing either check here takes the
            // video branch even if isImageUrl would also accept it.
            if (PlayerUtils.isVideoUrl(product.getPath()) || AppUtils.isRemoteUrl(product.getPath())) {
                ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).getLayoutParams().width = holder.smallIconSize;
                ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).getLayoutParams().height = holder.smallIconSize;
                (holder.itemView.findViewById(R.id.vv)).setVisibility(View.VISIBLE);
    
                ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setScaleType(ImageView.ScaleType.FIT_XY);
                ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setImageResource(R.drawable.ic_play_video);
                
                ImageLoader.Companion.loadThumbnailLater(
                        (ImageView) (holder.itemView.findViewById(R.id.ivThumb)),
                        product.getPath());
            } else if (AppUtils.isImageUrl(product.getPath())) {
                ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setVisibility(View.GONE);
    
                // Glide loads the path straight into the thumbnail; the icon stays GONE so the
                // picture is not covered.
                AppUtils.withGlide((ImageView) (holder.itemView.findViewById(R.id.ivThumb)))
                        .load(product.getPath())
                        .into((ImageView) (holder.itemView.findViewById(R.id.ivThumb)));
            } else {
                ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setImageResource(R.drawable.ic_pdf);
    
                ((ImageView) (holder.itemView.findViewById(R.id.ivThumb))).setImageResource(product.bgRes);
                ((ImageView) (holder.itemView.findViewById(R.id.ivThumb))).setScaleType(ImageView.ScaleType.FIT_CENTER);
    
                // Glide shows bgRes as a placeholder while the path loads, center-cropping the
                // result into the thumbnail.
                if (!TextUtils.isEmpty(product.getPath()))
                    AppUtils.withGlide((ImageView) (holder.itemView.findViewById(R.id.ivThumb)))
                            .load(product.getPath())
                            .centerCrop()
                            .placeholder(product.bgRes)
                            .into((ImageView) (holder.itemView.findViewById(R.id.ivThumb)));
            }
        } else {
            ((ImageView) (holder.itemView.findViewById(R.id.ivIcon))).setImageResource(R.drawable.ic_pdf);
            ((ImageView) (holder.itemView.findViewById(R.id.ivThumb))).setImageResource(product.bgRes);
        }
        
        holder.itemView.setOnClickListener(new TrainingClickListener(product));
    }
    
    public final class TrainingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Pixel sizes resolved once per holder from the _45sdp and _30sdp dimensions, used as the
         * default and video-branch icon sizes respectively.
         */
        public final int iconSize;
        public final int smallIconSize;
        
        public TrainingViewHolder(final View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.iconSize = view.getResources().getDimensionPixelSize(R.dimen._45sdp);
            this.smallIconSize = view.getResources().getDimensionPixelSize(R.dimen._30sdp);
        }
    }
}
