/*
 * Binds a mixed list of search hits to rows of one layout, each showing a title, an HTML
 * description and an optional thumbnail. Binding branches on the item's runtime type to pull those
 * three values, then styles the thumbnail by what the media path points to: a PDF gets a padded
 * icon on a randomly picked background, a YouTube link its video thumbnail, and anything else is
 * loaded as an image. The list is held by reference, so items added to it elsewhere show once the
 * adapter is notified.
 */
package app.search;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageutil.AppUtils;
import app.imageutil.GlideRequestManager;
import app.model.BTCSearch;
import app.model.Event;
import app.model.News;
import app.model.Product;
import app.model.VideoItem;
import app.player.YoutubeUtils;

import com.brateria.international.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.random.Random;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    public final ArrayList<Object> searchItems;
    /**
     * One generator kept for the adapter's whole life picks the PDF background on each bind, so a
     * recycled row may get a different background when rebound.
     */
    public final Random random = AppUtils.createRandom(7);

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        try {
            Object item = this.searchItems.get(position);
            int parseColor = Color.parseColor("#f5f5f5");
            String description;
            String mediaPath;
            if (item instanceof Product) {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((Product) item).getName());
                // Appending "" yields a String even from a null description, which then shows as
                // the text null.
                description = ((Product) item).getDescription() + "";
                mediaPath = ((Product) item).getBannerMedia();
            } else if (item instanceof Event) {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((Event) item).getTitle());
                description = ((Event) item).getDescription() + "";
                // Only the first media entry's thumbnail is used; an event without media has none.
                mediaPath = ((Event) item).getMedias().isEmpty() ? null : ((Event) item).getMedias().get(0).getThumbnail();
            } else if (item instanceof News) {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((News) item).getTitle());
                description = ((News) item).getDescription() + "";
                mediaPath = ((News) item).getMediaPath();
            } else if (item instanceof BTCSearch) {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((BTCSearch) item).getName());
                description = ((BTCSearch) item).getDescription() + "";
                mediaPath = ((BTCSearch) item).getMediaPath();
            } else {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((VideoItem) item).getTitle());
                description = ((VideoItem) item).getDescription() + "";
                mediaPath = ((VideoItem) item).getMediaPath();
            }
            // The flags overload of Html.fromHtml exists from API 24; only there are list tags
            // rewritten, paired forms first so <li><p>Dose</p></li> becomes <p>• Dose</p> rather
            // than a doubled paragraph tag.
            if (Build.VERSION.SDK_INT >= 24) {
                // Turn list items into bulleted paragraphs
                String formatted = description.replace("<li><p>", "<p>\u2022 ").replace("</p></li>", "</p>")
                        .replace("<li>", "<p>\u2022 ").replace("</li>", "</p>");
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvDescription)).setText(Html.fromHtml(formatted, 0, null, null));
            } else {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvDescription)).setText(Html.fromHtml(description, null, null));
            }
            // A null or empty path hides the thumbnail; each other branch sets it visible again,
            // which recycled rows need.
            if (mediaPath == null || mediaPath.length() == 0) {
                ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setVisibility(View.GONE);
            } else {
                ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setVisibility(View.VISIBLE);
                // PDF thumbnails are a padded icon over one of the drawables ic_pdf_0 to ic_pdf_7,
                // since nextInt(0, 8) excludes its upper bound.
                if (AppUtils.isPdf(mediaPath)) {
                    int dimensionPixelSize = ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).getResources().getDimensionPixelSize(R.dimen._12sdp);
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setImageResource(R.drawable.ic_pdf);
                    int identifier = itemViewHolder.itemView.getResources().getIdentifier("ic_pdf_" + this.random.nextInt(0, 8), "drawable", itemViewHolder.itemView.getContext().getPackageName());
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setBackgroundResource(identifier);
                } else {
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setBackgroundColor(parseColor);
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setPadding(0, 0, 0, 0);
                    // Background and padding were just reset because a recycled row may still
                    // carry a PDF's styling.
                    GlideRequestManager requestManager = AppUtils.getGlideRequestManager(itemViewHolder.itemView.getContext().getApplicationContext());
                    // YouTube links are shown by their video thumbnail
                    Matcher matcher = Pattern.compile("https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*",
                            Pattern.CASE_INSENSITIVE).matcher(mediaPath);
                    // If the pattern finds an 11-character video id, as in a short or watch-page
                    // YouTube link, the video's high-quality thumbnail is loaded instead of the
                    // path itself; the target size is a square of the image view's current height.
                    requestManager.load(!TextUtils.isEmpty(matcher.find() ? matcher.group(1) : null)
                            ? "https://img.youtube.com/vi/" + YoutubeUtils.getVideoId(mediaPath) + "/hqdefault.jpg" : mediaPath)
                            .dontAnimate().centerCrop()
                            .override(((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).getHeight(),
                                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).getHeight())
                            .into((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb));
                }
            }
            // A fresh listener bound to this position's item replaces the one from the row's
            // previous use.
            itemViewHolder.itemView.setOnClickListener(new ItemClickListener(item));
        } catch (Exception e2) {
            // A failure anywhere in binding, such as that VideoItem cast failing, is only printed;
            // the steps after it are skipped, so those views keep their earlier content.
            e2.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView can attach the row itself.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search, viewGroup, false));
    }

    public SearchResultAdapter(ArrayList<Object> searchItems) {
        this.searchItems = searchItems;
    }

    @Override
    public int getItemCount() {
        return this.searchItems.size();
    }

}
