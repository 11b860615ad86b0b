/*
 * Binds technical videos into item_technology_video cells. Items with product groups show a white
 * folder over a background drawable; URLs that AppUtils.isPdf accepts show the PDF icon over that
 * same background; every other URL shows a small play icon over a thumbnail that ImageLoader fills
 * from the URL. The background drawable is drawn at random once per item and stored on the item,
 * so it stays the same across rebinds and scrolling.
 */
package app.product.details.ui.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;

import app.imageutil.AppUtils;

import app.imageutil.ImageLoader;

import app.model.TechnicalVideo;

import app.util.ViewUtils;

import java.util.ArrayList;

import kotlin.random.Random;

/**
 * Grid of technical videos whose rows take one of three looks: folder, PDF or other URL.
 */
public final class TechnicalVideoAdapter extends RecyclerView.Adapter<TechnicalVideoAdapter.TechnicalVideoViewHolder> {
    public final ArrayList<TechnicalVideo> items;
    /**
     * One generator serves every bind of this adapter, so the background picks for all rows come
     * from a single sequence.
     */
    public final Random random;

    public final class TechnicalVideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Pixel sizes read once per holder from dimension resources: the large size is for folder
         * and PDF cells, the small one for thumbnail cells.
         */
        public final int largeIconSize;
        public final int smallIconSize;

        public TechnicalVideoViewHolder(View view) {
            super(view);
            largeIconSize = view.getResources().getDimensionPixelSize(R.dimen._45sdp);
            smallIconSize = view.getResources().getDimensionPixelSize(R.dimen._30sdp);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public TechnicalVideoAdapter(ArrayList<TechnicalVideo> arrayList) {
        this.items = arrayList;
        this.random = AppUtils.createRandom(7);
    }

    @Override
    public TechnicalVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TechnicalVideoViewHolder(ViewUtils.inflateViewFromGroup(viewGroup, R.layout.item_technology_video, viewGroup, false, "from(parent.context)\n   \u2026ogy_video, parent, false)"));
    }

    @Override
    public void onBindViewHolder(TechnicalVideoViewHolder technicalVideoViewHolder, int position) {
        TechnicalVideo technicalVideo = this.items.get(position);
        ((TextView) technicalVideoViewHolder.itemView.findViewById(R.id.tvName)).setText(technicalVideo.getName());
        // A bgRes of 0 marks an item that has no background yet. nextInt(0, 8) yields 0 to 7, so a
        // draw of 5 looks up the drawable named ic_pdf_5 in this app's package; getIdentifier
        // returns 0 when no such drawable exists, so the item is picked again on its next bind.
        if (technicalVideo.bgRes == 0) {
            // pick one of the ic_pdf_N drawables as background and remember it on the item
            technicalVideo.bgRes = technicalVideoViewHolder.itemView.getResources().getIdentifier("ic_pdf_" + this.random.nextInt(0, 8), "drawable", technicalVideoViewHolder.itemView.getContext().getPackageName());
        }
        ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).getLayoutParams().width = technicalVideoViewHolder.largeIconSize;
        ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).getLayoutParams().height = technicalVideoViewHolder.largeIconSize;
        // The icon was just set back to the large size because a recycled holder may still carry
        // the small size from a thumbnail cell; only the last branch shrinks it. Each branch also
        // sets text colour, shadow, scale type and vv visibility, so none of these carry over from
        // a previous row.
        if (technicalVideo.getProductGroups() != null) {
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_folder_white);
            // vv is made INVISIBLE, so it keeps its space in the layout.
            technicalVideoViewHolder.itemView.findViewById(R.id.vv).setVisibility(View.INVISIBLE);
            ((TextView) technicalVideoViewHolder.itemView.findViewById(R.id.tvName)).setTextColor(Color.WHITE);
            ((TextView) technicalVideoViewHolder.itemView.findViewById(R.id.tvName)).setShadowLayer(1.5f, 2.0f, 2.0f, Color.BLACK);
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).setScaleType(ImageView.ScaleType.FIT_XY);
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivThumb)).setImageResource(technicalVideo.bgRes);
        } else if (AppUtils.isPdf(technicalVideo.getUrl())) {
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_pdf);
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((TextView) technicalVideoViewHolder.itemView.findViewById(R.id.tvName)).setTextColor(Color.BLACK);
            ((TextView) technicalVideoViewHolder.itemView.findViewById(R.id.tvName)).setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
            // PDF URLs show the default icon centred over the item's background, with black text,
            // no shadow and vv hidden.
            technicalVideoViewHolder.itemView.findViewById(R.id.vv).setVisibility(View.INVISIBLE);
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivThumb)).setImageResource(technicalVideo.bgRes);
        } else {
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).getLayoutParams().width = technicalVideoViewHolder.smallIconSize;
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).getLayoutParams().height = technicalVideoViewHolder.smallIconSize;
            // Other URLs use the smaller icon over a thumbnail, with vv shown.
            technicalVideoViewHolder.itemView.findViewById(R.id.vv).setVisibility(View.VISIBLE);
            ((TextView) technicalVideoViewHolder.itemView.findViewById(R.id.tvName)).setTextColor(Color.WHITE);
            ((TextView) technicalVideoViewHolder.itemView.findViewById(R.id.tvName)).setShadowLayer(1.5f, 2.0f, 2.0f, Color.BLACK);
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).setScaleType(ImageView.ScaleType.FIT_XY);
            ((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_play_video);
            // Unlike the other two looks, ivThumb here is filled from the video URL rather than
            // the stored background drawable.
            ImageLoader.Companion.loadThumbnailLater((ImageView) technicalVideoViewHolder.itemView.findViewById(R.id.ivThumb), technicalVideo.getUrl());
        }
        // All three looks open through the same TechnologyVideoClickListener built from the item,
        // so folders and files share one tap handler.
        technicalVideoViewHolder.itemView.setOnClickListener(new TechnologyVideoClickListener(technicalVideo));
    }
}
