/*
 * On tap, flips a tag's selection, redraws only that row through notifyItemChanged, and reports
 * the tag to the adapter's selectItem callback.
 */
package app.home.adapter;

import android.view.View;

import app.imageutil.ImageLoader;
import app.model.Tag;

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
        ImageLoader.Companion companion = ImageLoader.Companion;
        companion.pulseView(it);
        // The flag lives on the Tag, so the row's redraw reads the new state.
        data.isSelected = !data.isSelected;
        adapter.notifyItemChanged(position);
        // The callback runs after the flip, so it sees the updated isSelected value.
        adapter.selectItem.invoke(data);
    }
}
