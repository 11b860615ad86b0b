/*
 * Forwards a click to the row's view-more icon with performClick, so tapping the title opens the
 * same sheet as the icon.
 */
package app.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.brateria.international.R;

public final class ViewMoreRelayListener implements View.OnClickListener {
    /**
     * Holder whose current icon is clicked. The icon is looked up at click time, so its current
     * listener runs.
     */
    public final VideoAdapter.VideoViewHolder holder;

    public ViewMoreRelayListener(VideoAdapter.VideoViewHolder videoViewHolder) {
        this.holder = videoViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((ImageView) holder.itemView.findViewById(R.id.ivViewMore)).performClick();
    }
}
