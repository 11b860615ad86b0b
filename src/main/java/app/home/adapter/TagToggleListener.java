package app.home.adapter;

import android.view.View;

import app.imageutil.ImageLoader;
import app.model.Tag;

import kotlin.jvm.internal.Intrinsics;

public final class TagToggleListener implements View.OnClickListener {
    public final TagAdapter adapter;
    public final int position;
    public final Tag tag;

    public TagToggleListener(Tag tag, TagAdapter tagAdapter, int i) {
        this.tag = tag;
        this.adapter = tagAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        Tag data = this.tag;
        TagAdapter this$0 = this.adapter;
        int i = this.position;
        Intrinsics.checkNotNullParameter(data, "$tag");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ImageLoader.Companion companion = ImageLoader.Companion;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        companion.pulseView(it);
        // Flips the selection in place, redraws that row, then passes the tag with its new state
        // to selectItem.
        data.isSelected ^= true;
        this$0.notifyItemChanged(i);
        this$0.selectItem.invoke(data);
    }
}
