/*
 * Advances the home banner by one page each run by posting the next index to the view model's
 * pageIndex. HomePageObserver then moves the pager and posts this runnable again, which keeps the
 * cycle going.
 */
package app.home.callbacks;

import androidx.lifecycle.MutableLiveData;

import com.brateria.home.nav.FragHome;

public final class AutoScrollRunnable implements Runnable {
    public final FragHome fragment;
    public AutoScrollRunnable(FragHome fragHome){
        this.fragment = fragHome;
    }

    @Override
    public final void run() {
        FragHome fragHome = this.fragment;
        try {
            Integer currentPage = fragHome.getViewModel().pageIndex.getValue();
            if (currentPage == null) {
                // With no value yet the index counts from -1, so the first step goes to page 0.
                currentPage = -1;
            }
            int nextPage = currentPage.intValue() + 1;
            // only the banner row (type 3) scrolls automatically, wrapping back to the first page
            if (fragHome.getAdapter().mHomeItems.get(0).type == 3) {
                MutableLiveData<Integer> pageIndex = fragHome.getViewModel().pageIndex;
                // Wraps around: with 4 pages, index 3 gives nextPage 4, which becomes 0.
                if (nextPage >= fragHome.getAdapter().mHomeItems.get(0).items.size()) {
                    nextPage = 0;
                }
                pageIndex.postValue(nextPage);
            }
        } catch (Exception e) {
            // An empty feed makes get(0) throw. The exception is printed and no page is posted, so
            // the cycle stops until a new home result posts the task again.
            e.printStackTrace();
        }
    }
}
