/*
 * Merges a changed Event into the first home row, the one the banner shows when its type is 3. It
 * finds the entry with the same id, replaces it and rebinds that row. It then writes the event at
 * the same index into the view model's cached home result.
 */
package app.home.callbacks;

import androidx.lifecycle.Observer;

import app.model.Event;
import app.model.HomeItem;
import app.model.HomeResult;

import com.brateria.home.nav.FragHome;

import java.util.ArrayList;
import java.util.Iterator;

public final class HomeItemUpdateObserver implements Observer<Event> {

    public final FragHome fragment;
        public HomeItemUpdateObserver(FragHome fragHome){
            this.fragment = fragHome;
        }

        @Override
        public final void onChanged(Event it) {
            FragHome fragHome = this.fragment;
            if (it != null) {
                try {
                    // Only the first home item is searched. Entries that are not Events are
                    // skipped but still counted, so index is the position in the mixed list.
                    Iterator<Object> iterator = fragHome.getAdapter().mHomeItems.get(0).items.iterator();
                    int index = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        Object next = iterator.next();
                        if ((next instanceof Event) && ((Event) next).getId() == it.getId()) {
                            // The first matching id wins; later duplicates stay as they were.
                            break;
                        } else {
                            index++;
                        }
                    }
                    if (index > -1) {
                        fragHome.getAdapter().mHomeItems.get(0).items.set(index, it);
                        // Rebinding row 0 builds a fresh HomeBannerAdapter from the updated list.
                        fragHome.getAdapter().notifyItemChanged(0);
                    }
                    // The cached result is updated too, so resultData holds the new event; the
                    // same index is used, relying on both lists sharing one order.
                    HomeResult value = fragHome.getViewModel().resultData.getValue();
                    if (value != null) {
                        ArrayList<HomeItem> homeItems = value.result;
                        if (homeItems != null) {
                            HomeItem homeItem = homeItems.get(0);
                            if (homeItem != null) {
                                ArrayList<Object> items = homeItem.items;
                                if (items != null) {
                                    items.set(index, it);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as an empty feed making get(0) throw, is printed and the
                    // event is dropped.
                    e.printStackTrace();
                }
            }
        }
    }
