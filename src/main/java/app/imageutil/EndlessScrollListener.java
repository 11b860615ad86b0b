/*
 * Watches a RecyclerView's scrolling and asks a subclass for the next page once the last visible
 * item is near the end of the list. onScrolled finds the last visible position for the layout
 * manager in use. It compares the adapter's item count with the count seen before, then calls
 * onLoadMore and sets loading. currentPage, previousTotalItemCount and loading carry that state
 * between scroll events.
 */
package app.imageutil;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
   /**
    * Page number last handed to onLoadMore; it is incremented before each call, so the first
    * request after a reset is page 1.
    */
   public int currentPage;
   public int previousTotalItemCount;
   public final RecyclerView.LayoutManager layoutManager;
   public final int visibleThreshold;
   public int startPosition;
   /**
    * Starts true so the first growth of the item count is recorded before any page is requested.
    */
   public boolean loading;
   public boolean enabled;

   public EndlessScrollListener(RecyclerView.LayoutManager layoutManager, int visibleThreshold, int flags) {
      // bit 2 of the flags selects the default threshold of 20
      int threshold = (flags & 2) != 0 ? 20 : visibleThreshold;
      this.layoutManager = layoutManager;
      this.visibleThreshold = threshold;
      this.startPosition = -1;
      this.loading = true;
      this.enabled = true;
   }

   public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
      this(layoutManager, 20, 0);
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      int totalItemCount = this.layoutManager.getItemCount();
      int lastVisibleItemPosition;
      if (!(this.layoutManager instanceof StaggeredGridLayoutManager)) {
         if (this.layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager)this.layoutManager).findLastVisibleItemPosition();
         } else if (this.layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager)this.layoutManager).findLastVisibleItemPosition();
         } else {
            lastVisibleItemPosition = 0;
         }
      } else {
         // A staggered grid reports one last position per span; the loop keeps the largest, so [7,
         // 9, 8] gives 9, and an empty array leaves 0.
         int[] positions = ((StaggeredGridLayoutManager)this.layoutManager).findLastVisibleItemPositions(null);
         int lastIndex = positions.length - 1;
         int maxPosition = 0;
         if (lastIndex >= 0) {
            int index = 0;

            while (true) {
               int next = index + 1;
               if (index == 0) {
                  maxPosition = positions[index];
               } else if (positions[index] > maxPosition) {
                  maxPosition = positions[index];
               }

               if (next > lastIndex) {
                  break;
               }

               index = next;
            }
         }

         lastVisibleItemPosition = maxPosition;
      }

      // A count no larger than the recorded one, an unchanged count included, resets the page
      // counter to 0 and clears loading unless the list is empty.
      if (totalItemCount <= this.previousTotalItemCount) {
         this.currentPage = 0;
         this.previousTotalItemCount = totalItemCount;
         this.loading = totalItemCount == 0;
      }

      if (this.loading && totalItemCount > this.previousTotalItemCount) {
         this.loading = false;
         this.previousTotalItemCount = totalItemCount;
      }

      // With threshold 20 and 50 items, last visible position 31 triggers a load because 51 > 50,
      // while position 29 does not because 49 is not.
      if (!this.loading && lastVisibleItemPosition + this.visibleThreshold > totalItemCount) {
         this.onLoadMore(++this.currentPage, totalItemCount);
         this.loading = true;
      }
   }

   public abstract void onLoadMore(int page, int totalItemsCount);

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
   }
}
