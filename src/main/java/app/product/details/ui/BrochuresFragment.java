/*
 * Shows the brochures passed in the fragment's arguments as a vertical list in the shared
 * f_training layout. Once the view exists, it reads the "brochures" parcelable list, gives
 * mRecyclerView a linear layout manager and binds a BrochureAdapter over that list.
 */
package app.product.details.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;

import app.base.BaseFragment;

import app.model.Brochure;

import app.product.details.ui.adapters.BrochureAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class BrochuresFragment extends BaseFragment {
    public BrochuresFragment() {
        super(R.layout.f_training);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // With no arguments bundle the list is left without a manager or adapter; a bundle that
        // lacks "brochures" makes requireNonNull throw.
        if (arguments != null) {
            ArrayList<Brochure> parcelableArrayList = arguments.getParcelableArrayList("brochures");
            Objects.requireNonNull(parcelableArrayList);
            View view2 = getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRecyclerView))).setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            View view3 = getView();
            ((RecyclerView) (view3 != null ? view3.findViewById(R.id.mRecyclerView) : null)).setAdapter(new BrochureAdapter(parcelableArrayList));
        }
    }
}
