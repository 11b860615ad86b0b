/*
 * Shows the technical videos passed in the arguments under "technical_videos" as a grid in the
 * f_technology_video layout, bound by a TechnicalVideoAdapter once the view exists.
 */
package app.product.details.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;

import app.base.BaseFragment;

import app.model.TechnicalVideo;

import app.product.details.ui.adapters.TechnicalVideoAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class TechnicalVideosFragment extends BaseFragment {
    public TechnicalVideosFragment() {
        super(R.layout.f_technology_video);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Nothing is set up when the fragment has no arguments; a bundle without the
        // "technical_videos" list makes requireNonNull throw.
        if (arguments != null) {
            ArrayList<TechnicalVideo> parcelableArrayList = arguments.getParcelableArrayList("technical_videos");
            Objects.requireNonNull(parcelableArrayList);
            // The grid has two spans, so cells fill rows of two from left to right.
            View view2 = getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRecyclerView))).setLayoutManager(new GridLayoutManager(getBaseActivity(), 2));
            View view3 = getView();
            ((RecyclerView) (view3 != null ? view3.findViewById(R.id.mRecyclerView) : null)).setAdapter(new TechnicalVideoAdapter(parcelableArrayList));
        }
    }
}
