/*
 * Narrows the state picker to the states of one country. The control hides, and the filtered
 * states list is rebuilt from the static states list, keeping those whose country id equals the
 * intent's id extra. The adapter is then told to redraw.
 */
package app.signup.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;
import com.brateria.signup.CountryStateScreen;

import app.model.State;

import java.util.ArrayList;

public final class StateFilterClickListener implements View.OnClickListener {

    public final CountryStateScreen screen;

    public StateFilterClickListener(CountryStateScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // The filter control hides after it is used.
        view.setVisibility(View.GONE);
        screen.filteredStates.clear();
        ArrayList matching = new ArrayList();
        // keep only the states of the country passed in the "id" extra
        for (Object item : CountryStateScreen.states) {
            // When the intent has no id extra, 101 is used as the country id. The extra is read
            // again on each pass of the loop.
            if (((State) item).getCountryId() == screen.getIntent().getIntExtra("id", 101))
                matching.add(item);
        }
        screen.filteredStates.addAll(matching);
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
