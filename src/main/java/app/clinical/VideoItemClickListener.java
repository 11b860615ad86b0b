package app.clinical;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.model.VideoItem;
import app.imageutil.AppUtils;

/**
 * Opens one sheet item's media. A tap dismisses the bottom sheet, allowing state loss so it does
 * not throw after state is saved, then passes the item's media path and title to
 * AppUtils.openMedia.
 */
public final class VideoItemClickListener implements View.OnClickListener {

    public final VideoSheetFragment sheet;
    public final VideoItem item;

    public VideoItemClickListener(final VideoSheetFragment sheet, final VideoItem item) {
        this.sheet = sheet;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        sheet.dismissAllowingStateLoss();
        FragmentActivity activity = sheet.requireActivity();
        AppUtils.openMedia(activity, item.getMediaPath(), item.getTitle());
    }
}
