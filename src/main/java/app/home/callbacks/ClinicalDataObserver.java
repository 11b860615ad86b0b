/*
 * Applies a testimonial result to the clinical screen and stops the refresh spinner. On success it
 * replaces the adapter's videos; for a fixed set of error codes it opens UpdateScreen. It always
 * finishes by showing the no-record text when the list is empty. It reads the fragment's view, so
 * it may only run while that view exists.
 */
package app.home.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.model.TestimonialResult;
import app.model.VideoItem;

import com.brateria.base.UpdateScreen;
import com.brateria.home.nav.FragClinical;
import com.brateria.international.R;
import com.brateria.utils.TransSwipeRefreshLayout;

import java.util.ArrayList;

public final class ClinicalDataObserver implements Observer<TestimonialResult> {
    public final FragClinical fragment;
    public ClinicalDataObserver(FragClinical fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(TestimonialResult result) {
        ((TransSwipeRefreshLayout)fragment.getView().findViewById(R.id.mSwipeRefresh)).setRefreshing(false);
        // Code 200 is success; a null testimonials list leaves the previous videos shown.
        if (result.getErrorCode() == 200) {
            ArrayList<VideoItem> testimonials = result.testimonials;
            if (testimonials != null) {
                // The adapter's own list is refilled in place rather than swapped for the result
                // list.
                fragment.adapter.videos.clear();
                fragment.adapter.videos.addAll(testimonials);
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            // Codes outside the set below change nothing but the empty-text visibility; for
            // example 404 keeps the old videos on screen.
            int errorCode = result.getErrorCode();
            boolean showUpdateScreen = false;
            // these error codes are handled by the update screen
            if (errorCode == 100 || errorCode == 102 || errorCode == 101 || errorCode == 107 || errorCode == 111) {
                showUpdateScreen = true;
            }
            if (showUpdateScreen) {
                // The update screen gets an empty title, the numeric code and the result's
                // message.
                fragment.startActivity((new Intent(fragment.requireContext(), UpdateScreen.class)).putExtra("error_code", result.getErrorCode()).putExtra("title", "").putExtra("message", result.getMessage()));
            }
        }
        ((TextView)fragment.getView().findViewById(R.id.tvNoRecord)).setVisibility(fragment.adapter.videos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
