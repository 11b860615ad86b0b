/*
 * Builds the horizontal tag strip on the clinical screen when the tag list arrives. It pairs a
 * TagAdapter with a ClinicalTagHandler click callback and passes the stored base category as the
 * adapter's style.
 */
package app.home.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.TagAdapter;
import app.imageutil.UserPrefs;
import app.model.Tag;

import com.brateria.home.nav.FragClinical;
import com.brateria.international.R;

import java.util.ArrayList;

public final class ClinicalTagsObserver implements Observer<ArrayList<Tag>>{
    public final FragClinical fragment;
    public ClinicalTagsObserver(FragClinical fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(ArrayList<Tag> it) {
        // An empty list changes nothing, so the strip keeps its layout visibility and any adapter
        // it already had.
        if (!it.isEmpty()) {
            ((RecyclerView)fragment.getView().findViewById(R.id.mTagsView)).setVisibility(View.VISIBLE);
            ((RecyclerView)fragment.getView().findViewById(R.id.mTagsView)).setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.HORIZONTAL, false));
            // A new layout manager and adapter are set on every non-empty update.
            RecyclerView tagsView = (RecyclerView)fragment.getView().findViewById(R.id.mTagsView);
            ClinicalTagHandler tagHandler = new ClinicalTagHandler(fragment);
            Context applicationContext = fragment.requireActivity().getApplicationContext();
            // shared preferences wrapper is created once and reused
            if (UserPrefs.instance == null) {
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("StudioPrefLocal", 0);
                UserPrefs.instance = new UserPrefs(sharedPreferences, null);
            }
            UserPrefs prefs = UserPrefs.instance;
            // The base category becomes TagAdapter's style, where the value 1 turns on the
            // primary-colour chip tint.
            tagsView.setAdapter(new TagAdapter(it, tagHandler, prefs.getBaseCategory()));
        }
    }
}
