/*
 * Moves the home banner to each page index posted to pageIndex and queues the next automatic step,
 * which AutoScrollRunnable turns into the following index.
 */
package app.home.callbacks;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.home.adapter.HomeAdapter;

import com.brateria.home.nav.FragHome;
import com.brateria.international.R;

public final class HomePageObserver implements Observer<Integer> {
    public final FragHome fragment;
    public HomePageObserver(FragHome fragHome){
        this.fragment = fragHome;
    }

    @Override
    public final void onChanged(Integer it) {
        FragHome fragHome = fragment;
        try {
            // Only indexes from 0 up move the pager; a null value fails on unboxing and is caught
            // below.
            if (it > -1) {
                // The banner is only ever the row at position 0. When that row is not laid out the
                // holder is null and nothing is posted, so the timed chain stops until the next
                // home result restarts it.
                RecyclerView.ViewHolder holder = ((RecyclerView)fragHome.getView().findViewById(R.id.mContentView)).findViewHolderForAdapterPosition( 0);
                if (holder instanceof HomeAdapter.HomePageViewHolder) {
                    ((ViewPager2)((HomeAdapter.HomePageViewHolder)holder).itemView.findViewById(R.id.mViewPager)).setCurrentItem(it, true);
                    // Each page change posts autoScrollTask again after autoScrollDelayMs.
                    fragHome.handler.postDelayed(fragHome.autoScrollTask,
                            fragHome.autoScrollDelayMs);
                }
            }
        } catch (Exception e) {
            // Failures are printed; the chain then stops because no further step is posted.
            e.printStackTrace();
        }
    }
}
