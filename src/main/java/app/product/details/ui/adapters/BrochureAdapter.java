/*
 * Lists brochures as item_clinical rows, each showing a name and an icon and opening through a
 * click listener built from that brochure. The icon is chosen per row: a folder for brochures that
 * have product groups, an image loaded from the URL for non-PDF URLs, and otherwise a PDF icon.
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

import app.model.Brochure;

import app.util.ViewUtils;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class BrochureAdapter extends RecyclerView.Adapter<BrochureAdapter.BrochureViewHolder> {
    public final ArrayList<Brochure> items;

    public final class BrochureViewHolder extends RecyclerView.ViewHolder {
        public BrochureViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public BrochureAdapter(ArrayList<Brochure> arrayList) {
        this.items = arrayList;
    }

    @Override
    public BrochureViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BrochureViewHolder(ViewUtils.inflateViewFromGroup(viewGroup, R.layout.item_clinical, viewGroup, false, "from(parent.context)\n   \u2026_clinical, parent, false)"));
    }

    @Override
    public void onBindViewHolder(BrochureViewHolder brochureViewHolder, int position) {
        // The icon is reset to the PDF drawable first, because row views are recycled and may
        // still show the previous row's folder or loaded image.
        Brochure brochure = this.items.get(position);
        ((TextView) brochureViewHolder.itemView.findViewById(R.id.tvName)).setText(brochure.getName());
        ((ImageView) brochureViewHolder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_pdf);
        // A non-null product group list wins over the URL. The suffix check ignores case, so
        // "guide.PDF" keeps the PDF icon, as does an empty or null URL.
        if (brochure.getProductGroups() != null) {
            ((ImageView) brochureViewHolder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_folder);
        } else if (!TextUtils.isEmpty(brochure.getUrl()) && !StringsKt.endsWith(brochure.getUrl(), ".pdf", true)) {
            // The folder drawable is shown while the image loads and also stays if the load fails.
            AppUtils.imageRequest((ImageView) brochureViewHolder.itemView.findViewById(R.id.ivIcon)).load(brochure.getUrl()).centerCrop().placeholder(R.drawable.ic_folder).error(R.drawable.ic_folder).into((ImageView) brochureViewHolder.itemView.findViewById(R.id.ivIcon));
        }
        // Rows open through BrochureOpenListener, while clinical study rows use ClinicalStudyOpenListener.
        brochureViewHolder.itemView.setOnClickListener(new BrochureOpenListener(brochure));
    }
}
