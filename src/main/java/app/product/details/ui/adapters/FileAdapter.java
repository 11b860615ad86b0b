/*
 * Lists product groups as item_clinical rows showing a name and an icon, each row opening through
 * an AttachmentClickListener for that group. Unlike the brochure and clinical lists there is no
 * folder case: every row starts with the PDF icon, and only a non-empty URL not ending in ".pdf",
 * in any case, is loaded as an image.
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

import app.model.ProductGroup;

import app.util.ViewUtils;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
    public final ArrayList<ProductGroup> items;

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        public FileViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public FileAdapter(ArrayList<ProductGroup> arrayList) {
        this.items = arrayList;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FileViewHolder(ViewUtils.inflateViewFromGroup(viewGroup, R.layout.item_clinical, viewGroup, false, "from(parent.context)\n   \u2026_clinical, parent, false)"));
    }

    @Override
    public void onBindViewHolder(FileViewHolder fileViewHolder, int position) {
        // The icon is set back to the PDF drawable on each bind, because a recycled row may still
        // hold the previous group's image.
        ProductGroup productGroup = this.items.get(position);
        ((TextView) fileViewHolder.itemView.findViewById(R.id.tvName)).setText(productGroup.getName());
        ((ImageView) fileViewHolder.itemView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_pdf);
        if (!TextUtils.isEmpty(productGroup.getUrl()) && !StringsKt.endsWith(productGroup.getUrl(), ".pdf", true)) {
            // The PDF icon stands in while the image loads; unlike the other adapters, no error
            // drawable is given here.
            AppUtils.imageRequest((ImageView) fileViewHolder.itemView.findViewById(R.id.ivIcon)).load(productGroup.getUrl()).centerCrop().placeholder(R.drawable.ic_pdf).into((ImageView) fileViewHolder.itemView.findViewById(R.id.ivIcon));
        }
        fileViewHolder.itemView.setOnClickListener(new AttachmentClickListener(productGroup));
    }
}
