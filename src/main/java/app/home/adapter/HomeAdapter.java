/*
 * Renders the home feed as a vertical list in which each HomeItem becomes one row, picked by its
 * type field. Type 3 rows host a ViewPager2 carousel of the item's entries with a dots indicator.
 * Types 5 and 6 show a titled horizontal video list, and every other type shows a titled vertical
 * news list with a see-all link. Callers fill and refresh mHomeItems. The cancelAutoScroll
 * callback reaches the banner, so a user drag can stop the timed paging that runs outside this
 * adapter.
 */
package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.home2.VideoAdapter;
import app.model.HomeItem;
import app.util.views.CarouselPageTransformer;

import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.brateria.international.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called when the user starts dragging the banner pager and also handed to HomeBannerAdapter;
     * the caller supplies the code that stops automatic paging.
     */
    public final Function0<Unit> cancelAutoScroll;
    /**
     * Owned by this adapter but filled by callers, who must call a notify method after changing
     * it; it starts empty, so getItemCount returns 0 until then.
     */
    public final ArrayList<HomeItem> mHomeItems;

    public HomeAdapter(Function0 cancelAutoScroll) {
        this.cancelAutoScroll = cancelAutoScroll;
        this.mHomeItems = new ArrayList<>();
    }

    // 3: sliding banner, 5 and 6: horizontal video rows, anything else: vertical list (7)
    @Override
    public int getItemViewType(int position) {
        if (mHomeItems.get(position).type == 3) return 3;
        if (mHomeItems.get(position).type == 5) return 5;
        // Type 6 keeps its own view type although it shares the item_home layout with type 5, so
        // binding can pass a different flag to VideoAdapter.
        return mHomeItems.get(position).type == 6 ? 6 : 7;
    }

    @Override
    public int getItemCount() {
        return mHomeItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 3 gets the slide-event layout; types 5, 6 and 7 share item_home and
        // differ only in binding.
        if (viewType == 3) {
            return new HomePageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_event, parent, false));
        }
        return new HomeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeItem item = mHomeItems.get(position);
        // Branches on the holder's view type, which matches what onCreateViewHolder inflated. For
        // the banner, each bind sets a new HomeBannerAdapter and sets the offscreen limit to the
        // page count so every page stays built. It also attaches the carousel transformer and
        // hides the dots (INVISIBLE keeps their space) when items.size() is 1.
        if (holder.getItemViewType() == 3) {
            ((ViewPager2) holder.itemView.findViewById(R.id.mViewPager)).setAdapter(new HomeBannerAdapter(item.items, cancelAutoScroll));
            ((ViewPager2) holder.itemView.findViewById(R.id.mViewPager)).setOffscreenPageLimit(item.items.size());
            ((ViewPager2) holder.itemView.findViewById(R.id.mViewPager)).setPageTransformer(
                    new CarouselPageTransformer(
                            holder.itemView.getContext(), (ViewPager2) holder.itemView.findViewById(R.id.mViewPager)
                    )
            );
            ((SpringDotsIndicator) holder.itemView.findViewById(R.id.dotsIndicator)).setViewPager2((ViewPager2) holder.itemView.findViewById(R.id.mViewPager));
            ((SpringDotsIndicator) holder.itemView.findViewById(R.id.dotsIndicator)).setVisibility(item.items.size() == 1 ? View.INVISIBLE : View.VISIBLE);

            ((ViewPager2) holder.itemView.findViewById(R.id.mViewPager)).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    // Only the drag state cancels; the settling and idle states caused by
                    // programmatic setCurrentItem calls do not, so timed paging goes on until the
                    // user touches the pager.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        cancelAutoScroll.invoke();
                    }
                }
            });
        } else if (holder.getItemViewType() == 6) {
            ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(item.title);
            // A new horizontal layout manager is set on every bind and replaces the one left from
            // the recycled row's earlier binding.
            LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(holder.itemView.getContext());
            mLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
            ((RecyclerView) holder.itemView.findViewById(R.id.mContentView)).setLayoutManager(mLayoutManager2);
            ((RecyclerView) holder.itemView.findViewById(R.id.mContentView)).setAdapter(new VideoAdapter(item.items, true, true));
        } else if (holder.getItemViewType() == 5) {
            ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(item.title);
            // Binds exactly like type 6 except that VideoAdapter's last argument is false here.
            LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(holder.itemView.getContext());
            mLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
            ((RecyclerView) holder.itemView.findViewById(R.id.mContentView)).setLayoutManager(mLayoutManager2);
            ((RecyclerView) holder.itemView.findViewById(R.id.mContentView)).setAdapter(new VideoAdapter(item.items, true, false));
        } else {
            // Only a one-item list gets the fixed _220sdp height. Other sizes get the layout's
            // wrap_content back, as the row may be reused.
            holder.itemView.getLayoutParams().height = item.items.size() == 1 ? holder.itemView.getResources().getDimensionPixelSize(R.dimen._220sdp) : ViewGroup.LayoutParams.WRAP_CONTENT;
            ((TextView) holder.itemView.findViewById(R.id.tvSeeAll)).setVisibility(View.VISIBLE);
            ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(item.title);
            // Every remaining type gets a vertical news list; tvSeeAll is made visible on each
            // bind and wired to the shared NewsClickListener.INSTANCE.
            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(holder.itemView.getContext());
            mLayoutManager1.setOrientation(RecyclerView.VERTICAL);
            ((RecyclerView) holder.itemView.findViewById(R.id.mContentView)).setLayoutManager(mLayoutManager1);
            ((RecyclerView) holder.itemView.findViewById(R.id.mContentView)).setAdapter(new NewsListAdapter(item.items));
            ((TextView) holder.itemView.findViewById(R.id.tvSeeAll)).setOnClickListener(NewsClickListener.INSTANCE);
        }
    }

    /**
     * Holder for item_home rows; it stores no view references, so onBindViewHolder looks each view
     * up by id on every bind.
     */
    public final class HomeViewHolder extends RecyclerView.ViewHolder {
        public HomeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * HomePageObserver tests for this class to find the banner row at adapter position 0.
     */
    public final class HomePageViewHolder extends RecyclerView.ViewHolder {
        public HomePageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
