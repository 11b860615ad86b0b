/*
 * Shows the trainings passed under "trainings" in the fragment's arguments as a two-column
 * staggered grid in the f_training layout, filled by a TrainingAdapter over that list.
 */
package app.product.details.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brateria.international.R;

import app.base.BaseFragment;

import app.product.details.ui.adapters.TrainingAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class TrainingsFragment extends BaseFragment {
    public TrainingsFragment() {
        super(R.layout.f_training);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // No arguments means no manager or adapter is set; a missing "trainings" entry makes
        // requireNonNull throw.
        if (arguments != null) {
            ArrayList parcelableArrayList = arguments.getParcelableArrayList("trainings");
            Objects.requireNonNull(parcelableArrayList);
            // Two vertical staggered columns let cells of different heights pack without aligning
            // into rows.
            View view2 = getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRecyclerView))).setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            View view3 = getView();
            ((RecyclerView) (view3 != null ? view3.findViewById(R.id.mRecyclerView) : null)).setAdapter(new TrainingAdapter(parcelableArrayList));
        }
    }
}
