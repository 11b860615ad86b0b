/*
 * Shows the clinical studies from the fragment's arguments as a vertical list, reusing the
 * f_training layout. After the view is created it takes the "clinical_studies" parcelable list,
 * sets a linear layout manager on mRecyclerView and attaches a ClinicalStudyAdapter to that same
 * list.
 */
package app.product.details.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;

import app.base.BaseFragment;

import app.model.ClinicalStudy;

import app.product.details.ui.adapters.ClinicalStudyAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class ClinicalStudiesFragment extends BaseFragment {
    public ClinicalStudiesFragment() {
        super(R.layout.f_training);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Without an arguments bundle nothing is set up; if the bundle has no "clinical_studies"
        // entry, requireNonNull throws.
        if (arguments != null) {
            ArrayList<ClinicalStudy> parcelableArrayList = arguments.getParcelableArrayList("clinical_studies");
            Objects.requireNonNull(parcelableArrayList);
            View view2 = getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRecyclerView))).setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            View view3 = getView();
            ((RecyclerView) (view3 != null ? view3.findViewById(R.id.mRecyclerView) : null)).setAdapter(new ClinicalStudyAdapter(parcelableArrayList));
        }
    }
}
