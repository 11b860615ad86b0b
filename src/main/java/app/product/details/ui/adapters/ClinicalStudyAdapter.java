/*
 * Lists clinical studies as item_clinical rows with a name and an icon, each row opening through a
 * click listener that holds its study. A study with product groups gets a folder icon, a non-empty
 * URL that does not end in ".pdf" gets its image loaded from that URL, and any other study keeps
 * the PDF icon.
 */
package app.product.details.ui.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brateria.international.R;

import app.imageutil.AppUtils;

import app.model.ClinicalStudy;

import app.util.ViewUtils;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class ClinicalStudyAdapter extends RecyclerView.Adapter<ClinicalStudyAdapter.ClinicalStudyViewHolder> {
    /**
     * Held as passed in and read directly by getItemCount and binding, so later changes to this
     * list appear only after the adapter is notified.
     */
    public final ArrayList<ClinicalStudy> items;

    public final class ClinicalStudyViewHolder extends RecyclerView.ViewHolder {
        public ClinicalStudyViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public ClinicalStudyAdapter(ArrayList<ClinicalStudy> arrayList) {
        this.items = arrayList;
    }

    @Override
    public ClinicalStudyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ClinicalStudyViewHolder(ViewUtils.inflateViewFromGroup(viewGroup, R.layout.item_clinical, viewGroup, false, "from(parent.context)\n   \u2026_clinical, parent, false)"));
    }

    @Override
    public void onBindViewHolder(ClinicalStudyViewHolder clinicalStudyViewHolder, int position) {
        // Starting each bind from the PDF drawable clears whatever icon a recycled row held
        // before.
        ClinicalStudy clinicalStudy = this.items.get(position);
        ((TextView) clinicalStudyViewHolder.itemView.findViewById(R.id.tvName)).setText(clinicalStudy.getName());
        ((ImageView) clinicalStudyViewHolder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_pdf);
        // The product group check comes first, so a study with groups shows a folder even when its
        // URL names an image. The ".pdf" test is case-insensitive, and TextUtils.isEmpty treats a
        // null URL as empty.
        if (clinicalStudy.getProductGroups() != null) {
            ((ImageView) clinicalStudyViewHolder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_folder);
        } else if (!TextUtils.isEmpty(clinicalStudy.getUrl()) && !StringsKt.endsWith(clinicalStudy.getUrl(), ".pdf", true)) {
            // While loading, and after a failed load, the folder drawable is shown.
            AppUtils.imageRequest((ImageView) clinicalStudyViewHolder.itemView.findViewById(R.id.ivIcon)).load(clinicalStudy.getUrl()).centerCrop().placeholder(R.drawable.ic_folder).error(R.drawable.ic_folder).into((ImageView) clinicalStudyViewHolder.itemView.findViewById(R.id.ivIcon));
        }
        // Rows open through ClinicalStudyOpenListener, unlike brochure rows, which use
        // BrochureOpenListener.
        clinicalStudyViewHolder.itemView.setOnClickListener(new ClinicalStudyOpenListener(clinicalStudy));
    }
}
