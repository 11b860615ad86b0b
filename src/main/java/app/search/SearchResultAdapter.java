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
import app.model.EventMedia;
import app.model.News;
import app.model.Product;
import app.model.VideoItem;
import app.player.YoutubeUtils;

import com.brateria.international.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.random.Random;

/**
 * Shows mixed search results. Each item must be a Product, Event, News or BTCSearch; anything else
 * is cast to VideoItem. The list belongs to the caller, so additions made there need a notify
 * call.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter {
    public final ArrayList<Object> searchItems;
    /**
     * Used only to choose a background for PDF thumbnails.
     */
    public final Random random = AppUtils.createRandom(7);

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // Any failure while binding, such as an unexpected item type or an event with no media, is
        // printed and swallowed, and the row keeps whatever it already showed.
        try {
            Object obj3 = this.searchItems.get(i2);
            int parseColor = Color.parseColor("#f5f5f5");
            String str3;
            String str2;
            if (obj3 instanceof Product) {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((Product) obj3).getName());
                // Concatenating "" turns a null description into the text "null" instead of
                // throwing.
                str3 = ((Product) obj3).getDescription() + "";
                str2 = ((Product) obj3).getBannerMedia();
            } else if (obj3 instanceof Event) {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((Event) obj3).getTitle());
                str3 = ((Event) obj3).getDescription() + "";
                // Only the first media entry's thumbnail is used; an event without media has none.
                str2 = ((Event) obj3).getMedias().isEmpty() ? null : ((EventMedia) ((Event) obj3).getMedias().get(0)).getThumbnail();
            } else if (obj3 instanceof News) {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((News) obj3).getTitle());
                str3 = ((News) obj3).getDescription() + "";
                str2 = ((News) obj3).getMediaPath();
            } else if (obj3 instanceof BTCSearch) {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((BTCSearch) obj3).getName());
                str3 = ((BTCSearch) obj3).getDescription() + "";
                str2 = ((BTCSearch) obj3).getMediaPath();
            } else {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvTitle)).setText(((VideoItem) obj3).getTitle());
                str3 = ((VideoItem) obj3).getDescription() + "";
                str2 = ((VideoItem) obj3).getMediaPath();
            }
            // The flags overload of Html.fromHtml exists from API 24, and flag 0 selects legacy
            // mode. Older devices use the two-argument form without the list rewrite.
            if (Build.VERSION.SDK_INT >= 24) {
                // Turn list items into bulleted paragraphs
                String formatted = str3.replace("<li><p>", "<p>\u2022 ").replace("</p></li>", "</p>")
                        .replace("<li>", "<p>\u2022 ").replace("</li>", "</p>");
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvDescription)).setText(Html.fromHtml(formatted, 0, null, null));
            } else {
                ((TextView) itemViewHolder.itemView.findViewById(R.id.tvDescription)).setText(Html.fromHtml(str3, null, null));
            }
            // With no media path the thumbnail is removed from layout (8 is GONE, 0 is VISIBLE).
            if (str2 == null || str2.length() == 0) {
                ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setVisibility(8);
            } else {
                ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setVisibility(0);
                if (AppUtils.isPdf(str2)) {
                    // PDFs show a padded icon instead of loading an image.
                    int dimensionPixelSize = ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).getResources().getDimensionPixelSize(R.dimen._12sdp);
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setImageResource(R.drawable.ic_pdf);
                    // nextInt's upper bound is exclusive, so the name is ic_pdf_0 through
                    // ic_pdf_7. If that drawable is missing, getIdentifier returns 0 and the
                    // background is cleared.
                    int identifier = itemViewHolder.itemView.getResources().getIdentifier("ic_pdf_" + this.random.nextInt(0, 8), "drawable", itemViewHolder.itemView.getContext().getPackageName());
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setBackgroundResource(identifier);
                } else {
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setBackgroundColor(parseColor);
                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).setPadding(0, 0, 0, 0);
                    GlideRequestManager requestManager = AppUtils.getGlideRequestManager(itemViewHolder.itemView.getContext().getApplicationContext());
                    // YouTube links are shown by their video thumbnail
                    Matcher matcher = Pattern.compile("https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*",
                            2).matcher(str2);
                    // Both override dimensions are the view's current height, so the request is
                    // square.
                    requestManager.load(!TextUtils.isEmpty(matcher.find() ? matcher.group(1) : null)
                            ? "https://img.youtube.com/vi/" + YoutubeUtils.getVideoId(str2) + "/hqdefault.jpg" : str2)
                            .dontAnimate().centerCrop()
                            .override(((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).getHeight(),
                                    ((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb)).getHeight())
                            .into((ImageView) itemViewHolder.itemView.findViewById(R.id.ivThumb));
                }
            }
            // A fresh listener on each bind keeps the click tied to the item now shown in this
            // row.
            itemViewHolder.itemView.setOnClickListener(new ItemClickListener(obj3));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        // Not attached to the parent here; RecyclerView adds the view itself.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search, viewGroup, false));
    }

    public SearchResultAdapter(ArrayList<Object> arrayList) {
        this.searchItems = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.searchItems.size();
    }

}
