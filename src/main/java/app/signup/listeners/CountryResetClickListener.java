/*
 * Restores the full country list in the picker: the filtered list is refilled from the static
 * countries list, and the RecyclerView's adapter, if one is set, is told to redraw.
 */
package app.signup.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;
import com.brateria.signup.CountryStateScreen;

public final class CountryResetClickListener implements View.OnClickListener {

    public final CountryStateScreen screen;

    public CountryResetClickListener(CountryStateScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // The reset control hides once the full list is restored.
        view.setVisibility(View.GONE);
        // Clearing first keeps entries from appearing twice after the refill.
        screen.filteredCountries.clear();
        screen.filteredCountries.addAll(CountryStateScreen.countries);
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
