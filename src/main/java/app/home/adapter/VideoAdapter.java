/*
 * RecyclerView adapter for clinical videos and PDFs, with each row inflated from
 * item_clinical_video. PDF rows get a large PDF icon, a random ic_pdf_ background picked once per
 * item and a delayed thumbnail load. Other rows get a play icon, a visible vv view and a thumbnail
 * loaded from the media path. A row tap opens the media, the view-more icon opens a bottom sheet,
 * and the title relays its tap to that icon.
 */
package app.home.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;

import app.imageutil.AppUtils;
import app.imageutil.ImageLoader;
import app.model.VideoItem;
import app.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import java.util.ArrayList;

public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items shown, in order. getItemCount and onBindViewHolder read it directly.
     */
    public final ArrayList<VideoItem> videos;
    /**
     * When true, each row is half the screen width.
     */
    public final boolean halfWidth;
    /**
     * Source of the PDF background numbers. This one instance serves all rows.
     */
    public final Random random;

    /**
     * Bit 1 replaces arrayList with a new empty list, and bit 2 forces halfWidth to false. For
     * example, defaultValue 3 gives an empty list at full width, and 0 keeps both arguments.
     */
    public VideoAdapter(ArrayList<VideoItem> arrayList, boolean halfWidth, int defaultValue) {
        super();
        // Set bits mark arguments left at their defaults
        if ((defaultValue & 1) != 0) {
            arrayList = new ArrayList<>();
        }
        halfWidth = (defaultValue & 2) != 0 ? false : halfWidth;
        Intrinsics.checkNotNullParameter(arrayList, "mVideos");
        this.videos = arrayList;
        this.halfWidth = halfWidth;
        this.random = AppUtils.createRandom(7);
    }

    /**
     * Holder that reads its two icon sizes once, at creation, so binds only reuse them.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public final int iconSize;
        public final int thumbSize;

        public VideoViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "view");
            // thumbSize is applied to the PDF icon and iconSize to the play icon.
            this.thumbSize = v.getResources().getDimensionPixelSize(R.dimen._45sdp);
            this.iconSize = v.getResources().getDimensionPixelSize(R.dimen._30sdp);
            ((ImageView) v.findViewById(R.id.ivViewMore)).setVisibility(0);
            if (VideoAdapter.this.halfWidth) {
                // The width is half the screen, not half the parent. For example, 1080 px gives
                // 540.
                v.getLayoutParams().width = (int) (this.itemView.getResources().getDisplayMetrics().widthPixels * 0.5d);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Any exception during binding is caught and ignored, and the row keeps whatever the
        // earlier steps already set.
        try {
            Object dataItem = this.videos.get(i);
            Intrinsics.checkNotNullExpressionValue(dataItem, "mVideos.get(position)");
            VideoItem videoItem = (VideoItem) dataItem;
            ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(videoItem.getTitle());
            ((ImageView) holder.itemView.findViewById(R.id.ivIcon)).setVisibility(0);
            if (AppUtils.isPdf(videoItem.getMediaPath())) {
                // bgRes 0 means no background has been chosen yet. Storing the pick on the item
                // keeps the same background when the row is rebound.
                if (videoItem.bgRes == 0) {
                    Resources resources = holder.itemView.getResources();
                    // nextInt(0, 8) yields 0 to 7, and the result is looked up as drawable
                    // ic_pdf_N in this package; for example, 3 gives ic_pdf_3. getIdentifier
                    // returns 0 when no drawable matches, so the pick is tried again on the next
                    // bind.
                    videoItem.bgRes = resources.getIdentifier(Intrinsics.stringPlus("ic_pdf_", Integer.valueOf(this.random.nextInt(0, 8))), "drawable", holder.itemView.getContext().getPackageName());
                }
                ((ImageView) holder.itemView.findViewById(R.id.ivIcon)).getLayoutParams().width = holder.thumbSize;
                ((ImageView) holder.itemView.findViewById(R.id.ivIcon)).getLayoutParams().height = holder.thumbSize;
                ((ImageView) holder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_pdf);
                ((ImageView) holder.itemView.findViewById(R.id.ivIcon)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                // 4 is View.INVISIBLE, which hides vv but keeps its space in the layout.
                holder.itemView.findViewById(R.id.vv).setVisibility(4);
                ((ImageView) holder.itemView.findViewById(R.id.ivThumb)).setImageResource(videoItem.bgRes);
                ImageLoader.Companion companion = ImageLoader.Companion;
                ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.ivThumb);
                Intrinsics.checkNotNullExpressionValue(imageView, "holder.itemView.ivThumb");
                ImageView imageView2 = (ImageView) holder.itemView.findViewById(R.id.ivIcon);
                Intrinsics.checkNotNullExpressionValue(imageView2, "holder.itemView.ivIcon");
                // The thumb path and both views go to the delayed loader, and null fills its last
                // argument.
                companion.loadThumbnailDelayed(imageView, imageView2, videoItem.getThumb(), null);
            } else {
                ((ImageView) holder.itemView.findViewById(R.id.ivIcon)).getLayoutParams().width = holder.iconSize;
                ((ImageView) holder.itemView.findViewById(R.id.ivIcon)).getLayoutParams().height = holder.iconSize;
                // vv is made visible again because a recycled row may last have shown a PDF.
                holder.itemView.findViewById(R.id.vv).setVisibility(0);
                ((ImageView) holder.itemView.findViewById(R.id.ivIcon)).setScaleType(ImageView.ScaleType.FIT_XY);
                ((ImageView) holder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_play_video);
                ImageLoader.Companion companion2 = ImageLoader.Companion;
                ImageView imageView3 = (ImageView) holder.itemView.findViewById(R.id.ivThumb);
                Intrinsics.checkNotNullExpressionValue(imageView3, "holder.itemView.ivThumb");
                companion2.loadThumbnailLater(imageView3, videoItem.getMediaPath());
            }
            // All three listeners are reset on each bind, so recycled rows act on their current
            // item.
            holder.itemView.setOnClickListener(new OpenMediaClickListener(videoItem));
            ((ImageView) holder.itemView.findViewById(R.id.ivViewMore)).setOnClickListener(new ViewMoreClickListener(videoItem));
            ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setOnClickListener(new ViewMoreRelayListener(holder));
        } catch (Exception unused) {
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = ViewUtils.inflateViewFromGroup(parent, R.layout.item_clinical_video, parent, false, "from(parent.context)\n   \u2026cal_video, parent, false)");
        return new VideoViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.videos.size();
    }
}
